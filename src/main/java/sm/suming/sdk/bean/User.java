/*
 * Plain bean for the logged-in user. ParseJson fills it from WeChat's userinfo reply, storing
 * openid in userid and 1 in platform.
 */
package sm.suming.sdk.bean;

/**
 * 登录用户信息
 */
public class User {
    private String nickname;
    private String headimgurl;
    private String userid;
    /**
     * Stays 0 until it is set; ParseJson.getWXUserINfo always sets it to 1.
     */
    private int platform;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
