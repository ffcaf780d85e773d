/*
 * Singleton that fetches the feed text through ItemFeed.fetch, parses it as a JSON array and maps
 * each object's key, title, package and link strings to a ListItem.
 */
package net.talmetec;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Items of the ad network's feed.
 */
public class ItemRepository {
    private static final ItemRepository INSTANCE = new ItemRepository();

    public static ItemRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The feed's items; an empty list when the feed can't be read.
     */
    public List<ListItem> getItems(Context context) {
        List<ListItem> items = new ArrayList<ListItem>();
        // A missing field or a bad element throws and ends the loop; the items built before it are
        // still returned.
        try {
            JSONArray array = new JSONArray(ItemFeed.fetch());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                items.add(new ListItem(o.getString("key"), o.getString("title"), o.getString("package"),
                        o.getString("link")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
