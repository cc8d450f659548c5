/*
 * Holds a CreateState string; with no @SerializedName, Gson matches the key CreateState by field
 * name.
 */
package com.jalsator.wzzyy.entry;

public class Register  {
    private String CreateState;

    public String getCreateState() {
        return CreateState;
    }


    @Override
    public String toString() {
        return "LoginResp{" +
                "CreateState='" + CreateState + '\'' +
                '}';
    }
}
