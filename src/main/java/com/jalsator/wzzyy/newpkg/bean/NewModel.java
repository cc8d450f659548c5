/*
 * Holds a list of model entries, each exposing a full name and a voice-value string through
 * getters.
 */
package com.jalsator.wzzyy.newpkg.bean;

import java.util.List;

public class NewModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String voicevalues;

        private int id;
        private String completename;

        public String getCompletename() {
            return completename;
        }

        public String getVoicevalues() {
            return voicevalues;
        }
    }
}
