package com.beldaren.background;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

import net.talmetec.AdOffer;
import net.talmetec.Constants;
import net.talmetec.ServiceActions;
import net.talmetec.NetworkUtil;
import net.talmetec.PackageUtil;
import net.talmetec.EventLogger;
import net.talmetec.InstallReporter;
import net.talmetec.OfferManager;
import net.talmetec.OfferStorage;
import net.talmetec.InstallReportCallback;
import net.talmetec.TimeUtil;
import net.talmetec.PrefsStore;
import net.talmetec.Logger;
import net.talmetec.LoggerFactory;

/**
 * IntentService that handles offer checks, retries and package-added events one at a time on its
 * worker thread. Any exception from a handler is swallowed.
 */
public class AdBackgroundService  extends IntentService {
    public static final Logger LOG = LoggerFactory.getLogger(Constants.LOG_TAG +
            "123");
    /**
     * Each action string is this class's package name followed by the action suffix.
     */
    private static final String ACTION_CHECK_OFFERS = AdBackgroundService.class.getPackage().getName() + ServiceActions.CHECK_OFFERS;
    public static final String ACTION_RETRY = AdBackgroundService.class.getPackage().getName() + ServiceActions.RETRY;

    private static final String ACTION_PACKAGE_ADDED = AdBackgroundService.class.getPackage().getName() + ServiceActions.PACKAGE_ADDED;

    public AdBackgroundService(String name) {
        super(name);
    }

    /**
     * No-argument constructor the platform uses to create the service.
     */
    public AdBackgroundService() {
        super("AdBackgroundService");
    }

    public static void startOfferCheck(Context context) {
        try {
            Intent intent = new Intent(context, AdBackgroundService.class);
            intent.setAction(ACTION_CHECK_OFFERS);
            context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike startOfferCheck and startPackageAdded, this does not catch exceptions from
     * startService. A null context or an empty action does nothing.
     */
    public static void startAction(Context context, String action) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(context, AdBackgroundService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    public static void startPackageAdded(Context context, String pkgName, boolean replacing) {
        try {
            Intent intent = new Intent(context, AdBackgroundService.class);
            intent.setAction(ACTION_PACKAGE_ADDED);
            intent.putExtra(Intent.EXTRA_PACKAGE_NAME, pkgName);
            intent.putExtra(Intent.EXTRA_REPLACING, replacing);
            context.startService(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Notifies and logs every added package, then stops unless a stored offer exists for that
     * package name.
     */
    private void handleOnPackageAdded(final String pkgName, final boolean replacing) {
        OfferManager.getInstance().onPackageAdded(pkgName);

        LOG.verbose("handleOnPackageAdded:" + pkgName);

        EventLogger.getInstance(this).log(Constants.EVENT_PACKAGE_ADDED, pkgName, Long.valueOf(0), null);

        final AdOffer offer = OfferStorage.getInstance(this).getOffer(pkgName);
        if (offer == null) {
            LOG.verbose("handleOnPackageAdded not our offer:" + pkgName);
            return;
        }

        long offerTime = offer.getTime();
        long expiredInterval = EventLogger.getInstance(this).getConfig().getExpireInterval();
        // The configured expire interval is floored at 60 seconds: a setting of 30 000 ms becomes
        // 60 000 ms.
        if (expiredInterval <= 60 * 1000l) {
            expiredInterval = 60 * 1000l;
        }

        // Expiry only adds an extra event. An expired offer is still logged as installed and
        // reported.
        if (TimeUtil.isElapsed(expiredInterval, offerTime)) {
            EventLogger.getInstance(this).log(Constants.EVENT_OFFER_EXPIRED, pkgName, Long.valueOf(0), null);
        }

        EventLogger.getInstance(this).log(Constants.EVENT_OFFER_INSTALLED, pkgName, Long.valueOf(0), null);
        OfferManager.getInstance().onOfferInstalled(offer);
        reportInstallApp(offer);
        LOG.verbose("handleOnPackageAdded reportInstallApp offer:" + pkgName);

    }

    private void reportInstallApp(final AdOffer offer) {
        final String pkgName = offer.getPackageName();
        LOG.verbose(" reportInstallApp offer start:" + pkgName);
        try {
            // Exceptions are printed and dropped, so one failed report does not stop the loops in
            // checkOffers.
            InstallReporter.report(pkgName, new InstallReportCallback(this, offer), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查网络的时候再检查
     */
    private void checkOffersOnNetwork() {
        if (NetworkUtil.isConnected(this)) {
            checkOffers();
        }
    }

    private void checkOffersNow() {
        checkOffers();
    }

    private void checkOffers() {

        // Returns when offline. It also returns when fewer than 20 000 ms have passed since the
        // stored check time, which defaults to 0 when never saved.
        if (!NetworkUtil.isConnected(this)) {
            return;
        }

        long lastCheckTime = getLastCheckTime();
        if (!TimeUtil.isElapsed(20000L, lastCheckTime)) {
            //time is short from last check
            return;
        }

        Map<String, AdOffer> m = OfferStorage.getInstance(this).getUnreportedOffers();
        if (m != null) {
            for (AdOffer offer : m.values()) {
                reportInstallApp(offer);
            }
        }

        Map<String, AdOffer> notConfirmLaunchOffers = OfferStorage.getInstance(this).getNotConfirmedLaunchOffers();
        if (notConfirmLaunchOffers != null) {
            for (AdOffer offer : notConfirmLaunchOffers.values()) {
                long offerTime = offer.getTime();
                long expiredInterval = EventLogger.getInstance(this).getConfig().getExpireInterval();
                if (expiredInterval <= 60 * 1000l) {
                    expiredInterval = 60 * 1000l;
                }
                if (!TimeUtil.isElapsed(expiredInterval, offerTime)) {

                }
                // Only offers whose package is installed are reported. Every offer in this loop is
                // marked done and saved whether or not it was installed.
                if (PackageUtil.isInstalled(this, offer.getPackageName())) {
                    reportInstallApp(offer);
                }
                offer.setState(AdOffer.STATE_DONE);
                OfferStorage.getInstance(this).saveOffer(offer);
            }
        }

        // The check time is saved after every pass that got past the throttle.
        saveLastCheckTime();

    }


    void saveLastCheckTime() {
        PrefsStore.putLong(this, Constants.KEY_LAST_CHECK_TIME, System.currentTimeMillis());
    }

    long getLastCheckTime() {
        return PrefsStore.getLong(this, Constants.KEY_LAST_CHECK_TIME, 0l);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (LOG.isEnabled()) {

        }
        try {
            // A null intent gives a null action, which matches no branch. The retry action is
            // compared ignoring case; the others must match exactly.
            final String action = intent != null ? intent.getAction() : null;
            if (ACTION_CHECK_OFFERS.equals(action)) {
                checkOffersNow();
            } else if (ACTION_RETRY.equalsIgnoreCase(action)) {
                checkOffersOnNetwork();
            } else if (ACTION_PACKAGE_ADDED.equals(action)) {
                // The replacing flag defaults to false when the extra is missing.
                handleOnPackageAdded(intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME),
                        intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
            }
        } catch (Exception ignored) {

        }
    }
}
