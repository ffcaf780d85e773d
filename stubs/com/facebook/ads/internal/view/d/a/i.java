package com.facebook.ads.internal.view.d.a;

/**
 * Stand-in for the Facebook audience SDK's subscriber told when the video plays.
 */
public abstract class i {
	public abstract void a();
}
