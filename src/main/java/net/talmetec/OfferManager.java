/*
 * Singleton holder of offer events: a newly added package is only logged, while an installed offer
 * moves to the installed state and is written back to OfferStorage under its package name.
 */
package net.talmetec;

import com.aohu.scientific.calculator.CalculatorApplication;

public class OfferManager {
    private static final Logger LOG = LoggerFactory.getLogger(Constants.LOG_TAG);

    private static final OfferManager INSTANCE = new OfferManager();

    public static OfferManager getInstance() {
        return INSTANCE;
    }

    public void onPackageAdded(String pkg) {
        LOG.verbose("onPackageAdded:" + pkg);
    }

    /**
     * The offer's package was installed: the offer waits for its install report.
     */
    public void onOfferInstalled(AdOffer offer) {
        offer.setState(AdOffer.STATE_INSTALLED);
        // Saving under the same package name replaces the earlier record, so the stored state now
        // reads as installed.
        OfferStorage.getInstance(CalculatorApplication.getInstance()).saveOffer(offer);
    }
}
