/*
 * Runs the launch screen. initData checks connectivity, shows a local splash image, reads the
 * first-launch flag and requests the ad, price and model data, storing prices and models in shared
 * settings. setupListeners, when online, either requests storage permission or calls launchSplash
 * directly. A permission grant also leads to launchSplash. launchSplash creates work folders,
 * sends either a first-open or an activation report, and schedules a one-shot timer that opens
 * NewMainActivity. The ad callback passes the image path to SplashHandler as a message.
 */
package com.jalsator.wzzyy.newpkg.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.meituan.android.walle.WalleChannelReader;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.newpkg.ApiUrls;
import com.garvolin.mylibraryingithub.HttpUtils;
import com.garvolin.mylibraryingithub.LogUtils;
import com.garvolin.mylibraryingithub.SpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen. Online, it loads the ad image, prices and models, asks for storage permission,
 * reports first launch or activation, then opens NewMainActivity after 5 seconds. Offline, it only
 * sends networkErrorCode to the base handler.
 */
public class NewSplashActivity extends BaseActivity {
    private ImageView splashImage;
    /**
     * Assigned only in initData when online, so launchSplash and the network callbacks depend on
     * initData having run first.
     */
    private SpUtils settings;

    /**
     * Checked before the ad image is loaded; while true, a downloaded image path is dropped.
     */
    private boolean isPaused = false;
    /**
     * Defaults to true and is replaced in initData by the stored flag; launchSplash uses it to
     * pick which report to send.
     */
    private boolean isFirstLaunch = true;

    // 点击启动图后打开的地址
    private String linkUrl;

    // 重试次数
    private int downloadRetryCount = 0;
    /**
     * Each counter limits its report to four requests in total: after failures 1, 2 and 3 the
     * report is retried, and after failure 4 the count reaches 4 and it stops.
     */
    private int activationRetryCount = 0;

    // 5秒后跳转主页的定时器
    private Timer timer;

