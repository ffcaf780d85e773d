/*
 * Drives the feed list screen under Robolectric. It checks the rows filled from the feed, and that
 * tapping a row marks its offer as stored and opens that package's store page. It also checks that
 * the close button finishes the screen, and that leaving the screen starts the background manager
 * and its service only when both ConfigStore and FeatureFlags are enabled. Those switches and
 * BackgroundManager are static, so the tests that depend on them set both switches first.
 */
package net.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.beldaren.background.AdBackgroundService;
import com.nortavel.ui.RecyclerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    private ActivityController<RecyclerActivity> open() {
        // After setup and visible, the main looper is idled so that work posted during creation,
        // such as filling the adapter, has run before any assertion.
        ActivityController<RecyclerActivity> c = Robolectric.buildActivity(RecyclerActivity.class).setup().visible();
        ShadowLooper.idleMainLooper();
        return c;
    }

    @Test
    public void listsFeedItemsAndTapStoresOfferAndOpensStoreLink() {
        RecyclerActivity activity = open().get();
        RecyclerView list = (RecyclerView) activity.findViewById(ViewIds.recyclerView);
        // The feed gives three rows; the row at index 1 is used because its title and package are
        // known.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = (TextView) list.getChildAt(1).findViewById(ViewIds.rowTitle);
        assertEquals("Graph Plotter", title.getText().toString());

        // A single click has to do two things: store the offer in OfferStorage and start a view
        // intent for the store page.
        list.getChildAt(1).performClick();

        AdOffer offer = OfferStorage.getInstance(activity).getOffer("com.example.graphplotter");
        assertEquals(AdOffer.STATE_STORED, offer.getState());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.graphplotter", view.getDataString());
    }

    @Test
    public void closeButtonFinishesScreen() {
        RecyclerActivity activity = open().get();
        activity.findViewById(ViewIds.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingStartsBackgroundManagerAndComingBackStopsIt() {
        ConfigStore.getInstance().setEnabled(true);
        FeatureFlags.setEnabled(true);
        ActivityController<RecyclerActivity> c = open();

        // Pausing starts the manager and requests the background service; resuming stops the
        // manager again.
        c.pause();
        assertTrue(BackgroundManager.isRunning());
        Intent check = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AdBackgroundService.class.getName(), check.getComponent().getClassName());

        c.resume();
        assertFalse(BackgroundManager.isRunning());
    }

    @Test
    public void leavingStartsNothingWithEitherSwitchOff() {
        Application app = RuntimeEnvironment.getApplication();
        // Tries both settings in which exactly one switch is on: config on with flags off, then
        // config off with flags on. Either way, a full pause, stop and destroy must leave the
        // manager stopped and no service started.
        for (boolean config : new boolean[] {true, false}) {
            ConfigStore.getInstance().setEnabled(config);
            FeatureFlags.setEnabled(!config);
            open().pause().stop().destroy();
            assertFalse(BackgroundManager.isRunning());
            assertNull(shadowOf(app).getNextStartedService());
        }
    }
}
