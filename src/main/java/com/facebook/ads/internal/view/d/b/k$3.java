package com.facebook.ads.internal.view.d.b;

class k$3 extends com.facebook.ads.internal.view.d.a.c {
	final k a;

	k$3(k owner) {
		this.a = owner;
	}

	@Override
	public void a(com.facebook.ads.internal.view.d.a.b event) {
		// Sets the owner's b checked each time this event arrives.
		this.a.b.setChecked(true);
	}
}
