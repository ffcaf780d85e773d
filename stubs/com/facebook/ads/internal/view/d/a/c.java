package com.facebook.ads.internal.view.d.a;

/**
 * Stand-in for the Facebook audience SDK's subscriber to the completion event b.
 */
public abstract class c {
	public abstract void a(b event);
}
