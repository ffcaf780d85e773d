package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Facebook audience SDK's video plug-in base: a view attached to a video view.
 */
public class n extends View {
	private com.facebook.ads.internal.view.o videoView;

	public n(Context context) {
		super(context);
	}

	protected void a_(com.facebook.ads.internal.view.o videoView) {
		this.videoView = videoView;
	}

	protected com.facebook.ads.internal.view.o getVideoView() {
		return this.videoView;
	}
}
