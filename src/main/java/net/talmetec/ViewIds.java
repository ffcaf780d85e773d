/*
 * Constants copying the list screen's resource ids for its recycler view, its container, its close
 * control and the title and package texts of its rows.
 */
package net.talmetec;

import com.aohu.scientific.calculator.R;

public final class ViewIds {
    public static final int recyclerView = R.id.list_recycler;
    public static final int container = R.id.list_container;
    public static final int close = R.id.list_close;
    public static final int rowTitle = R.id.list_row_title;
    public static final int rowPackage = R.id.list_row_package;
}
