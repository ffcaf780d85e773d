package net.talmetec;

import android.content.Intent;
import android.net.Uri;

import com.nortavel.ui.RecyclerActivity;

/**
 * Handles a tap on a list row: stores an offer for the item's package and opens its store link.
 */
public class ListController {

    final RecyclerActivity activity;

    public ListController(RecyclerActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(ListItem item) {
        OfferStorage.getInstance(activity).saveOffer(new AdOffer(item.getPackageName(), item.getKey(),
                System.currentTimeMillis(), AdOffer.STATE_STORED));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
    }
}
