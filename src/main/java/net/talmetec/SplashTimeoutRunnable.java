/*
 * Task that, when it runs, hands the held splash activity to SplashActivity.revealContent.
 */
package net.talmetec;

import com.sf.calculator.activities.SplashActivity;

public class SplashTimeoutRunnable implements Runnable {

    final SplashActivity activity;

    public SplashTimeoutRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.revealContent(activity);
    }
}
