/*
 * Persists the last logged-in user and a WeChat access token in one SharedPreferences file, keyed
 * by the constants below. Each write and read method first checks the context and does nothing or
 * returns null when it is null. Because user and token keys share the file, clear removes both at
 * once, and a read after clear gives empty strings and platform 0 rather than null.
 */
package sm.suming.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import sm.suming.sdk.bean.User;
import sm.suming.sdk.bean.WXAccessToken;

/**
 * 微信授权信息保持类
 */
public class AccessTokenKeeper {
    /**
     * Keys for the WeChat token fields; they sit in the same file as the user keys, so their names
     * must not collide with nickname, headimg, userid or platform.
     */
    private static final String WX_OPENID = "openid";
    private static final String WX_ACCESS_TOKEN = "access_token";
    private static final String WX_REFRESH_TOKEN = "refresh_token";
    private static final String WX_EXPIRES_IN = "expires_in";
    private static final String WX_SCOPE = "scope";

	/**
	 * 微博认证信息存储文件名
	 */
	public static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	/**
	 * 用户的nickname
	 */
	public static final String PREFERENCES_NICKNAME = "nickname";
	/**
	 * 用户的头像
	 */
	public static final String PREFERENCES_HEADEIMG = "headimg";
	/**
	 * 用户的ID
	 */
	public static final String PREFERENCES_USERID = "userid";

    /**
     * 用户登录时用的平台
     */
    public static final String PLATFORM_LAST_LOGIN = "platform";

    /**
     * 保存当前登录用户到 SharedPreferences。
     *
     * @param user 待保存的用户
     * @param context 应用程序上下文环境
     */
    public static void writeCurrentLoginUser(User user,Context context) {
        // A null context skips the write silently, but a null user throws NullPointerException at
        // the first getter.
        if (null != context) {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREFERENCES_NICKNAME, user.getNickname());
            editor.putString(PREFERENCES_HEADEIMG, user.getHeadimgurl());
            editor.putString(PREFERENCES_USERID, user.getUserid());
            editor.putInt(PLATFORM_LAST_LOGIN, user.getPlatform());
            // commit writes synchronously on the calling thread and its success flag is ignored.
            editor.commit();
        }
    }

    /**
     * 从 SharedPreferences 读取最后一次登陆的用户。
     *
     * @param context 应用程序上下文环境
     * @return 返回最后一次登陆的用户
     */
    public static User readLastLoginUser(Context context) {

        // Missing keys fall back to empty strings and platform 0, so a never-saved state still
        // yields a non-null User; null is returned only for a null context.
        if (null != context) {
            User user = new User();
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_APPEND);
            user.setNickname(pref.getString(PREFERENCES_NICKNAME,""));
            user.setHeadimgurl(pref.getString(PREFERENCES_HEADEIMG, ""));
            user.setUserid(pref.getString(PREFERENCES_USERID, ""));
            user.setPlatform(pref.getInt(PLATFORM_LAST_LOGIN, 0));
            return user;
        }

       return null;
    }

	/**
	 * 清空 SharedPreferences 中 Token信息。
	 *
	 * @param context 应用程序上下文环境
	 */
	public static void clear(Context context) {
        if (null != context) {

            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            // Removes every key in the file, including the WeChat token, not just the user.
            editor.clear();
            editor.commit();
        }

	}

    /**
     * 保存 WXAccessToken 对象到 SharedPreferences。
     *
     *
     * @param token
     *            待保存的 WXAccessToken 对象
     * @param context
     *            应用程序上下文环境
     */
    public static void writeWXAccessToken(Context context, WXAccessToken token) {
        // Both arguments must be non-null or nothing is written; expires_in is stored as a string,
        // as the token getter returns it.
        if (null != context && null != token) {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(WX_OPENID, token.getOpenid());
            editor.putString(WX_ACCESS_TOKEN, token.getAccess_token());
            editor.putString(WX_REFRESH_TOKEN, token.getRefresh_token());
            editor.putString(WX_EXPIRES_IN, token.getExpires_in());
            editor.putString(WX_SCOPE, token.getScope());
            editor.commit();
        }
    }

    /**
     * 从 SharedPreferences 中读取 WXAccessToken 信息。
     *
     * @param context
     *            应用程序上下文环境
     *
     * @return 返回 WXAccessToken 对象
     */
    public static WXAccessToken readWXAccessToken(Context context) {

        // Like readLastLoginUser, absent keys read back as empty strings, so callers must test the
        // access token text, not the object, to know whether a token was saved.
        if (null != context) {
            WXAccessToken wxAt = new WXAccessToken();
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_APPEND);
            wxAt.setOpenid(pref.getString(WX_OPENID, ""));
            wxAt.setAccess_token(pref.getString(WX_ACCESS_TOKEN, ""));
            wxAt.setRefresh_token(pref.getString(WX_REFRESH_TOKEN, ""));
            wxAt.setExpires_in(pref.getString(WX_EXPIRES_IN, ""));
            wxAt.setScope(pref.getString(WX_SCOPE, ""));
            return wxAt;
        }
        return null;
    }
}
