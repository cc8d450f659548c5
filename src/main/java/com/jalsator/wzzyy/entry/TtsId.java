/*
 * Holds a response with an apistate, a Message and a nested CodeBean, whose getter returns its
 * APPKey_Id value. Every field is read through a getter.
 */
package com.jalsator.wzzyy.entry;

public class TtsId {
    private String apistate;
    private String Message;
    private CodeBean Code;

    public String getApistate() {
        return apistate;
    }

    public String getMessage() {
        return Message;
    }

    public CodeBean getCode() {
        return Code;
    }

    public static class CodeBean {
        private String APPKey_Id;
        private String Type_Name;

        public String getAppKeyId() {
            return APPKey_Id;
        }
    }
}
