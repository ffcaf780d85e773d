package net.talmetec;

import com.aohu.scientific.calculator.R;

/**
 * Layout resource ids of the list screen, its row and its slot, taken from R.
 */
public final class LayoutIds {
    public static final int activityList = R.layout.activity_list;
    public static final int listRow = R.layout.list_row;
    public static final int slotItem = R.layout.list_slot;
}
