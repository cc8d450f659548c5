/*
 * Plain bean whose fields mirror the JSON keys of WeChat's access-token reply.
 * ParseJson.getAccessToken fills it.
 */
package sm.suming.sdk.bean;

/**
 * 微信授权凭证
 */
public class WXAccessToken {
    /**
     * ParseJson requires openid and access_token, so a token it returns has both; the other three
     * fields may be "".
     */
    private String openid;
    private String access_token;
    private String refresh_token;
    /**
     * Kept as text rather than a number; optString makes it "" when the key is absent.
     */
    private String expires_in;
    private String scope;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
