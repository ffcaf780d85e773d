/*
 * Tests the launch screen. Its title is split into coloured spans, and it waits before switching
 * to its content. After 2.5 seconds of simulated time, one view is hidden and the content appears,
 * with a banner sized to the screen width. The banner opens the list screen and leaves the splash
 * open; skip opens the main screen and finishes it. Back is ignored until the content shows. A
 * launcher start that is not the task root finishes the splash at once.
 */
package net.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.aohu.scientific.calculator.R;
import com.nortavel.ui.RecyclerActivity;
import com.sf.calculator.activities.MainActivity;
import com.sf.calculator.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static ActivityController<SplashActivity> launch() {
        // The intent has the main action and the launcher category, like a start from the home
        // screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent);
    }

    private static void waitSplash() {
        // Advancing 2500 ms of simulated time lets the splash delay run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    @Test
    public void titleInFourColoursThenBannerAndSkipAfterTimeout() {
        SplashActivity activity = launch().setup().get();
        Spanned title = (Spanned) ((TextView) activity.findViewById(R.id.fw)).getText();
        StringBuilder parts = new StringBuilder();
        // Each span is written as its text plus a tag for which of three colours it uses, with
        // "/?" for any other colour. One string then checks both where the text is split and how
        // it is coloured.
        for (ForegroundColorSpan span : title.getSpans(0, title.length(), ForegroundColorSpan.class)) {
            int colour = span.getForegroundColor();
            parts.append(title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)))
                    .append(colour == activity.getColor(R.color.b8) ? "/b8|"
                            : colour == activity.getColor(R.color.b9) ? "/b9|"
                            : colour == activity.getColor(R.color.b_) ? "/b_|" : "/?|");
        }
        // The two capitals each have their own colour, and the rest of the text shares a third.
        assertEquals("S/b9|cientific /b8|C/b_|alculator/b8|", parts.toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fz).getVisibility());

        waitSplash();
        assertEquals(View.GONE, activity.findViewById(R.id.fu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fz).getVisibility());
        View banner = activity.findViewById(R.id.g2);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, banner.getLayoutParams().width);
        // The height keeps a 342:720 ratio to the width, for example 1080 px wide gives
        // 1080*342/720 = 513. Integer division truncates any fraction.
        assertEquals(width * 342 / 720, banner.getLayoutParams().height);

        banner.performClick();
        assertEquals(RecyclerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The banner opens the list screen but leaves the splash running, while skip below
        // finishes it.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.g4).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIgnoredUntilContentShows() {
        SplashActivity activity = launch().setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        waitSplash();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherStartIntoRunningTaskFinishesAtOnce() {
        ActivityController<SplashActivity> controller = launch();
        // The activity is marked as not being the task root before setup, so that creation already
        // sees this state.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity activity = controller.setup().get();
        assertTrue(activity.isFinishing());
    }
}
