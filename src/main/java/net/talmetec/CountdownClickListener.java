/*
 * Click handler that calls the static SplashActivity.skipToMain with the splash activity it holds.
 */
package net.talmetec;

import android.view.View;

import com.sf.calculator.activities.SplashActivity;

public class CountdownClickListener implements View.OnClickListener {

    final SplashActivity activity;

    public CountdownClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.skipToMain(activity);
    }
}
