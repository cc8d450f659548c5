/*
 * Copies resultStatus, result and memo out of Alipay's raw result map. A null map leaves all three
 * null, and toString shows all three.
 */
package sm.suming.sdk.utils.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 的结果：resultStatus 9000 为成功
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            // An absent key also leaves its field null, so compare with
            // "9000".equals(getResultStatus()).
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
