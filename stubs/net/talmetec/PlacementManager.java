package net.talmetec;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's slot loader: it loads no ad, it only inflates the slot's layout
 * into the container when one is given.
 */
public class PlacementManager {

    private static final PlacementManager instance = new PlacementManager();

    public static PlacementManager getInstance() {
        return instance;
    }

    public void load(String slot, ViewGroup container, int layoutId, Object listener, boolean preload) {
        if (container != null) {
            LayoutInflater.from(container.getContext()).inflate(layoutId, container, true);
        }
    }
}
