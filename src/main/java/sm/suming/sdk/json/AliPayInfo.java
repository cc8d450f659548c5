/*
 * Gson target for an Alipay pay response, reading the JSON keys CodeState and result_Code into
 * read-only string fields; toString labels it PayInfo.
 */
package sm.suming.sdk.json;

import com.google.gson.annotations.SerializedName;

public class AliPayInfo {
    @SerializedName("CodeState")
    private String codeState;
    @SerializedName("result_Code")
    private String resultCode;

    public String getCodeState() {
        return codeState;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "PayInfo{" +
                "codeState='" + codeState + '\'' +
                ", resultCode='" + resultCode + '\'' +
                '}';
    }
}
