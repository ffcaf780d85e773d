// Stand-in for the ad network's item feed: instead of fetching the feed from the network it reads
// the same JSON from the data file item_feed.json shipped beside this class.
package net.talmetec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ItemFeed {

    public static String fetch() throws IOException {
        InputStream in = ItemFeed.class.getResourceAsStream("item_feed.json");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
