package com.facebook.ads.internal.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook audience SDK's video view: its event bus, and pausing.
 */
public class o {
	private final EventBus eventBus = new EventBus();

	public EventBus getEventBus() {
		return this.eventBus;
	}

	/**
	 * Pauses the video, which tells the bus's pause subscribers.
	 */
	public void a(boolean userPaused) {
		this.eventBus.postPause();
	}

	/**
	 * Hands each event to the registered subscribers of its kind (d.a.i, d.a.k, d.a.c).
	 */
	public static class EventBus {
		private final List<Object> subscribers = new ArrayList<>();

		public void a(Object subscriber) {
			this.subscribers.add(subscriber);
		}

		public void postPlay() {
			for (Object subscriber : this.subscribers) {
				if (subscriber instanceof com.facebook.ads.internal.view.d.a.i) {
					((com.facebook.ads.internal.view.d.a.i) subscriber).a();
				}
			}
		}

		public void postPause() {
			for (Object subscriber : this.subscribers) {
				if (subscriber instanceof com.facebook.ads.internal.view.d.a.k) {
					((com.facebook.ads.internal.view.d.a.k) subscriber).a();
				}
			}
		}

		public void post(com.facebook.ads.internal.view.d.a.b event) {
			for (Object subscriber : this.subscribers) {
				if (subscriber instanceof com.facebook.ads.internal.view.d.a.c) {
					((com.facebook.ads.internal.view.d.a.c) subscriber).a(event);
				}
			}
		}
	}
}