    /**
     * Built with the no-argument Handler constructor while the activity is created on the main
     * thread, so it is bound to that thread's Looper.
     */
    public SplashHandler splashHandler = new SplashHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_splash;
    }

    @Override
    protected void initViews() {
        splashImage = (ImageView) findViewById(R.id.splash_iv);
    }

    @Override
    protected void setupListeners() {
        // Offline, neither the permission request nor launchSplash runs, so no timer is scheduled
        // and the screen does not move on by itself.
        if (!isNetworkAvailable(this)) {
            // 若无网络
            BaseActivity.getHandler().sendEmptyMessage(networkErrorCode);
        } else {
            // The request is skipped only when both permissions are held; otherwise both are
            // requested together under code 1001, which onRequestPermissionsResult matches.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 动态申请权限
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            } else {
                // 有权限
                launchSplash();
            }
        }
    }

    public void launchSplash() {
        // 创建文件夹
        FileHelper.createDir(FileHelper.getMusicWorkDir());
        FileHelper.createDir(FileHelper.getMusicDir());
        FileHelper.createDir(FileHelper.getTtsExportDir());

        if (isFirstLaunch) {
            // The flag is cleared before the report is sent, so later launches take the activation
            // branch even if this report never succeeds.
            settings.putBoolean(ApiUrls.firstInKey, false);
            reportDownloadOpen();
        } else {
            reportActivation();
        }

        // linkUrl is read at click time, so the click uses whatever value the ad response has set
        // by then.
        splashImage.setOnClickListener(v -> openUri(linkUrl));

        // 5秒后跳转至主页
        timer = new Timer();
        // Fires once after 5000 ms, whether or not the ad image has loaded. closeActivity ends the
        // splash screen; onDestroy cancels it when the user left before.
        timer.schedule(new TimerTask() {
            public void run() {
                startActivity(new Intent(NewSplashActivity.this, NewMainActivity.class));
                closeActivity();
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when launchSplash never ran; cancelling drops a navigation still pending
        // if the activity is destroyed within the 5 seconds.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //通过requestCode来识别是否同一个请求
        if (requestCode == 1001) {
            // Only the first result decides. On denial only a toast is shown and launchSplash is
            // not called.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchSplash();
            } else {
                Toast.makeText(NewSplashActivity.this, "Permission Denied  权限拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void initData() {
        if (!isNetworkAvailable(this)) {
            // 若无网络
            BaseActivity.getHandler().sendEmptyMessage(networkErrorCode);
        } else {
            Glide.with(this).load(R.mipmap.splash).into(splashImage);
            settings = SpUtils.getInstance();
            // A missing key reads as true, so a fresh install counts as a first launch.
            isFirstLaunch = settings.getBoolean(ApiUrls.firstInKey, true);

            HttpUtils.get(ApiUrls.welcomeAdUrl, null, new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when a key is absent, which skips the
                        // image message; if src is absent, linkUrl keeps its previous value.
                        String imgPath = jsonObject.getString("file_path");
                        linkUrl = jsonObject.getString("src");

                        // The path is passed to splashHandler so that Glide runs on the main thread
                        // rather than on the callback's thread.
                        if (!isPaused && imgPath != null && !imgPath.equals("")) {
                            // what = 0 is the only code SplashHandler acts on; obj carries the
                            // path as a String.
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = imgPath;
                            splashHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });

            requestPrices(settings);

            HttpUtils.get(ApiUrls.modelsUrl, null, new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    // The raw response body is stored unparsed under modelsInfoKey.
                    settings.putString(ApiUrls.modelsInfoKey, response);
                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }
    }

    /**
     * Stores the word and ringtone prices. The old UI's MainActivity asks for them through this
     * too.
     */
    public static void requestPrices(SpUtils settings) {
        HttpUtils.get(ApiUrls.priceUrl, null, new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // Each entry whose propname matches one of the two labels overwrites that
                    // price key, so a repeated label leaves the last entry's price. Other entries
                    // are ignored. A JSONException stops the loop but keeps prices already stored.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                        if (jsonObj.getString("propname").equals("音频配音")) {
                            settings.putString(ApiUrls.wordPriceKey, jsonObj.getString("price"));
                        }

                        if (jsonObj.getString("propname").equals("上传彩铃")) {
                            settings.putString(ApiUrls.ringPriceKey, jsonObj.getString("price"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void reportDownloadOpen() {
        try {
            this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A missing channel becomes an empty string, which buildQueryString sends as StoreName=
        // with no value.
        String channelId = WalleChannelReader.getChannel(getApplicationContext());
        if (channelId == null)
            channelId = "";

        Map<String, String> params = new HashMap<>();
        params.put("appname", "文字转语音");
        params.put("StoreName", channelId);

        HttpUtils.get("http://203.0.113.1:1013/API/DownLoad_Open.aspx?" + buildQueryString(params), null, new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String string) {

            }

            @Override
            public void onFailure(String error) {
                downloadRetryCount++;
                if (downloadRetryCount < 4) {
                    reportDownloadOpen();
                }
            }
        });
    }

    /**
     * Joins entries as key=value pairs separated by &, URL-encoding each non-empty value as UTF-8
     * and leaving keys as they are. Order follows the map's key iteration. For example,
     * {appname="a b", StoreName=""} can give appname=a+b&StoreName= after the last & is removed.
     * An empty map gives an empty string.
     */
    public static String buildQueryString(Map<String, ?> params) {
        StringBuffer sb = new StringBuffer();
        if (params.size() > 0) {
            for (String key : params.keySet()) {
                sb.append(key + "=");
                if (params.get(key).equals("")) {
                    sb.append("&");
                } else {
                    String value = (String) params.get(key);
                    try {
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    sb.append(value + "&");
                }
            }
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public void reportActivation() {
        String brand = android.os.Build.BRAND;
        // The device's ANDROID_ID is sent as pid, and the brand is sent as Client_type.
        String pid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        Map<String, String> params = new HashMap<>();
        params.put("appname", "文字转语音");
        params.put("Client_type", brand);
        params.put("pid", pid);

        HttpUtils.get("http://203.0.113.1:1013/API/Insert_Activation.aspx?" + buildQueryString(params), null, new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String string) {

            }

            @Override
            public void onFailure(String error) {
                activationRetryCount++;
                if (activationRetryCount < 4) {
                    reportActivation();
                }
            }
        });
    }

    /**
     * 判断当前是否有网络
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns true only when a ConnectivityManager exists and its active network reports
        // itself available; every other case returns false.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what = 0 is handled. A Glide exception is logged instead of thrown, so the
            // splash screen keeps running.
            if (msg.what == 0) {
                try {
                    Glide.with(NewSplashActivity.this).load((String) msg.obj).into(splashImage);
                } catch (Exception e) {
                    LogUtils.logError("Exception " + e.getMessage());
                }
            }
        }
    }
}
