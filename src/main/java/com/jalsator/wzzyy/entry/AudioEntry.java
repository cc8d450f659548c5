/*
 * Describes one audio track that can be filled from JSON through the BackMusic* keys or set
 * directly through its public fields, and carries a playing flag. Identity rests on id alone:
 * equals and hashCode both read only id, so collections treat two entries with the same id as one
 * track whatever their other fields hold.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AudioEntry implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java deserialization from rejecting streams when compatible
     * fields are added.
     */
    private static final long serialVersionUID = 2178420052691000209L;

    @SerializedName("BackMusicURL")
    private String backMusicURL;
    @SerializedName("BackMusicName")
    private String backMusicName;
    @SerializedName("BackMusicID")
    private int backMusicId;
    @SerializedName("BackMusicClass")
    private String backMusicClass;

    public String fileUrl;

    private boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public long id;
    public String title;
    public String fileName;
    public String year;
    public int duration;
    public String size;
    public String artist;
    public String album;
    public String mime;

    public void setBackMusicId(int backMusicId) {
        this.backMusicId = backMusicId;
    }

    public int getBackMusicId() {
        return backMusicId;
    }

    public String getBackMusicUrl() {
        return backMusicURL;
    }

    public String getBackMusicName() {
        return backMusicName;
    }

    public String getBackMusicClass() {
        return backMusicClass;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones; for id 5 it gives 5, and equal
        // ids always give equal hashes, as equals requires.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Null returns false, the same reference gives true, another AudioEntry is equal when ids
        // match, and any other type leaves flag false.
        boolean flag = false;
        if (o == null) {
            return false;
        } else {
            if (o == this) {
                flag = true;
            } else if (o instanceof AudioEntry) {
                flag = ((AudioEntry) o).id == this.id;
            }
        }

        return flag;
    }

    @Override
    public String toString() {
        return "AudioEntry{" +
                "backMusicURL='" + backMusicURL + '\'' +
                ", backMusicName='" + backMusicName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
