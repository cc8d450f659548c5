/*
 * Static screen that shows the usage guide layout and sets the title text. Views are bound in
 * onCreateView before BaseFragment's own setup runs, and released in onDestroy.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment;

public class UseGuideFragment extends BaseFragment {
    private Unbinder unbinder;
    private String tag = UseGuideFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_guide, container, false);
        // Binding comes before the super call, so any setup the base class does in onCreateView
        // already sees the bound views.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("使用指南");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No null check here, so onDestroy expects onCreateView to have run and set unbinder.
        unbinder.unbind();
    }
}
