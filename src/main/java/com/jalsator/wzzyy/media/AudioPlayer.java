/*
 * Plays audio through one Android MediaPlayer held in a static field behind a lazily created
 * singleton. play and playLooped set a source, prepare it synchronously and start it, but only
 * while nothing is already playing. The completion and error listeners put the player back to idle
 * so that a later call can set a new source. release frees the player and clears both static
 * fields, so the next getInstance builds a new player.
 */
package com.jalsator.wzzyy.media;

import android.media.MediaPlayer;

import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;

import java.io.IOException;

public class AudioPlayer {

    /**
     * Shared through the static field; the constructor creates it only while it is null, and
     * release sets it back to null.
     */
    private static MediaPlayer mediaPlayer;
    private static AudioPlayer instance;

    private AudioPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // MediaPlayer accepts setDataSource only in the idle state, so without this
                    // reset the next play call would throw IllegalStateException.
                    mp.reset();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    // Returning false tells MediaPlayer the error was not handled, so it also
                    // calls the completion listener, which resets the player a second time.
                    return false;
                }
            });
        }

    }

    /**
     * After release has cleared instance, the next call here builds both a new instance and a new
     * MediaPlayer.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Like the other delegating methods, this needs getInstance to have run after any release,
     * because release leaves mediaPlayer null.
     */
    public void stop() {
        mediaPlayer.stop();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void start() {
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }


    public void reset(){
        mediaPlayer.reset();
    }

    /**
     * Does nothing while a track is playing, so a caller that wants to switch tracks must stop and
     * reset first; prepare blocks until the source is ready.
     */
    public void play(String url) {
        if (!mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                // Back to idle, so the next play can set a source again.
                mediaPlayer.reset();
            }
        }

    }


    /**
     * Uses path over url: a non-blank path is resolved through FileUtil, and url is used only when
     * path is blank; when both are blank nothing is set or started.
     */
    public void playLooped(String path,String url) {

                if (!mediaPlayer.isPlaying()) {
                    try {
                        if(GeneralUtils.notBlank(path)){
                            String stringPath = FileUtil.getOrCreateFile(path);
                            if (stringPath!=null) {
                                mediaPlayer.setDataSource(stringPath);
                            } else {
                                // The file was missing, so there is nothing to play.
                                return;
                            }
                        }else if (GeneralUtils.notBlank(url)){
                            mediaPlayer.setDataSource(url);
                        }
                        // This is true exactly when one of the branches above set a source, so
                        // prepare never runs on an idle player that has no source.
                        if ((GeneralUtils.notBlank(path))||(GeneralUtils.notBlank(url))) {
                            mediaPlayer.prepare();
                            mediaPlayer.setLooping(true);
                            // Sets 0.25 on both channels, which is a quarter of full volume for
                            // the looped track.
                            mediaPlayer.setVolume(0.25f, 0.25f);
                            mediaPlayer.start();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Back to idle, so the next play can set a source again.
                        mediaPlayer.reset();
                    }
                }

    }

    /**
     * Acts only while an instance exists.
     */
    public void release() {
        if (!GeneralUtils.isNull(instance)) {
            if (GeneralUtils.notNull(mediaPlayer)) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
            instance = null;
        }
    }
}
