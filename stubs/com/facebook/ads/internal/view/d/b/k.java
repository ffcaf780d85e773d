package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.widget.ToggleButton;

/**
 * Stand-in for the Facebook audience SDK's toggle plug-in: its toggle b is checked when the video
 * completes (k$3).
 */
public class k extends n {
	final ToggleButton b;

	public k(Context context) {
		super(context);
		this.b = new ToggleButton(context);
	}

	@Override
	protected void a_(com.facebook.ads.internal.view.o videoView) {
		videoView.getEventBus().a(new k$3(this));
		super.a_(videoView);
	}
}
