package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

class b$2 extends com.facebook.ads.internal.view.d.a.i {
	final b a;

	b$2(b owner) {
		this.a = owner;
	}

	@Override
	public void a() {
		// Playing asks for the music stream's focus with the owner as listener, kept in its b so
		// the focus can be given back later.
		this.a.b = new WeakReference<AudioManager.OnAudioFocusChangeListener>(this.a);
		((AudioManager) this.a.getContext().getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE))
				.requestAudioFocus(this.a, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
}
