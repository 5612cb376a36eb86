/*
 * Gives the tests one way to start the screen: build the launcher Intent, set up ShadowMediaPlayer
 * for the whole process, then run the activity through setup. controlsEnabled is the all-enabled
 * check the tests use. The launch test reads a system property for the position and prints what
 * the screen ends up showing after the loader.
 */
package com.bribetor.studio.radiostation.punjabi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Starts the screen in its host, Robolectric, as the launcher would, and prints what it shows.
 * Run: mvn -q test -Dtest=Launch -Dposition=7 (no -Dposition: no extra).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Starts the screen from the launcher's Intent; a null position sends no extra. */
    static ActivityController<Bribetor_studio_Play_Radio> start(Integer position) {
        // The host's part: every address is a playable stream that runs for a day, and a call in the
        // wrong state fails as on a device instead of passing silently.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        // Both settings are static and are made before buildActivity, so the player created in
        // onCreate already has the day-long media info and the EMULATE behavior.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (position != null) {
            // The extra is added only for a non-null position, so the screen sees no extra at all
            // rather than a null value.
            intent.putExtra("position", position);
        }
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(Bribetor_studio_Play_Radio.class, intent).setup();
    }

    static boolean controlsEnabled(Bribetor_studio_Play_Radio s) {
        return s.play.isEnabled() && s.volup.isEnabled() && s.voldown.isEnabled() && s.back.isEnabled()
                && s.seek_bar.isEnabled();
    }

    @Test
    public void launch() {
        // Integer.getInteger returns null when the property is absent, which leads to the no-extra
        // case.
        Bribetor_studio_Play_Radio screen = start(Integer.getInteger("position")).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        ShadowMediaPlayer player = shadowOf(screen.player);
        System.out.println("screen: " + screen.radio_name.getText() + " | title: " + screen.title.getText());
        System.out.println("loader visible: " + (screen.progress_dialog.getVisibility() == View.VISIBLE)
                + ", controls enabled: " + controlsEnabled(screen));
        // A null source means no station was set. Otherwise reflection reads DataSource's private
        // field so the raw address is printed.
        System.out.println("player source: " + (player.getDataSource() == null ? "none"
                : ReflectionHelpers.getField(player.getDataSource(), "dataSource"))
                + ", playing: " + screen.player.isPlaying());
        System.out.println("music volume: "
                + screen.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
