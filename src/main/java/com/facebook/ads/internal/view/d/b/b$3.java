package com.facebook.ads.internal.view.d.b;

class b$3 extends com.facebook.ads.internal.view.d.a.k {
	final b a;

	b$3(b owner) {
		this.a = owner;
	}

	@Override
	public void a() {
		// A paused video gives the audio focus back.
		this.a.abandonAudioFocus();
	}
}
