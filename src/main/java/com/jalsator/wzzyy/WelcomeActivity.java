/*
 * Splash screen that chooses between the first-run guide and normal startup. On the first launch
 * it stores false under "isFalse" and goes straight to GuideActivity. On later launches it sends
 * an activation request with the device brand, Android ID and app name, shows the splash layout,
 * and posts message 1 with a 2800 ms delay, which the handler turns into a switch to MainActivity.
 * onDestroy drops any pending message, so a splash closed early does not start MainActivity.
 */
package com.jalsator.wzzyy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.Resp;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Runs on the main thread; only what 1 is handled, and it replaces the splash with
     * MainActivity by finishing this activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new  Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Intent mainIntent = new Intent(WelcomeActivity.this,
                            MainActivity.class);
                    WelcomeActivity.this.startActivity(mainIntent);
                    WelcomeActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The flag defaults to true when nothing is stored, so it reads true only until the false
        // written below has been saved.
        boolean isFirstOpen = new PreferenceHelper(MyApplication.getContext2(), "isFalse").getBoolean("isFalse", true);
        MyLog.info("WelcomeActivity", "isFirstOpen " + isFirstOpen);
        if (isFirstOpen) {
            new PreferenceHelper(MyApplication.getContext2(), "isFalse").putBoolean("isFalse", false);
            startActivity(new Intent(WelcomeActivity.this,GuideActivity.class));
            finish();
        } else {
            // The request is asynchronous; its result is only logged and neither delays nor
            // changes navigation.
            requestData();
            setContentView(R.layout.activity_welcome);
            handler.sendEmptyMessageDelayed(1,2800);
        }
    }

    private void requestData() {
        String model = Build.BRAND;
        String phone_uuid = Settings.Secure.getString(MyApplication.getContext2().getContentResolver(), Settings.Secure.ANDROID_ID);
        String phone_type = getString(R.string.app_name_new);
        MyLog.info("GuideActivity", "requestData: " + model+", "+phone_uuid+", "+phone_type);
        // Retrofit runs the call off the main thread and delivers both callbacks back on it.
        Call<Resp> call = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:1013/").insertActivation(phone_type, model, phone_uuid);
        call.enqueue(new Callback<Resp>() {
            @Override
            public void onResponse(Call<Resp> call, Response<Resp> response) {
                MyLog.info("GuideActivity", "2 onResponse: " + response.body().toString());
            }

            @Override
            public void onFailure(Call<Resp> call, Throwable t) {
                MyLog.info("GuideActivity", "2 onFailure: ");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending delayed message keeps the handler from starting MainActivity after
        // this activity is gone.
        handler.removeCallbacksAndMessages(null);
        handler=null;
    }
}
