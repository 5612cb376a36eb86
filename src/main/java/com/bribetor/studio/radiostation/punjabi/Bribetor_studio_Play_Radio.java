/*
 * Plays one internet radio stream, chosen by an index passed in the launching intent, with
 * play/pause and volume controls. onCreate loads thirty-six stream addresses from string
 * resources, and setSource hands the one at that index to a MediaPlayer and prepares it
 * asynchronously; playback then begins by itself once prepared. At startup the music stream is
 * muted and the controls stay disabled behind a spinning loader for eight seconds. The first touch
 * of play, a volume button or the seek bar restores the saved volume from Bribetor_studio_Util, so
 * at first 'play' only unmutes. The seek bar mirrors the system music volume and writes every
 * change back to that shared static value.
 */
package com.bribetor.studio.radiostation.punjabi;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

public class Bribetor_studio_Play_Radio extends AppCompatActivity {

    ImageButton play,volup,voldown,back;
    MediaPlayer player ;
    TextView title,radio_name,process_msg;
    /**
     * True while the screen shows the pause icon. Once started is 1, the play button toggles
     * between player.start and player.pause on this flag.
     */
    boolean playing = false;
    /**
     * Stays 0 until the first touch of a control lifts the startup mute, then stays 1. onDestroy
     * checks it to decide whether the volume still has to be given back.
     */
    int started = 0;
    RelativeLayout progress_dialog;
    ImageView load;
    AudioManager audioManager;
    SeekBar seek_bar;
    /**
     * Station index from the intent extra "position", default 0. setSource maps 0 to 35 onto s1 to
     * s36.
     */
    int position;
    String radio_city_international,shripad_radio_hindi,himal_radio_hindi_gazal,voice_of_russia_hindi,hindi_christian_music_radio;
    String radio_city_fun_ka_antenna,himal_radio;
    /**
     * Stream addresses read from R.string.r01 to r36 in onCreate. sN is used for position N-1.
     */
    String s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15,s16,s17,s18,s19,s20,s21,s22,s23,s24,s25,s26,s27,s28,s29,s30,s31,s32,s33,s34,s35,s36;

