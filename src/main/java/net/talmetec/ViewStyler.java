package net.talmetec;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the typeface of a text view; {@link #apply(int)} adds a typeface style on top.
 */
public class ViewStyler {

    private final TextView view;

    private ViewStyler(TextView view) {
        this.view = view;
    }

    public static ViewStyler with(TextView view) {
        view.setTypeface(Typeface.SANS_SERIF);
        return new ViewStyler(view);
    }

    public ViewStyler apply(int style) {
        view.setTypeface(view.getTypeface(), style);
        return this;
    }
}
