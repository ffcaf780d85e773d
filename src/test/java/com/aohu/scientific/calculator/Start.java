/*
 * The open helper resolves the intent's component to an Activity class, builds and sets up that
 * activity, then drains the main looper. The print helper walks the window's view tree depth first
 * and prints every non-empty text that is shown and has a visible rectangle.
 */
package com.aohu.scientific.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Robolectric plays Android and starts the launcher activity the
 * manifest names, waits out the splash, prints the visible texts, taps the skip text and prints the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the package manager, so the test follows whatever launcher
        // activity the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        // Advances the paused main looper's clock by 2500 ms, so tasks the splash posted with
        // delays up to that long run before its texts are printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        print(splash);

        splash.findViewById(R.id.g4).performClick();
        // getNextStartedActivity returns the intent the click started, which open then builds as a
        // real activity.
        print(open(shadowOf(splash).getNextStartedActivity()));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Returning here drops the whole subtree, so nothing inside a hidden or off-screen view is
        // printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
