/*
 * Hosts the main screen: a toolbar, three fragment pages behind tabs, and an options menu with a
 * checkable toggle plus entries that open settings and the capital-money screen. The toggle's
 * state is read from AppPrefs, mirrored on the menu item and broadcast as a ToggleEvent on the
 * default EventBus. A static field exposes the live instance, and back presses step through the
 * first page's drawer, the exit handler and the tabs.
 */
package com.sf.calculator.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.aohu.scientific.calculator.R;

import java.util.ArrayList;
import java.util.List;

import net.talmetec.VibrateStore;
import net.talmetec.BaseActivity;
import net.talmetec.ToggleMenuListener;
import net.talmetec.OpenSettingsListener;
import net.talmetec.OpenCapitalMoneyListener;
import net.talmetec.FinishListener;
import net.talmetec.PlacementManager;
import net.talmetec.TabPagerAdapter;
import net.talmetec.ToggleEvent;
import net.talmetec.ThirdPageFragment;
import net.talmetec.FirstPageFragment;
import net.talmetec.SecondPageFragment;
import net.talmetec.AppPrefs;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity
{

	private ViewPager viewPager;
	private List<Fragment> fragments;
	private TabPagerAdapter adapter;
	private MenuItem switchItem;

	private Toolbar toolbar;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
	 * newer instance created first keeps its reference.
	 */
	public static MainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_);
		showStartPage();
		initToolbar();
		setupTabs();
		// onCreateOptionsMenu reads AppPrefs.isToggleEnabled, so initialization has to happen here
		// in onCreate.
		AppPrefs.init(getApplicationContext());

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{


		boolean switchState = AppPrefs.isToggleEnabled();
		switchItem = menu.add(getString(R.string.d4))
				.setOnMenuItemClickListener(new ToggleMenuListener(this))
				.setCheckable(true)
				.setChecked(switchState);
		// Besides checking the item, this posts the initial state as a ToggleEvent so subscribers
		// start in sync with the stored preference.
		applyToggleState(switchState);


		menu.add(getString(R.string.gc)).setOnMenuItemClickListener(new OpenSettingsListener(this));


		menu.add(getString(R.string.g0)).setOnMenuItemClickListener(new OpenCapitalMoneyListener(this));

		return true;
	}

	/**
	 * Only valid after onCreateOptionsMenu has assigned switchItem, which applyToggleState
	 * dereferences.
	 */
	public static void setToggleState(MainActivity activity, boolean state) {
		activity.applyToggleState(state);
	}

	private void applyToggleState(boolean state)
	{
		switchItem.setChecked(state);
		ToggleEvent msg = new ToggleEvent();
		msg.setChecked(state);
		EventBus.getDefault().post(msg);

	}

	private void initToolbar()
	{
		toolbar = (Toolbar) findViewById(R.id.fq);
		toolbar.setTitle("");
		toolbar.setSubtitle("");
		setSupportActionBar(toolbar);
	}


	private void setupTabs()
	{
		TabLayout tabs = (TabLayout) findViewById(R.id.fr);
		viewPager = (ViewPager) findViewById(R.id.fs);


		fragments = new ArrayList<>();
		fragments.add(FirstPageFragment.newInstance());
		fragments.add(SecondPageFragment.newInstance());
		fragments.add(ThirdPageFragment.newInstance());

		adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// With three pages a limit of 2 keeps every fragment alive whichever tab is shown.
		viewPager.setOffscreenPageLimit(2);
		tabs.setupWithViewPager(viewPager);

		// The tabs are created by setupWithViewPager from the adapter, so labels must be set
		// afterwards; indexes follow the order of the fragments list.
		tabs.getTabAt(0).setText(getString(R.string.fe));
		tabs.getTabAt(1).setText(getString(R.string.ei));
		tabs.getTabAt(2).setText(getString(R.string.e9));


	}


	private void showStartPage()
	{
		PlacementManager.getInstance().load("start_page", null, R.layout.dc, null, false);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		VibrateStore.release();
		if (instance == this)
		{
			instance = null;
		}
	}

	@Override
	public void onBackPressed()
	{
		if (0 == viewPager.getCurrentItem())
		{
			// Close the first page's end drawer before anything else
			if (adapter.getItem(0) instanceof FirstPageFragment && ((FirstPageFragment) adapter.getItem(0)).getDrawerLayout() != null && ((FirstPageFragment) adapter.getItem(0)).getDrawerLayout().isDrawerOpen(Gravity.END))
			{
				((FirstPageFragment) adapter.getItem(0)).getDrawerLayout().closeDrawer(Gravity.END);
			}
			else
			{
				// When the exit handler is ready it takes over with a FinishListener; otherwise
				// the default back behaviour closes the activity.
				if (VibrateStore.isExitReady())
				{
					VibrateStore.handleExit(new FinishListener(this));
				}
				else
				{
					super.onBackPressed();
				}
			}
		}
		else
		{
			// On pages 1 and 2, back returns to page 0 instead of leaving.
			viewPager.setCurrentItem(0);
		}
	}
}
