package com.garvolin.mylibraryingithub;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * @function 设备信息帮助类
 */
public class DeviceUtils {

    /**获取手机品牌*/
    public static String getPid() {
        return Build.BRAND;
    }

    /**获取设备ID (ANDROID_ID)*/
    public static String getClientId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
