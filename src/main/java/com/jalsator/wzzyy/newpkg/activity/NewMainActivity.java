/*
 * Hosts a two-page ViewPager tied to a TabLayout whose tabs use a custom text-and-icon view.
 * initData fills the parallel title and fragment lists that setupListeners hands to the adapter,
 * so tab i shows title i over fragment i. Selecting a tab swaps its text colour and icon and moves
 * the pager. Results from child screens are routed into the two fragments. The back key must be
 * pressed twice within two seconds to end the process.
 */
package com.jalsator.wzzyy.newpkg.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.newpkg.adapter.FragmentTabsAdapter;
import com.jalsator.wzzyy.newpkg.fragment.HomeFragment;
import com.jalsator.wzzyy.newpkg.fragment.ProductionFragment;
import com.garvolin.mylibraryingithub.LogUtils;

import java.util.ArrayList;

public class NewMainActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentTabsAdapter pagerAdapter;
    /**
     * Parallel to tabTitles: index i in both lists describes the same page. Both lists are empty
     * until initData runs.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String>tabTitles=new ArrayList<>();
    private HomeFragment homeFragment;
    private ProductionFragment productionFragment;
    /**
     * Time of the last back press that showed the exit prompt. It starts at zero, so the first
     * press always prompts.
     */
    private long lastBackPressTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setActivity(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_main;
    }

    @Override
    protected void initViews() {

        viewPager = (ViewPager) findViewById(R.id.new_main_vp);
        tabLayout = (TabLayout) findViewById(R.id.new_main_tab);

    }

    @Override
    protected void setupListeners() {

        // With only two pages, a limit of 2 keeps both fragments' views alive, so switching tabs
        // does not rebuild the other page.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter=new FragmentTabsAdapter(getSupportFragmentManager());
        // Relies on initData having already filled both lists. With empty lists getCount() is zero
        // and the tab styling loop below does nothing.
        pagerAdapter.setData(fragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        //隐藏指示器
        tabLayout.setSelectedTabIndicatorHeight(0);

        // setupWithViewPager has created one tab per adapter page, so getTabAt(i) is non-null
        // here. Tab 0 starts in the selected style and tab 1 in the unselected one. The listener
        // below applies the same colours and icons, so a style change must be made in both places.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.new_item_mainvp);
            TextView txt=tab.getCustomView().findViewById(R.id.new_item_mainvp_tv);
            txt.setText(tabTitles.get(i));
            switch (i){
                case 0:
                    TextView tabTxt=tab.getCustomView().findViewById(R.id.new_item_mainvp_tv);
                    tabTxt.setSelected(true);
                    tabTxt.setTextColor(Color.parseColor("#fc4545"));
                    ImageView iv=tab.getCustomView().findViewById(R.id.new_item_mainvp_iv);
                    iv.setImageResource(R.mipmap.home1);
                    break;
                case 1:
                    TextView tabTxt1=tab.getCustomView().findViewById(R.id.new_item_mainvp_tv);
                    tabTxt1.setSelected(false);
                    tabTxt1.setTextColor(Color.parseColor("#1c2a34"));
                    ImageView iv1=tab.getCustomView().findViewById(R.id.new_item_mainvp_iv);
                    iv1.setImageResource(R.mipmap.production0);
                    break;
            }
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTxt=tab.getCustomView().findViewById(R.id.new_item_mainvp_tv);
                tabTxt.setSelected(true);
                tabTxt.setTextColor(Color.parseColor("#fc4545"));
                ImageView iv=tab.getCustomView().findViewById(R.id.new_item_mainvp_iv);
                // Only two positions exist, so any position other than 0 gets the production icon.
                iv.setImageResource(tab.getPosition()==0?R.mipmap.home1:R.mipmap.production1);
                // Keeps the pager in step when the user taps a tab instead of swiping.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTxt=tab.getCustomView().findViewById(R.id.new_item_mainvp_tv);
                tabTxt.setSelected(false);
                tabTxt.setTextColor(Color.parseColor("#1c2a34"));
                ImageView iv=tab.getCustomView().findViewById(R.id.new_item_mainvp_iv);
                iv.setImageResource(tab.getPosition()==0?R.mipmap.home0:R.mipmap.production0);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        // Insertion order fixes tab order: title 0 pairs with homeFragment and title 1 with
        // productionFragment.
        tabTitles.add("制作");
        tabTitles.add("作品");
        homeFragment=new HomeFragment();
        productionFragment=new ProductionFragment();
        fragments.add(homeFragment);
        fragments.add(productionFragment);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logError("newhome  "+resultCode);
        // 102 is the code NewModleActivity sets when it returns the chosen template in the "text"
        // extra. data is read without a null check, so that sender must always attach an Intent.
        if (resultCode==102){
            String text=data.getStringExtra("text");
            homeFragment.setInputText(text);
        }
        // Matches the code NewPayActivity sets after a successful payment. The home input is reset
        // to a welcome line built from the app name, the file list is reloaded and the pager moves
        // to the second page.
        if (resultCode==200){
            homeFragment.setInputText("欢迎使用"+getResources().getString(R.string.app_name_new));
            productionFragment.refreshFiles();
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Example: presses at 1000 ms and 2500 ms are 1500 ms apart, which is not over 2000,
            // so the second press exits. Presses at 1000 ms and 3500 ms are 2500 ms apart, so the
            // second press prompts again and restarts the window.
            if ((currentTime - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                // Ends the whole process rather than finishing only this activity.
                System.exit(0);
            }
            // Consuming every back press means the default back handling never runs on this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onClick(View v) {

    }
}
