/*
 * Shows a picture full-screen and closes when the picture is tapped. onCreate binds the views and
 * then registers with EventBus. The sticky PicPathEvent handler loads the event's path into mainIv
 * with Glide on the main thread. onDestroy unregisters from the bus and releases the bindings.
 */
package com.jalsator.wzzyy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jalsator.wzzyy.entry.PicPathEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlterImgActivity extends AppCompatActivity {

    private static final String TAG = AlterImgActivity.class.getSimpleName();
    @BindView(R.id.main_iv)
    ImageView mainIv;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_img);
        unbinder = ButterKnife.bind(this);
        // Register only after ButterKnife.bind: a sticky PicPathEvent can be delivered during
        // register(), and the handler loads into mainIv.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    private void initViews() {

    }

    private void initData() {
    }

    @OnClick({R.id.main_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_iv:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Because the subscription is sticky, the most recent PicPathEvent posted with postSticky is
     * delivered at registration, even if it was posted before this activity was created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPicPathEvent(PicPathEvent picPathEvent) {
        String picPath = picPathEvent.getPicPath();
        Log.i(TAG, "onPicPathEvent: " + picPath);
        Glide.with(this).load(picPath).into(mainIv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep this finished
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
