/*
 * Robolectric tests of the background offer service. Offers are saved through OfferStorage, and
 * the service is started either by its static starters or by a package-added broadcast. runNext
 * builds the service on the last intent it was started with and drains every looper. Assertions
 * then read the events logged under the analytics tag, in order, and the offer state stored
 * afterwards.
 */
package net.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.beldaren.background.AdBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final OfferStorage storage = OfferStorage.getInstance(app);

    /** Runs the service on the intent the app last started, as the platform would. */
    private Intent runNext() {
        // Pops the next started service intent, so each call runs one start in the order they were
        // issued.
        Intent intent = shadowOf(app).getNextStartedService();
        // A start id of 1 and flags of 0 stand in for the platform's first delivery.
        Robolectric.buildService(AdBackgroundService.class, intent).create().startCommand(0, 1);
        // Idling every looper, not only the main one, lets work the service hands to other threads
        // finish before the asserts.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        return intent;
    }

    private List<String> events() {
        List<String> events = new ArrayList<String>();
        // Each event is a log message under Analytics.TAG, so the list keeps the order in which
        // the service logged them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Analytics.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    /** The system's broadcast for an installed package, through the receiver the app registers. */
    private void installed(String pkg, boolean replacing) {
        // The package: URI matches the system broadcast, so the receiver can read the name through
        // getSchemeSpecificPart.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        // Delivering the broadcast makes the receiver start the service, and runNext then runs
        // that start.
        shadowOf(Looper.getMainLooper()).idle();
        runNext();
    }

    private int state(String pkg) {
        return storage.getOffer(pkg).getState();
    }

    private void offer(String pkg, long time, int state) {
        storage.saveOffer(new AdOffer(pkg, "k", time, state));
    }

    @Test
    public void packageAddedLogsEventsAndReportsStoredOffer() {
        // p.q is saved with the current time and old.one with time 0, so only old.one is expected
        // to log offer_expired before offer_installed.
        offer("p.q", System.currentTimeMillis(), AdOffer.STATE_STORED);
        offer("old.one", 0, AdOffer.STATE_STORED);

        installed("p.q", false);
        installed("old.one", false);

        assertEquals(Arrays.asList("package_added p.q", "offer_installed p.q",
                "package_added old.one", "offer_expired old.one", "offer_installed old.one"), events());
        // After a successful install report, p.q is expected to end in the reported state.
        assertEquals(AdOffer.STATE_REPORTED, state("p.q"));
    }

    @Test
    public void packageAddedForUnknownPackageOnlyLogsIt() {
        // A replacing install of a package with no stored offer logs package_added and stores
        // nothing.
        installed("x.y", true);
        assertEquals(Arrays.asList("package_added x.y"), events());
        assertNull(storage.getOffer("x.y"));
    }

    @Test
    public void failedReportAsksForRetryThatReportsWhenOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, NetworkUtil reports offline, so the report cannot go out.
        shadowOf(cm).setActiveNetworkInfo(null);
        offer("p.q", System.currentTimeMillis(), AdOffer.STATE_STORED);

        AdBackgroundService.startPackageAdded(app, "p.q", false);
        runNext();
        // The failed report leaves the offer installed, and the service is expected to have queued
        // a retry start.
        assertEquals(AdOffer.STATE_INSTALLED, state("p.q"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once back online, the next start must be the retry, and running it takes the offer to
        // done.
        assertEquals(AdBackgroundService.ACTION_RETRY, runNext().getAction());
        assertEquals(AdOffer.STATE_DONE, state("p.q"));
    }

    @Test
    public void checkReportsUnreportedOfferThenWaits20Seconds() {
        // Time 0 puts the offer far in the past; the first check reports it.
        offer("p.q", 0, AdOffer.STATE_INSTALLED);
        AdBackgroundService.startOfferCheck(app);
        runNext();
        assertEquals(AdOffer.STATE_DONE, state("p.q"));

        // A second check right after the first is expected not to report, so r.s stays installed.
        offer("r.s", 0, AdOffer.STATE_INSTALLED);
        AdBackgroundService.startOfferCheck(app);
        runNext();
        assertEquals(AdOffer.STATE_INSTALLED, state("r.s"));
    }

    @Test
    public void checkWithNoStoredOfferAlsoWaits20Seconds() {
        // A check that finds no offer still starts the wait, so the offer saved next is left
        // installed by the following check.
        AdBackgroundService.startOfferCheck(app);
        runNext();
        offer("p.q", 0, AdOffer.STATE_INSTALLED);
        AdBackgroundService.startOfferCheck(app);
        runNext();
        assertEquals(AdOffer.STATE_INSTALLED, state("p.q"));
    }
}
