package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.media.AudioManager;

class b$1 extends com.facebook.ads.internal.view.d.a.c {
	final b a;

	b$1(b owner) {
		this.a = owner;
	}

	@Override
	public void a(com.facebook.ads.internal.view.d.a.b event) {
		// A completed video gives the audio focus back.
		((AudioManager) this.a.getContext().getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE))
				.abandonAudioFocus(this.a.b == null ? null : this.a.b.get());
	}
}
