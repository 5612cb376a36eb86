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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Starts the screen in its host, Robolectric, as the launcher would, and prints what it shows.
 * Run: mvn -q test -Dtest=Launch -Dposition=7 (no -Dposition: no extra).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        // The host's part: every address is a playable stream that runs for a day, and a call in the
        // wrong state fails as on a device instead of passing silently.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("position") != null) {
            intent.putExtra("position", Integer.parseInt(System.getProperty("position")));
        }
        Bribetor_studio_Play_Radio screen =
                Robolectric.buildActivity(Bribetor_studio_Play_Radio.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        ShadowMediaPlayer player = shadowOf(screen.player);
        System.out.println("screen: " + screen.radio_name.getText() + " | title: " + screen.title.getText());
        System.out.println("loader visible: " + (screen.progress_dialog.getVisibility() == View.VISIBLE)
                + ", controls enabled: " + (screen.play.isEnabled() && screen.volup.isEnabled()
                && screen.voldown.isEnabled() && screen.back.isEnabled() && screen.seek_bar.isEnabled()));
        System.out.println("player source: " + (player.getDataSource() == null ? "none"
                : ReflectionHelpers.getField(player.getDataSource(), "dataSource"))
                + ", playing: " + screen.player.isPlaying());
        System.out.println("music volume: "
                + screen.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
