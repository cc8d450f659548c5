/*
 * Wraps one AudioPlayer given at construction and returns it from getMediaManager; toString embeds
 * the player's own toString.
 */
package com.jalsator.wzzyy.entry;

import com.jalsator.wzzyy.media.AudioPlayer;

public class WorkEntry {

    private AudioPlayer mediaManager;

    public WorkEntry(AudioPlayer mediaManager) {
        this.mediaManager = mediaManager;
    }

    public AudioPlayer getMediaManager() {
        return mediaManager;
    }


    @Override
    public String toString() {
        return "WorkEntry{" +
                "mediaManager=" + mediaManager +
                '}';
    }
}
