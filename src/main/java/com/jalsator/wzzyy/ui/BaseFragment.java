/*
 * Base fragment that runs a fixed chain of overridable setup hooks from onCreateView, pops the
 * back stack when the optional back view is clicked, and stays registered on the default EventBus
 * only while resumed, so subclasses can override onMessageEvent.
 */
package com.jalsator.wzzyy.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.jalsator.wzzyy.R;
import com.jalsator.media.base.AudioEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {

    private static String TAG = BaseFragment.class.getSimpleName();

    @BindView(R.id.ll_back)
    LinearLayout back;

    @BindView(R.id.tv_title)
     protected TextView title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hooks run in this order before any view exists, since the view comes only from the
        // super call below.
        initTitle();
        initView();
        initData();
        initListeners();
        initListener();
        loadData();
        // Fragment's default returns null, so the fragment has no view unless a subclass overrides
        // this method.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void initView() {
    }

    public void initTitle() {
    }

    public void initListeners() {
    }

    public void initListener() {
    }

    public void initData() {}

    @OnClick({R.id.ll_back})
    @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Removes the top back-stack entry; the pop is queued rather than run at once.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }


    public void loadData() {
    }


    /**
     * 接收事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AudioEvent event) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids EventBus throwing on a second register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so events arrive only while the fragment is
        // resumed.
        EventBus.getDefault().unregister(this);
    }

}
