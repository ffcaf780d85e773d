package com.facebook.ads.internal.view.d.a;

/**
 * Stand-in for the Facebook audience SDK's subscriber told when the video pauses.
 */
public abstract class k {
	public abstract void a();
}
