package com.facebook.ads.internal.view.d.c;

import android.widget.MediaController;

import com.facebook.ads.VideoStartReason;

/**
 * Stand-in for the Facebook audience SDK's video surface: plays through its player g, and hands
 * a MediaController its control (a$1).
 */
public class a {
	Player g;

	public a(Player player) {
		this.g = player;
	}

	public MediaController.MediaPlayerControl getMediaPlayerControl() {
		return new a$1(this);
	}

	public int getCurrentPosition() {
		return this.g != null ? this.g.position : 0;
	}

	public int getDuration() {
		return this.g != null ? this.g.duration : 0;
	}

	public void a(boolean userPaused) {
		if (this.g != null) {
			this.g.playing = false;
		}
	}

	public void a(int ms) {
		if (this.g != null) {
			this.g.position = ms;
		}
	}

	public void a(VideoStartReason reason) {
		if (this.g != null) {
			this.g.playing = true;
		}
	}

	/**
	 * The player: n() its audio session, i() how much is buffered, f() whether it plays.
	 */
	public static class Player {
		final int audioSessionId;
		final int bufferPercentage;
		final int duration;
		int position;
		boolean playing;

		public Player(int audioSessionId, int bufferPercentage, int duration) {
			this.audioSessionId = audioSessionId;
			this.bufferPercentage = bufferPercentage;
			this.duration = duration;
		}

		public int n() {
			return this.audioSessionId;
		}

		public int i() {
			return this.bufferPercentage;
		}

		public boolean f() {
			return this.playing;
		}
	}
}
