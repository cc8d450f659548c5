/*
 * A static page titled with the user agreement text, whose back area closes it. The layout comes
 * from getLayoutId. initViews finds the title and back views, and setupListeners uses them, so it
 * must run after initViews.
 */
package com.jalsator.wzzyy;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsator.wzzyy.newpkg.activity.BaseActivity;

public class MoreAboutActivity extends BaseActivity {
    TextView titleTv;
    LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_about;
    }

    @Override
    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    @Override
    protected void setupListeners() {
        titleTv.setText("用户协议");
        // Passing this routes clicks to onClick below, where ll_back is the only handled id.
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                closeActivity();
                break;

            default:
                break;
        }
    }
}
