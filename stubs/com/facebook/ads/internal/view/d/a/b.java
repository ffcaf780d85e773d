package com.facebook.ads.internal.view.d.a;

/**
 * Stand-in for the Facebook audience SDK's event posted when the video completes.
 */
public class b {
}
