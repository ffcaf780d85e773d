/*
 * Each offer is stored as one JSON string holding key, time and state, under its package name in
 * the private "ad_offers" preferences file. getOffer reads a single entry, and the two state
 * queries scan every entry and keep those whose state matches. Missing and unparsable values both
 * become null, so callers only ever see offers that parsed. getInstance builds a new object on
 * every call, but all of them share one preferences file, so a save through one is visible to the
 * others.
 */
package net.talmetec;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Offers by package name, kept in shared preferences.
 */
public class OfferStorage {
    private static final String PREFS_NAME = "ad_offers";

    private final SharedPreferences prefs;

    private OfferStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static OfferStorage getInstance(Context context) {
        return new OfferStorage(context);
    }

    public AdOffer getOffer(String pkg) {
        // A package with no entry yields a null string, which read turns into a null offer.
        return read(pkg, prefs.getString(pkg, null));
    }

    public void saveOffer(AdOffer offer) {
        try {
            JSONObject json = new JSONObject();
            // org.json drops a key whose value is null, so an offer without a key reads back with
            // a null key through optString.
            json.put("key", offer.getKey());
            json.put("time", offer.getTime());
            json.put("state", offer.getState());
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // getOffer right after this already sees the new state.
            prefs.edit().putString(offer.getPackageName(), json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers installed but not reported yet.
     */
    public Map<String, AdOffer> getUnreportedOffers() {
        return getOffers(AdOffer.STATE_INSTALLED);
    }

    /**
     * Offers reported whose launch is not confirmed yet.
     */
    public Map<String, AdOffer> getNotConfirmedLaunchOffers() {
        return getOffers(AdOffer.STATE_REPORTED);
    }

    private Map<String, AdOffer> getOffers(int state) {
        Map<String, AdOffer> offers = new HashMap<String, AdOffer>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Entries that are missing time or state, or are not valid JSON, read as null and are
            // skipped by the check below.
            AdOffer offer = read(entry.getKey(), (String) entry.getValue());
            if (offer != null && offer.getState() == state) {
                offers.put(entry.getKey(), offer);
            }
        }
        return offers;
    }

    private static AdOffer read(String pkg, String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            // Only key is optional: getLong and getInt throw when time or state is absent. For
            // example, {"time":5} without a state returns null.
            return new AdOffer(pkg, json.optString("key", null), json.getLong("time"), json.getInt("state"));
        } catch (JSONException e) {
            return null;
        }
    }
}
