package com.facebook.ads.internal.view.d.b;

class b$1 extends com.facebook.ads.internal.view.d.a.c {
	final b a;

	b$1(b owner) {
		this.a = owner;
	}

	@Override
	public void a(com.facebook.ads.internal.view.d.a.b event) {
		// A completed video gives the audio focus back.
		this.a.abandonAudioFocus();
	}
}
