/*
 * Robolectric tests that attach the plugin and other pieces to one shared view, drive them through
 * its event bus or call them directly, and check both the fields the pieces expose and the audio
 * focus calls that the shadow audio manager records.
 */
package com.facebook.ads.internal.view.d.b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.widget.MediaController;

import com.facebook.ads.internal.view.d.c.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class VideoPluginTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowAudioManager audio =
			shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
	private final com.facebook.ads.internal.view.o view = new com.facebook.ads.internal.view.o();
	private final b plugin = new b(context);
	private int pauses;

	@Test
	public void playRequestsFocusAndOnlyLossPauses() {
		// The plugin must be attached to the view before the play event is posted, or it would not
		// hear it.
		plugin.a_(view);
		// This handler counts its a() calls in pauses, which the test reads as the number of
		// pauses issued.
		view.getEventBus().a(new com.facebook.ads.internal.view.d.a.k() {
			@Override
			public void a() {
				pauses++;
			}
		});
		view.getEventBus().postPlay();
		// A play event is expected to request focus with the plugin itself as the listener, asking
		// for AUDIOFOCUS_GAIN.
		assertSame(plugin, audio.getLastAudioFocusRequest().listener);
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().durationHint);

		// Gaining focus must neither pause nor give focus back; a transient loss must do both,
		// exactly once.
		plugin.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(0, pauses);
		assertNull(audio.getLastAbandonedAudioFocusListener());
		plugin.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(1, pauses);
		assertSame(plugin, audio.getLastAbandonedAudioFocusListener());
	}

	@Test
	public void completionResetsProgressChecksToggleAndGivesFocusBack() {
		k toggle = new k(context);
		o progress = new o(context);
		toggle.a_(view);
		progress.a_(view);
		plugin.a_(view);
		// Progress is preset to 0.5 so that the reset to 0 after the event below can be seen.
		progress.c = 0.5F;
		view.getEventBus().postPlay();
		// Posting this event after play is expected to reset progress, check the toggle and
		// abandon the plugin's focus.
		view.getEventBus().post(new com.facebook.ads.internal.view.d.a.b());
		assertEquals(0F, progress.c, 0F);
		assertTrue(toggle.b.isChecked());
		assertSame(plugin, audio.getLastAbandonedAudioFocusListener());
	}

	@Test
	public void detachedPiecesIgnoreEvents() {
		o progress = new o(context);
		progress.c = 0.5F;
		// The handler is called directly on a progress piece that was never attached, and 0.5 must
		// stay unchanged.
		new o$2(progress).a(new com.facebook.ads.internal.view.d.a.b());
		assertEquals(0.5F, progress.c, 0F);
		// A focus loss on a plugin that has no view passes if it does not throw.
		plugin.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
	}

	@Test
	public void mediaControlDrivesThePlayer() {
		MediaController.MediaPlayerControl control =
				new a(new a.Player(7, 40, 9000)).getMediaPlayerControl();
		control.start();
		assertTrue(control.isPlaying());
		control.seekTo(1500);
		assertEquals(1500, control.getCurrentPosition());
		control.pause();
		assertFalse(control.isPlaying());
		assertEquals(9000, control.getDuration());
		assertEquals(7, control.getAudioSessionId());
		assertEquals(40, control.getBufferPercentage());

		// With no player behind it, start does nothing and the queries report zeros.
		MediaController.MediaPlayerControl idle = new a(null).getMediaPlayerControl();
		idle.start();
		assertFalse(idle.isPlaying());
		assertEquals(0, idle.getAudioSessionId());
		assertEquals(0, idle.getBufferPercentage());
	}
}
