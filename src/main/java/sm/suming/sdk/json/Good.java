/*
 * Carries one purchase item from the caller through the pay flow and back to the PayListener
 * callbacks. Each constructor fills a different subset of fields and leaves the rest null or zero.
 * Only type and Sign can change after construction, and no string field is checked.
 */
package sm.suming.sdk.json;

public class Good {
    private String goodName;
    private int goodPrice;
    private String type;

    private String body;
    private String ip;
    private String pid;
    private String clientId;
    private String username;
    private String taskName;

    private String uploadNo;

    /**
     * Set only through setSign after construction; no constructor fills it.
     */
    private String Sign;

    public void setType(String type) {
        this.type = type;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getUploadNo() {
        return uploadNo;
    }

    /**
     * Minimal form: body, ip, pid, clientId, username, taskName, type and uploadNo stay null.
     */
    public Good(String goodName, int goodPrice) {
        this.goodName = goodName;
        this.goodPrice = goodPrice;
    }

    public Good(String goodPriceStr) {
        this.goodPriceStr = goodPriceStr;
    }

    public String getType() {
        return type;
    }

    public String getGoodName() {
        return goodName;
    }

    public int getGoodPrice() {
        return goodPrice;
    }

    private String goodPriceStr;

    /**
     * Same as the ten-argument constructor below except that uploadNo stays null.
     */
    public Good(String goodName, int goodPrice, String body, String ip, String pid, String clientId, String username, String taskName, String type) {
        this.goodName = goodName;
        this.goodPrice = goodPrice;

        this.body = body;
        this.ip = ip;
        this.pid = pid;
        this.clientId = clientId;
        this.username = username;
        this.taskName = taskName;
        this.type = type;
    }

    // 传入上送编号
    public Good(String goodName, int goodPrice, String uploadNo) {
        this.goodName = goodName;
        this.goodPrice = goodPrice;
        this.uploadNo = uploadNo;
    }

    /**
     * Fills every field except Sign and goodPriceStr; goodPrice is an int, so it cannot hold a
     * fractional amount.
     */
    public Good(String goodName, int goodPrice, String body, String ip, String pid, String clientId, String username, String taskName, String type, String uploadNo) {
        this.goodName = goodName;
        this.goodPrice = goodPrice;

        this.body = body;
        this.ip = ip;
        this.pid = pid;
        this.clientId = clientId;
        this.username = username;
        this.taskName = taskName;
        this.type = type;

        this.uploadNo = uploadNo;
    }

    public String getBody() {
        return body;
    }

    public String getIp() {
        return ip;
    }

    public String getPid() {
        return pid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUsername() {
        return username;
    }

    public String getTaskName() {
        return taskName;
    }
}
