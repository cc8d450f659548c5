/*
 * Maps five JSON keys onto private fields through Gson, next to an unannotated playStatus int. The
 * class declares no accessor methods.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class CailingCommunityResp {
    @SerializedName("Bell_Demo_ID")
    private int Bell_Demo_ID;
    @SerializedName("Bell_Name")
    private String Bell_Name;
    @SerializedName("Bell_File_Name")
    private String Bell_File_Name;
    @SerializedName("Bell_Click")
    private String Bell_Click;
    @SerializedName("ClassName")
    private String ClassName;


   private int playStatus;




}
