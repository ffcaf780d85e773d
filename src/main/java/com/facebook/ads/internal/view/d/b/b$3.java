package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.media.AudioManager;

class b$3 extends com.facebook.ads.internal.view.d.a.k {
	final b a;

	b$3(b owner) {
		this.a = owner;
	}

	@Override
	public void a() {
		// A paused video gives the audio focus back.
		((AudioManager) this.a.getContext().getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE))
				.abandonAudioFocus(this.a.b == null ? null : this.a.b.get());
	}
}
