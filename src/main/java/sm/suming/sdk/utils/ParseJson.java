/*
 * Turns WeChat's JSON replies into WXAccessToken and User beans. Both methods reject a reply that
 * carries errcode before reading any fields. Required keys are read with getString, so a missing
 * one throws and the method yields null. Optional keys are read with optString, which yields ""
 * for absent keys.
 */
package sm.suming.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import sm.suming.sdk.bean.User;
import sm.suming.sdk.bean.WXAccessToken;

/**
 * 解析微信接口返回的 JSON；出错或返回 errcode 时为 null
 */
public class ParseJson {

    public static WXAccessToken getAccessToken(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // Any errcode key, whatever its value, is treated as failure.
            if (o.has("errcode")) {
                return null;
            }
            WXAccessToken token = new WXAccessToken();
            token.setOpenid(o.getString("openid"));
            token.setAccess_token(o.getString("access_token"));
            token.setRefresh_token(o.optString("refresh_token"));
            token.setExpires_in(o.optString("expires_in"));
            token.setScope(o.optString("scope"));
            return token;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static User getWXUserINfo(String json) {
        try {
            JSONObject o = new JSONObject(json);
            if (o.has("errcode")) {
                return null;
            }
            User user = new User();
            user.setUserid(o.getString("openid"));
            user.setNickname(o.optString("nickname"));
            user.setHeadimgurl(o.optString("headimgurl"));
            // 1 is the only platform value this code assigns.
            user.setPlatform(1);
            return user;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
