package net.talmetec;

import com.beldaren.background.AdBackgroundService;

/**
 * Answer of an install report: success marks the offer reported, failure asks the service for a
 * retry.
 */
public class InstallReportCallback {
    private final AdBackgroundService service;
    private final AdOffer offer;

    public InstallReportCallback(AdBackgroundService service, AdOffer offer) {
        this.service = service;
        this.offer = offer;
    }

    public void onSuccess() {
        offer.setState(AdOffer.STATE_REPORTED);
        OfferStorage.getInstance(service).saveOffer(offer);
    }

    public void onFailure() {
        AdBackgroundService.startAction(service, AdBackgroundService.ACTION_RETRY);
    }
}
