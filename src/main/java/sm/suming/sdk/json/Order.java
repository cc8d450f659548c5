/*
 * Holds the order data read as the result_Code object of WxPayInfo: an order id, per-platform
 * parameter strings, a timestamp and raw XML, with plain getters and setters.
 */
package sm.suming.sdk.json;

public class Order {
    /**
     * Gson matches these fields by their exact names, so the JSON keys must be orderId, wx_params,
     * ali_params, timestamp and xml; package-private access lets same-package code read them
     * directly.
     */
    String orderId;
    String wx_params;
    String ali_params;
    private String timestamp;
    private String xml;

    @Override
    public String toString() {
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", wx_params='" + wx_params + '\'' +
                ", ali_params='" + ali_params + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", xml='" + xml + '\'' +
                '}';
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getWx_params() {
        return wx_params;
    }

    public void setWx_params(String wx_params) {
        this.wx_params = wx_params;
    }

    public String getAli_params() {
        return ali_params;
    }

    public void setAli_params(String ali_params) {
        this.ali_params = ali_params;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }
}
