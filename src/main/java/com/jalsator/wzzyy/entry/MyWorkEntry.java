/*
 * Pairs a work name with a playing flag. The name is fixed at construction, while setPlaying can
 * toggle the flag, so one instance can follow play state as it changes.
 */
package com.jalsator.wzzyy.entry;

public class MyWorkEntry {
    private String workName;
    private boolean isPlaying;

    public MyWorkEntry(String workName, boolean isPlaying) {
        this.workName = workName;
        this.isPlaying = isPlaying;
    }

    public String getWorkName() {
        return workName;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    @Override
    public String toString() {
        return "MyWorkEntry{" +
                "workName='" + workName + '\'' +
                ", isPlaying=" + isPlaying +
                '}';
    }
}
