/*
 * Wraps one private preferences file in a lazily created singleton built from the application
 * context, offering string and boolean reads and writes that are saved with apply.
 */
package com.garvolin.mylibraryingithub;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  SharedPreferences存储数据
 */
public class SpUtils {

    /**
     * 成员变量
     */
    private String prefsName = "sample_prefs";
    private static SpUtils instance;
    private SharedPreferences prefs;

    /**
     * 构造函数
     */
    protected SpUtils(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * 获取实例
     *     静态方法： 调用静态方法时，从代码段（静态区）中取数据
     *     单例模式： 保证在整个应用程序中只操作一个sp文件
     */
    public synchronized static SpUtils getInstance(){
        if (instance == null) {
            // Requires MyApplication.onCreate to have run already, since getContext returns null
            // before that.
            instance = new SpUtils(MyApplication.getContext());  //避免内存泄漏
        }
        return instance;
    }

    /**
     * 存储 数据
     */
    public void putString(String key, String value) {
        // apply writes to disk in the background, so a failed write is not reported to the caller.
        prefs.edit().putString(key, value).apply();
    }

    public String getString (String key) {
        // A missing key reads back as an empty string.
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean (String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

}
