package com.facebook.ads.internal.view.d.b;

import android.content.Context;

/**
 * Stand-in for the Facebook audience SDK's progress plug-in: c is the progress drawn, f the video
 * view it follows; completion resets the progress (o$2).
 */
public class o extends n {
	com.facebook.ads.internal.view.o f;
	float c;

	public o(Context context) {
		super(context);
	}

	@Override
	protected void a_(com.facebook.ads.internal.view.o videoView) {
		this.f = videoView;
		videoView.getEventBus().a(new o$2(this));
		super.a_(videoView);
	}
}
