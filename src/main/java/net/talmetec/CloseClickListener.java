/*
 * Click handler that finishes the RecyclerActivity it was built with, whenever the view it is set
 * on is clicked.
 */
package net.talmetec;

import android.view.View;

import com.nortavel.ui.RecyclerActivity;

public class CloseClickListener implements View.OnClickListener {

    final RecyclerActivity activity;

    public CloseClickListener(RecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
