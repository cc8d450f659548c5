/*
 * Maps a video upload response from the Gson keys Video_File_Name, Video_File and FileURl. The
 * getters cover the name and the file, while toString prints only the URL.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class UploadVideoResp {
    @SerializedName("Video_File_Name")
    private String VideoFileName;
    @SerializedName("Video_File")
    private String VideoFile;
    @SerializedName("FileURl")
    private String fileUrl;

    public String getVideoFileName() {
        return VideoFileName;
    }

    public String getVideoFile() {
        return VideoFile;
    }


    @Override
    public String toString() {
        return "UploadVideoResp{" +
                ", fileUrl='" + fileUrl + '\'' +
                '}';
    }
}
