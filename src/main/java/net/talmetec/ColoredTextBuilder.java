/*
 * Appends each part to one SpannableStringBuilder and covers it with a foreground colour span
 * resolved from a colour resource. append returns the builder so calls chain. build hands back
 * that same mutable builder.
 */
package net.talmetec;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text from parts, each shown in its own colour.
 */
public class ColoredTextBuilder {

    private final Context context;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public ColoredTextBuilder(Context context) {
        this.context = context;
    }

    public ColoredTextBuilder append(CharSequence text, int colorRes) {
        // start is the old length, so the span covers exactly the text just added; for example
        // "ab" then "cd" puts the second colour on 2 to 4.
        int start = builder.length();
        builder.append(text);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later at the span's edge from taking on this
        // colour.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
