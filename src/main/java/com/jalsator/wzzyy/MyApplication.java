/*
 * Application subclass that sets up third-party SDKs when the process starts. onCreate calls
 * initConfig, which stores the application in the static context and then calls initDatabase.
 * initDatabase reads the speech app id from preferences, creates the speech utility, and
 * initialises crash reporting, push, analytics and social platform settings. Its analytics call
 * reads getContext2(), so context has to be assigned before initDatabase runs, which initConfig's
 * order ensures.
 */
package com.jalsator.wzzyy;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tsy.sdk.social.PlatformConfig;
import com.umeng.analytics.MobclickAgent;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.util.ToastUtil;

public class MyApplication extends com.garvolin.mylibraryingithub.MyApplication {
    /**
     * Assigned in initConfig; null until onCreate has run, so static readers must not use it
     * earlier.
     */
    public static Context context;
    public static MyApplication instance2 = null;
    public static String appTag = "";
    private String logTag = "MyApplication";
    public static String speechAppId;

    public static Context getContext2() {
        return context;
    }

    @Override
    public String getPackageName() {
        return super.getPackageName();
    }

    /**
     * 第三方库的初始化方法
     */
    @Override
    public void initDatabase() {
        instance2 = this;
        PreferenceHelper preferenceHelper = new PreferenceHelper(instance2, "s_utility");
        speechAppId=preferenceHelper.getString("s_utility", "YOUR_IFLYTEK_APP_ID");
        // The speech SDK takes a key=value parameter string, hence the "appid=" prefix.
        SpeechUtility.createUtility(this, "appid=" + speechAppId);
        Log.i(logTag,"initData: "+speechAppId);

        // 腾讯Bugly上报，延时生效
        Beta.initDelay = 3 * 1000;
        // The third argument false turns off Bugly's debug mode; initDelay, set just above,
        // postpones upgrade checks by 3000 ms.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        JPushInterface.init(instance2);

        // 友盟统计
        MobclickAgent.setScenarioType(MyApplication.getContext2(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 微信、QQ平台配置
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID");
        PlatformConfig.setQQ("YOUR_QQ_APP_ID");
    }

    /**
     * Empty body, so no network setup happens in this class.
     */
    @Override
    public void initNetwork() {
    }

    /**
     * 初始化配置(程序正式运行的全局变量要写在这里)
     */
    @Override
    public void initConfig() {
        // 上下文
        context = this;
        // Must follow the context assignment, because initDatabase reads it through getContext2().
        initDatabase();
    }

    // 给 MultiDex 加载 classes2.dex
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 必须在super方法之后才初始化 MultiDex
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initConfig();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Cancels any toast still showing through ToastUtil.
        releaseResources();
    }

    private void releaseResources() {
        ToastUtil.cancel();
    }

}
