package sm.suming.sdk.login;

import sm.suming.sdk.bean.User;

/**
 * Implemented by callers; one call carries the result, platform, user and error text.
 */
public interface SdkLogin {
    /**
     * 登录回调
     * @param  ResultCode 结果码
     * @param  Platform 登录平台
     * @param  user 用户的信息
     * @param  ErrInfo 失败信息
     */
    void loginResult(int ResultCode, int Platform, User user, String ErrInfo);

}
