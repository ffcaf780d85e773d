package com.facebook.ads;

/**
 * Stand-in for the Facebook audience SDK's VideoStartReason: only the reason the project passes.
 */
public enum VideoStartReason {
	USER_STARTED
}
