/*
 * Maps an upload response from the UploadState and upload_no keys through Gson annotations. Both
 * values are exposed through getters and printed by toString.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class UpCailingResp {
    @SerializedName("UploadState")
    private String UploadState;
    @SerializedName("upload_no")
    private String Upload_no;

    public String getUploadNo() {
        return Upload_no;
    }

    public String getUploadState() {
        return UploadState;
    }

    @Override
    public String toString() {
        return "UpCailingResp{" +
                "UploadState='" + UploadState + '\'' +
                ", Upload_no='" + Upload_no + '\'' +
                '}';
    }
}