    /**
     * Must run after the sN fields are filled and while the player is idle, since setDataSource is
     * accepted only on a fresh or reset MediaPlayer. A position outside 0 to 35 sets no source.
     */
    public void setSource(){
        try{
            if(position == 0) {
                player.setDataSource(s1);
            }else if(position ==1 ) {
                player.setDataSource(s2);
            }else if(position ==2 ){
                player.setDataSource(s3);
            }else if(position ==3 ){
                player.setDataSource(s4);
            }else if(position == 4 ){
                player.setDataSource(s5);
            }else if(position == 5){
                player.setDataSource(s6);
            }else if(position == 6){
                player.setDataSource(s7);
            }else if(position == 7){
                player.setDataSource(s8);
            }else if(position == 8){
                player.setDataSource(s9);
            }else if(position == 9){
                player.setDataSource(s10);
            }else if(position == 10){
                player.setDataSource(s11);
            }else if(position == 11){
                player.setDataSource(s12);
            }else if(position == 12){
                player.setDataSource(s13);
            }else if(position == 13){
                player.setDataSource(s14);
            }else if(position == 14){
                player.setDataSource(s15);
            }else if(position == 15){
                player.setDataSource(s16);
            }else if(position == 16){
                player.setDataSource(s17);
            }else if(position == 17){
                player.setDataSource(s18);
            }else if(position == 18){
                player.setDataSource(s19);
            }else if(position == 19){
                player.setDataSource(s20);
            }else if(position == 20){
                player.setDataSource(s21);
            }else if(position == 21){
                player.setDataSource(s22);
            }else if(position == 22){
                player.setDataSource(s23);
            }else if(position == 23){
                player.setDataSource(s24);
            }else if(position == 24){
                player.setDataSource(s25);
            }else if(position == 25){
                player.setDataSource(s26);
            }else if(position == 26){
                player.setDataSource(s27);
            }else if(position == 27){
                player.setDataSource(s28);
            }else if(position == 28){
                player.setDataSource(s29);
            }else if(position == 29){
                player.setDataSource(s30);
            }else if(position == 30){
                player.setDataSource(s31);
            }else if(position == 31){
                player.setDataSource(s32);
            }else if(position == 32){
                player.setDataSource(s33);
            }else if(position == 33){
                player.setDataSource(s34);
            }else if(position == 34){
                player.setDataSource(s35);
            }else if(position == 35){
                player.setDataSource(s36);
            }

            // Because start is called inside onPrepared, playback begins as soon as buffering is
            // done, with no user action. The stream is muted at that point, so it is heard only
            // after a control restores the volume.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            // Returns at once and prepares in the background, so the UI thread does not block on
            // the network.
            player.prepareAsync();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e){
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bribetor_studio_play_radio);
        play = findViewById(R.id.play);
        volup = findViewById(R.id.volup);
        voldown = findViewById(R.id.voldown);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        radio_name = findViewById(R.id.radio_name);
        process_msg = findViewById(R.id.process_msg);
        seek_bar = findViewById(R.id.seek_bar);
        load = findViewById(R.id.load);
        progress_dialog = findViewById(R.id.progress_dialog);
        // The loader image spins with this animation, with each cycle set to 500 ms.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.custom_progress_dialog);
        rotateAnimation.setDuration(500);
        load.startAnimation(rotateAnimation);
        player = new MediaPlayer();
        // Using STREAM_MUSIC ties this player to the same volume that the seek bar and the
        // AudioManager calls below control.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        position = getIntent().getIntExtra("position",0);
        //SETTING FONT TO THE REQUIRED WIDGETS
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "RALEWAY.TTF");
        radio_name.setTypeface(custom_font);
        process_msg.setTypeface(custom_font);
        // Covers the screen and disables every control before the source is set. open() undoes
        // this after a fixed delay.
        showLoader();
        s1 = getResources().getString(R.string.r01);
        s2 = getResources().getString(R.string.r02);
        s3 = getResources().getString(R.string.r03);
        s4 = getResources().getString(R.string.r04);
        s5 = getResources().getString(R.string.r05);
        s6 = getResources().getString(R.string.r06);
        s7 = getResources().getString(R.string.r07);
        s8 = getResources().getString(R.string.r08);
        s9 = getResources().getString(R.string.r09);
        s10 = getResources().getString(R.string.r10);
        s11 = getResources().getString(R.string.r11);
        s12 = getResources().getString(R.string.r12);
        s13 = getResources().getString(R.string.r13);
        s14 = getResources().getString(R.string.r14);
        s15 = getResources().getString(R.string.r15);
        s16 = getResources().getString(R.string.r16);
        s17 = getResources().getString(R.string.r17);
        s18 = getResources().getString(R.string.r18);
        s19 = getResources().getString(R.string.r19);
        s20 = getResources().getString(R.string.r20);
        s21 = getResources().getString(R.string.r21);
        s22 = getResources().getString(R.string.r22);
        s23 = getResources().getString(R.string.r23);
        s24 = getResources().getString(R.string.r24);
        s25 = getResources().getString(R.string.r25);
        s26 = getResources().getString(R.string.r26);
        s27 = getResources().getString(R.string.r27);
        s28 = getResources().getString(R.string.r28);
        s29 = getResources().getString(R.string.r29);
        s30 = getResources().getString(R.string.r30);
        s31 = getResources().getString(R.string.r31);
        s32 = getResources().getString(R.string.r32);
        s33 = getResources().getString(R.string.r33);
        s34 = getResources().getString(R.string.r34);
        s35 = getResources().getString(R.string.r35);
        s36 = getResources().getString(R.string.r36);
        // Must follow the sN assignments above, or setDataSource would receive null.
        setSource();
        open();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first press, playback has already started on prepare. This branch only
                // restores the saved volume over the startup mute and switches to the pause icon.
                if(started == 0){
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,Bribetor_studio_Util.volume,0);
                    started = 1;
                    title.setText("Playing...");
                    play.setImageResource(R.drawable.pause_sc1);
                    playing = true;
                }else{
                    if(playing == false)
                    {
                        title.setText("Playing...");
                        player.start();
                        play.setImageResource(R.drawable.pause_sc1);
                        playing = true;
                    }else{
                        title.setText("Pause...");
                        player.pause();
                        play.setImageResource(R.drawable.play_sc1);
                        playing = false;
                    }
                }
            }
        });

        voldown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(started == 0){
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,Bribetor_studio_Util.volume,0);
                    started = 1;
                    title.setText("Playing...");
                    play.setImageResource(R.drawable.pause_sc1);
                    playing = true;
                }
                // setProgress clamps to 0..max, so at 0 the value stays 0. When the value actually
                // changes, setProgress fires onProgressChanged below, which sets the stream
                // volume. For example, progress 5 becomes 4 and the music stream is set to 4.
                seek_bar.setProgress( seek_bar.getProgress() - 1);
                // Stores the clamped value. When progress changed, onProgressChanged has already
                // stored the same number.
                Bribetor_studio_Util.volume = seek_bar.getProgress();
            }
        });

        volup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(started == 0){
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,Bribetor_studio_Util.volume,0);
                    started = 1;
                    title.setText("Playing...");
                    play.setImageResource(R.drawable.pause_sc1);
                    playing = true;
                }
                // Works like volume down. For example, with a maximum of 15, progress 15 stays at
                // 15 and progress 5 becomes 6.
                seek_bar.setProgress( seek_bar.getProgress() + 1);
                Bribetor_studio_Util.volume = seek_bar.getProgress();
            }
        });

        // The click listeners above read this field. None of them can fire before onCreate
        // returns, so the field is set by the time they run.
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        seek_bar.getProgressDrawable().setColorFilter(0xFFEE6099, PorterDuff.Mode.SRC_IN);
        seek_bar.getThumb().setColorFilter(0xFFEE6099,PorterDuff.Mode.SRC_IN);
        // The seek bar range equals the device's music stream range, so a progress value can be
        // passed straight to setStreamVolume.
        seek_bar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Set before the change listener is attached, so no callback fires and the stream volume
        // is not changed here.
        seek_bar.setProgress(Bribetor_studio_Util.volume);
        // Mutes music until the user's first touch. The saved value stays in
        // Bribetor_studio_Util.volume so it can be restored later.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0,0);

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The first change, whether from a drag or from the volume buttons' setProgress,
                // counts as starting playback. The volume is applied just below, so this branch
                // needs no separate restore.
                if(started == 0){
                    started = 1;
                    title.setText("Playing...");
                    play.setImageResource(R.drawable.pause_sc1);
                    playing = true;
                }
                Bribetor_studio_Util.volume = progress;
                // Sets the system music volume on every change, for user drags and programmatic
                // ones alike.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public void open()
    {
        // Posted to the main thread's looper; runs after 8000 ms whether or not preparation has
        // finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                play.setEnabled(true);
                volup.setEnabled(true);
                voldown.setEnabled(true);
                back.setEnabled(true);
                seek_bar.setEnabled(true);
                progress_dialog.setVisibility(View.INVISIBLE);
            }
        }, 8000);
    }

    public void showLoader()
    {
        progress_dialog.setVisibility(View.VISIBLE);
        play.setEnabled(false);
        volup.setEnabled(false);
        voldown.setEnabled(false);
        back.setEnabled(false);
        seek_bar.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Resetting halts the stream before the activity finishes. The player itself is released
        // later, in onDestroy.
        player.reset();
        player.stop();
        super.onBackPressed();

    }

    /**
     * Gives back the saved volume if no control was touched to undo the mute, and frees the
     * player, so a closed or recreated screen leaves no stream running and no stream muted.
     */
    @Override
    protected void onDestroy() {
        if(started == 0){
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,Bribetor_studio_Util.volume,0);
        }
        player.release();
        super.onDestroy();
    }
}
