package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

/**
 * Pauses the attached video when audio focus is lost, and gives focus back when the view leaves
 * the window.
 */
public class b extends n implements AudioManager.OnAudioFocusChangeListener {
	WeakReference<AudioManager.OnAudioFocusChangeListener> b;
	// Subscribers registered on the video view's event bus
	private final com.facebook.ads.internal.view.d.a.c c = new b$1(this);
	private final com.facebook.ads.internal.view.d.a.i d = new b$2(this);
	private final com.facebook.ads.internal.view.d.a.k e = new b$3(this);

	public b(Context context) {
		super(context);
		this.b = null;
	}

	@Override
	protected void a_(com.facebook.ads.internal.view.o videoView) {
		// The three subscribers go on the new video view's event bus before the superclass handles
		// the attach.
		videoView.getEventBus().a(this.e);
		videoView.getEventBus().a(this.c);
		videoView.getEventBus().a(this.d);
		super.a_(videoView);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Audio focus losses (full, transient and duck) are negative and gains are positive, so
		// only a loss pauses. With no video view, the change is ignored.
		if (getVideoView() != null && focusChange <= 0) {
			getVideoView().a(false);
		}
	}

	@Override
	protected void onDetachedFromWindow() {

		abandonAudioFocus();
		super.onDetachedFromWindow();
	}

	/**
	 * Gives back the audio focus asked for when the video played (b), if any.
	 */
	void abandonAudioFocus() {
		((AudioManager) this.getContext().getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE))
				.abandonAudioFocus(this.b == null ? null : this.b.get());
	}
}
