package com.facebook.ads.internal.view.d.b;

class o$2 extends com.facebook.ads.internal.view.d.a.c {
	final o a;
	o$2(o owner) {
		this.a = owner;
	}

	@Override
	public void a(com.facebook.ads.internal.view.d.a.b event) {
		// The event is ignored while f is null. Otherwise c is reset to 0 and a redraw is posted.
		if (this.a.f != null) {
			this.a.c = 0.0F;
			this.a.postInvalidate();
		}
	}
}
