package com.facebook.ads.internal.view.d.c;

import android.widget.MediaController;

import com.facebook.ads.VideoStartReason;

/**
 * Adapts the owning view to MediaController. Pause and seeking in both directions are always
 * reported as available.
 */
class a$1 implements MediaController.MediaPlayerControl {
	final a a;

	a$1(a owner) {
		this.a = owner;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		// With no g, the audio session and buffer percentage fall back to 0, and isPlaying falls
		// back to false.
		return this.a.g != null ? this.a.g.n() : 0;
	}

	@Override
	public int getBufferPercentage() {
		return this.a.g != null ? this.a.g.i() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return this.a.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return this.a.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return this.a.g != null && this.a.g.f();
	}

	@Override
	public void pause() {
		this.a.a(true);
	}

	@Override
	public void seekTo(int ms) {
		this.a.a(ms);
	}

	@Override
	public void start() {
		// A start from the controller is passed to the owner as USER_STARTED.
		this.a.a(VideoStartReason.USER_STARTED);
	}
}
