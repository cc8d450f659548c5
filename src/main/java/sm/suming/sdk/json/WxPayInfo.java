/*
 * Gson target for a WeChat pay response; unlike AliPayInfo, the result_Code key here is read as a
 * nested Order object rather than a string.
 */
package sm.suming.sdk.json;

import com.google.gson.annotations.SerializedName;

public class WxPayInfo {

    @SerializedName("CodeState")
    private String codeState;

    public Order getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return "WxPayInfo{" +
                "codeState='" + codeState + '\'' +
                ", order=" + order +
                '}';
    }

    @SerializedName("result_Code")
    private Order order;

    public String getCodeState() {
        return codeState;
    }


}
