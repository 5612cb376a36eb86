/*
 * Checks the radio screen under Robolectric by starting it through Launch.start and idling the
 * main looper to move its clock past the loader. The helpers read the state of the controls, the
 * fonts, the shadow player's data source and the music stream volume from the application's
 * AudioManager. Two pieces of state are shared between tests and between screens: the static
 * Bribetor_studio_Util.volume, reset before each test, and the system stream volume. Each test
 * opens a screen first; openPastLoader then adds eight seconds so the controls are enabled before
 * any clicks.
 */
package com.bribetor.studio.radiostation.punjabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Bribetor_studio_Play_RadioTest {

    AudioManager audio;

    @Before
    public void savedVolumeStartsAtDefault() {
        // The static field outlives each screen and each test, so it is set back to 5 here; every
        // test that expects 5 after unmuting or closing relies on this.
        Bribetor_studio_Util.volume = 5;
        audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
    }

    Bribetor_studio_Play_Radio open(Integer position) {
        Bribetor_studio_Play_Radio screen = Launch.start(position).get();
        // idle() runs only the main-looper work already due and does not move the clock, so the
        // loader is still showing when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    Bribetor_studio_Play_Radio openPastLoader(Integer position) {
        Bribetor_studio_Play_Radio screen = open(position);
        // Start-up already takes about half a second, so eight more seconds puts the clock past
        // the loader's end, as loaderEndsAfterEightSeconds shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        return screen;
    }

    int musicVolume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    static boolean anyEnabled(Bribetor_studio_Play_Radio s) {
        // True if even one of the five controls is enabled; Launch.controlsEnabled is the stricter
        // check that requires all of them.
        return s.play.isEnabled() || s.volup.isEnabled() || s.voldown.isEnabled() || s.back.isEnabled() || s.seek_bar.isEnabled();
    }

    static String font(TextView view) {
        // The shadow typeface keeps the description it was created from, so the family name ends
        // with the asset file's name.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    void assertSource(Bribetor_studio_Play_Radio screen, int string) {
        // Compares the DataSource built from the string resource with the one the shadow player
        // received, so a wrong station fails here.
        assertEquals(DataSource.toDataSource(screen.getString(string)), shadowOf(screen.player).getDataSource());
    }

    @Test
    public void opensStationMutedBehindLoaderAndPlays() {
        // A non-zero volume is set first, so the later check for 0 proves the screen muted the
        // stream itself.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // Position 7 selects r08, so positions count from zero and resource names count from one.
        Bribetor_studio_Play_Radio screen = open(7);
        assertSource(screen, R.string.r08);
        assertTrue(screen.player.isPlaying());
        assertEquals(View.VISIBLE, screen.progress_dialog.getVisibility());
        assertTrue(screen.load.getAnimation() instanceof RotateAnimation);
        assertTrue(font(screen.radio_name).endsWith("RALEWAY.TTF"));
        assertTrue(font(screen.process_msg).endsWith("RALEWAY.TTF"));
        assertFalse(anyEnabled(screen));
        assertEquals(0, musicVolume());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), screen.seek_bar.getMax());
        // The progress shows the saved value 5, not the current stream volume of 0 set by the
        // mute.
        assertEquals(5, screen.seek_bar.getProgress());
    }

    @Test
    public void positionPicksItsStationAndOutOfRangeStaysSilent() {
        assertSource(open(null), R.string.r01);
        // A null position falls back to r01, and position 35 maps to r36.
        assertSource(open(35), R.string.r36);

        // Position 40 has no station; the test goes past the loader so that back is enabled and
        // can be clicked.
        Bribetor_studio_Play_Radio silent = openPastLoader(40);
        assertNull(shadowOf(silent.player).getDataSource());
        assertFalse(silent.player.isPlaying());
        assertEquals(View.INVISIBLE, silent.progress_dialog.getVisibility());
        silent.back.performClick();
        assertTrue(silent.isFinishing());
    }

    @Test
    public void loaderEndsAfterEightSeconds() {
        // Starting the screen itself takes about half a second of the main looper's clock.
        Bribetor_studio_Play_Radio screen = open(0);
        // About 0.5 s of start-up plus 7 s is still short of the 8 s mark, so everything stays
        // locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(anyEnabled(screen));
        assertEquals(View.VISIBLE, screen.progress_dialog.getVisibility());

        // This extra second crosses the 8 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Launch.controlsEnabled(screen));
        assertEquals(View.INVISIBLE, screen.progress_dialog.getVisibility());
    }

    @Test
    public void firstTapUnmutesThenPlayPausesAndResumes() {
        Bribetor_studio_Play_Radio screen = openPastLoader(0);
        // The first tap restores the saved volume of 5 that the mute had taken.
        screen.play.performClick();
        assertEquals(5, musicVolume());
        assertEquals("Playing...", screen.title.getText().toString());
        assertEquals(R.drawable.pause_sc1, shadowOf(screen.play.getDrawable()).getCreatedFromResId());
        assertTrue(screen.player.isPlaying());

        screen.play.performClick();
        assertEquals("Pause...", screen.title.getText().toString());
        assertEquals(State.PAUSED, shadowOf(screen.player).getState());
        assertEquals(R.drawable.play_sc1, shadowOf(screen.play.getDrawable()).getCreatedFromResId());

        screen.play.performClick();
        assertEquals("Playing...", screen.title.getText().toString());
        assertTrue(screen.player.isPlaying());
        assertEquals(R.drawable.pause_sc1, shadowOf(screen.play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void volumeButtonsStepWithinRangeAndCarryOver() {
        Bribetor_studio_Play_Radio screen = openPastLoader(0);
        int max = screen.seek_bar.getMax();
        screen.volup.performClick();
        assertEquals("Playing...", screen.title.getText().toString());
        // One step up raises both the stream and the saved value by one, from 5 to 6.
        assertEquals(6, musicVolume());
        assertEquals(6, Bribetor_studio_Util.volume);

        // max+1 clicks starting from 6 are sure to reach max, and the extra clicks prove the value
        // stops there.
        for (int i = 0; i <= max; i++) screen.volup.performClick();
        assertEquals(max, musicVolume());
        assertEquals(max, Bribetor_studio_Util.volume);
        for (int i = 0; i <= max; i++) screen.voldown.performClick();
        assertEquals(0, musicVolume());
        assertEquals(0, Bribetor_studio_Util.volume);
        // After this click the saved value is 1, which the next screen shows on its seek bar while
        // its stream stays muted at 0.
        screen.volup.performClick();

        Bribetor_studio_Play_Radio next = openPastLoader(1);
        assertEquals(1, next.seek_bar.getProgress());
        assertEquals(0, musicVolume());
        // Setting the progress fires the seek bar's listener as a drag would, so both the stream
        // and the saved value become 3.
        next.seek_bar.setProgress(3);
        assertEquals("Playing...", next.title.getText().toString());
        assertEquals(3, musicVolume());
        assertEquals(3, Bribetor_studio_Util.volume);
    }

    @Test
    public void backResetsStopsAndCloses() {
        // The controller is kept so the lifecycle can be driven to destroy later in this test.
        ActivityController<Bribetor_studio_Play_Radio> controller = Launch.start(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Bribetor_studio_Play_Radio screen = controller.get();
        screen.back.performClick();
        // reset() returns the player to idle; stop() from idle then leaves it in error, as on a device.
        assertEquals(State.ERROR, shadowOf(screen.player).getState());
        assertTrue(screen.isFinishing());

        // Left untouched, closing gives back the saved volume that the mute took, and frees the player.
        controller.pause().stop().destroy();
        assertEquals(5, musicVolume());
        // END is the shadow's state after release.
        assertEquals(State.END, shadowOf(screen.player).getState());
    }
}
