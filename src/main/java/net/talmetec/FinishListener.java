/*
 * Finishable callback that closes the MainActivity it was built with whenever onFinish runs.
 */
package net.talmetec;

import com.sf.calculator.activities.MainActivity;

public class FinishListener implements Finishable {

    final MainActivity activity;

    public FinishListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

}
