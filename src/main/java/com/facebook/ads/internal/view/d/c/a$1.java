package com.facebook.ads.internal.view.d.c;

import android.widget.MediaController;

import com.facebook.ads.VideoStartReason;

/**
 * Adapts the owning view to MediaController. Pause and seeking in both directions are always
 * reported as available.
 */
class a$1 implements MediaController.MediaPlayerControl {
	final a a_3;

	a$1(a owner) {
		this.a_3 = owner;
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
		return this.a_3.g != null ? this.a_3.g.n() : 0;
	}

	@Override
	public int getBufferPercentage() {
		return this.a_3.g != null ? this.a_3.g.i() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return this.a_3.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return this.a_3.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return this.a_3.g != null && this.a_3.g.f();
	}

	@Override
	public void pause() {
		this.a_3.a(true);
	}

	@Override
	public void seekTo(int ms) {
		this.a_3.a(ms);
	}

	@Override
	public void start() {
		// A start from the controller is passed to the owner as USER_STARTED.
		this.a_3.a(VideoStartReason.USER_STARTED);
	}
}
