/*
 * Click handler for the splash screen that starts RecyclerActivity from the splash activity it
 * holds; nothing here finishes the splash.
 */
package net.talmetec;

import android.content.Intent;
import android.view.View;

import com.nortavel.ui.RecyclerActivity;
import com.sf.calculator.activities.SplashActivity;

public class ImageClickListener implements View.OnClickListener {

    final SplashActivity activity;

    public ImageClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RecyclerActivity.class);
        activity.startActivity(intent);
    }
}
