/*
 * Launch screen: shows a colored app title, then after a fixed delay a SplashTimeoutRunnable takes
 * over. revealContent swaps the splash layout for a main layout with a banner and a countdown, and
 * skipToMain opens MainActivity with a fade and finishes this screen. Back presses are ignored
 * until the main layout is visible.
 */
package com.sf.calculator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aohu.scientific.calculator.R;

import net.talmetec.BaseActivity;
import net.talmetec.CountdownClickListener;
import net.talmetec.ImageClickListener;
import net.talmetec.SplashTimeoutRunnable;
import net.talmetec.ScreenUtils;
import net.talmetec.ColoredTextBuilder;

public class SplashActivity extends BaseActivity
{
	private RelativeLayout mainLayout;
	private RelativeLayout splashLayout;
	private TextView appTitle;
	private TextView adCountdown;
	private ImageView banner;
	private ImageView appIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A launcher start while the task already runs just brings the existing task forward
		if (!isTaskRoot())
		{
			final Intent intent = getIntent();
			final String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN))
			{
				finish();
				return;
			}
		}
		setContentView(R.layout.ab);
		initViews();
	}

	private void initViews()
	{
		splashLayout = (RelativeLayout) findViewById(R.id.fu);
		mainLayout = (RelativeLayout) findViewById(R.id.fz);
		appTitle = (TextView) findViewById(R.id.fw);
		adCountdown = (TextView) findViewById(R.id.g4);
		appIcon = (ImageView) findViewById(R.id.g1);
		banner = (ImageView) findViewById(R.id.g2);

		setAppTitle();

		scheduleStart();
	}

	private void setAppTitle()
	{
		// The title is split around its first space: the first character, the rest up to and
		// including the space, the character after the space, and the remainder, so "Ab Cd" gives
		// "A", "b ", "C", "d". Without a space, indexOf returns -1 and substring(1, 0) throws
		// StringIndexOutOfBoundsException.
		String text = getString(R.string.bi);
		SpannableStringBuilder stringBuilder = new ColoredTextBuilder(this)
				.append(text.substring(0, 1), R.color.b9)
				.append(text.substring(1, text.indexOf(" ") +1), R.color.b8)
				.append(text.substring(text.indexOf(" ") +1, text.indexOf(" ") + 2), R.color.b_)
				.append(text.substring(text.indexOf(" ") + 2), R.color.b8)
				.build();
		appTitle.setText(stringBuilder);
	}

	private void scheduleStart()
	{
		// Runs SplashTimeoutRunnable on the main thread 2500 ms after the views are set up.
		splashLayout.postDelayed(new SplashTimeoutRunnable(this), 2500L);
	}

	@Override
	public void onBackPressed()
	{
		if (View.VISIBLE == mainLayout.getVisibility())
		{
			super.onBackPressed();
		}
	}

	private void showContent()
	{
		splashLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
		int width = ScreenUtils.getScreenWidth();
		// Keeps the banner at a 720:342 ratio; a width of 1080 gives a height of 1080*342/720 =
		// 513.
		int height = width * 342 / 720;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		banner.setLayoutParams(params);
		adCountdown.setOnClickListener(new CountdownClickListener(this));
		banner.setOnClickListener(new ImageClickListener(this));
	}

	private void startMainActivity()
	{
		final Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(0, android.R.anim.fade_out);
		finish();
	}

	/**
	 * Static bridges let helper classes reach the private showContent and startMainActivity.
	 */
	public static void revealContent(SplashActivity activity) {
		activity.showContent();
	}

	public static void skipToMain(SplashActivity activity) {
		activity.startMainActivity();
	}
}
