package com.nortavel.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import net.talmetec.Analytics;
import net.talmetec.ViewIds;
import net.talmetec.LayoutIds;
import net.talmetec.FeatureFlags;
import net.talmetec.CloseClickListener;
import net.talmetec.PlacementManager;
import net.talmetec.ItemAdapter;
import net.talmetec.ConfigStore;
import net.talmetec.ListItem;
import net.talmetec.Events;
import net.talmetec.BackgroundManager;
import net.talmetec.ItemRepository;
import net.talmetec.ListController;
import net.talmetec.BaseActivity;

/**
 * List screen. The background manager is stopped while this screen is resumed and started again on
 * pause or destroy when the flags allow.
 */
public class RecyclerActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private List<ListItem> items;
    private ListController controller;

    private ViewGroup container;

    /**
     * Static access to the activity's controller. It is null until onCreate has run initViews.
     */
    public static ListController getController(RecyclerActivity activity) {
        return activity.controller;
    }

    @Override
    public void onBackPressed() {
        RecyclerActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityList);

        Analytics.track("", Events.LIST_OPENED);
        // initViews must run before registerListeners: the second load uses container, which
        // initViews looks up.
        initViews();
        registerListeners();
    }

    private void registerListeners() {
        // The hidden slot is loaded with no container; the container slot is loaded into the view
        // found in initViews.
        PlacementManager.getInstance().load(Events.HIDDEN_SLOT, null, LayoutIds.slotItem, null, true);
        PlacementManager.getInstance().load(Events.CONTAINER_SLOT, container, LayoutIds.slotItem, null, true);

    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        container = (ViewGroup) findViewById(ViewIds.container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemAdapter(this);
        recyclerView.setAdapter(adapter);
        items = ItemRepository.getInstance().getItems(getApplicationContext());
        adapter.setItems(items);

        controller = new ListController(this);
        findViewById(ViewIds.close).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Starts only if the feature flag is on, config is enabled and the manager is not already
        // running. onPause normally runs first, so this usually finds it running and skips.
        if (FeatureFlags.isEnabled() && !BackgroundManager.isRunning() && ConfigStore.getInstance().isEnabled()) {
            BackgroundManager.start(getApplicationContext());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (FeatureFlags.isEnabled() && !BackgroundManager.isRunning() && ConfigStore.getInstance().isEnabled()) {
            BackgroundManager.start(getApplicationContext());
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stopping here keeps the background manager off while this screen is in the foreground.
        if (BackgroundManager.isRunning()) {
            BackgroundManager.stop(getApplicationContext());
        }
    }


}
