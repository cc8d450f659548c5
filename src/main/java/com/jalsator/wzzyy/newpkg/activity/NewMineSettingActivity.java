/*
 * Shows an about screen: the shared title bar is relabelled, its confirm action is hidden, and the
 * installed version name is read and displayed. The back icon closes the screen.
 */
package com.jalsator.wzzyy.newpkg.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.wzzyy.R;

public class NewMineSettingActivity extends BaseActivity {

    private TextView titleView;
    private TextView sureView;
    private ImageView backView;
    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_minesetting;
    }

    @Override
    protected void initViews() {
        titleView=(TextView) findViewById(R.id.title_title);
        sureView=(TextView) findViewById(R.id.title_sure);
        backView=(ImageView) findViewById(R.id.title_back);
        versionView=(TextView) findViewById(R.id.version_tv);

        // Only the back icon is wired to onClick, so title_back is the only id its switch needs.
        backView.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {
        titleView.setText("关于我们");
        sureView.setVisibility(View.INVISIBLE);

        versionView.setText("版本 v"+getVersionName());
    }
    /**
     * Reads this app's own package info with no flags. On any exception it prints the trace and
     * returns an empty string, so the label then shows only the "版本 v" prefix.
     */
    private String getVersionName() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                closeActivity();
                break;
        }
    }
}
