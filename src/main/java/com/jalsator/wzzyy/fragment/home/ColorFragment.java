/*
 * Shows the screen for the ringtone layout, with the back row made visible and a fixed title.
 * Views are bound in onCreateView before the base class runs, and they are unbound in onDestroy.
 */
package com.jalsator.wzzyy.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment;

public class ColorFragment extends BaseFragment {
    private Unbinder unbinder;
    private String TAG = ColorFragment.class.getSimpleName();
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        // The back row is shown explicitly here.
        backLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("彩铃定制");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onDestroy runs without onCreateView having bound
        // anything.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
