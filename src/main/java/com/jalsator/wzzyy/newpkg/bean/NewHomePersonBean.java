/*
 * Holds a list of voice entries, each with image, name, short name, type and other descriptive
 * fields, of which only image, name, short name and type have getters. Each entry also carries a
 * local isChoose flag, false by default, that setChoose sets.
 */
package com.jalsator.wzzyy.newpkg.bean;

import java.util.List;

public class NewHomePersonBean {
    private List<ListBean> list;

    public static class ListBean {
        private String voiceimages;
        private String voicename;
        private String type;
        private int voiceid;
        private String voiceshort;
        private int sort;
        private String tone;
        private String relevant;
        private String massage;

        private String introduce;
        private String introduce_url;

        private boolean isChoose = false;

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public String getVoicename() {
            return voicename;
        }

        public String getVoiceimages() {
            return voiceimages;
        }

        public String getVoiceshort() {
            return voiceshort;
        }

        public String getType() {
            return type;
        }
    }
}
