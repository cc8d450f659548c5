/*
 * Full-screen onboarding pager that shows four guide images, with a row of dots marking the
 * current page. A start button opens MainActivity and finishes this screen. onCreate wires the
 * button and fires an asynchronous ApiService request whose result is only logged. It then builds
 * the pages and, from their count, the dots. onPageSelected keeps the dots, the dot row and the
 * button in step with the page: the last page hides the dots and shows the button.
 */
package com.jalsator.wzzyy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalsator.wzzyy.adapter.ViewPagerAdapter;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.Resp;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements
        OnPageChangeListener {

    /**
     * Holds one ImageView per guide image, in guideImages order; both the adapter and the number
     * of dots come from this list.
     */
    private List<View> pageViews;
    private int[] guideImages;

    private ImageView pointView;
    /**
     * Indexed like the pages, so pointViews[position] is the dot for page position.
     */
    private ImageView[] pointViews;

    private ViewPager viewPager;
    private ViewGroup pointContainer;
    private TextView startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Hides the status bar so the guide images fill the screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_guide);
        startButton = (TextView) findViewById(R.id.guide_ib_start);
        startButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });

        // initPoints reads pageViews.size(), so initViewPager must run first or the dot setup
        // would throw on a null list.
        requestData();
        initViewPager();
        initPoints();
    }

    private void requestData() {
        String app_name = getString(R.string.app_name_new);
        MyLog.info(TAG, "requestData: , " + app_name + ", ");
        // Builds the service against a fixed base URL; the call sends the app name and an empty
        // second argument.
        ApiService apiService = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:1013/");
        Call<Resp> openDownload = apiService.openDownload(app_name, "");
        // enqueue runs the request asynchronously, so onCreate does not wait for it; either
        // outcome is only logged and nothing on screen depends on it.
        openDownload.enqueue(new Callback<Resp>() {
            @Override
            public void onResponse(Call<Resp> call, Response<Resp> response) {
                MyLog.info(TAG, "onResponse: " + response.body().toString());
            }

            @Override
            public void onFailure(Call<Resp> call, Throwable throwable) {
                MyLog.info(TAG, "onFailure: ");
            }
        });
    }

    private static final String TAG = "GuideActivity";

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.guide_vp);
        guideImages = new int[]{R.mipmap.guide1, R.mipmap.guide2,
                R.mipmap.guide3, R.mipmap.guide4};
        pageViews = new ArrayList<View>();
        for (int i = 0, size = guideImages.length; i < size; i++) {
            // MATCH_PARENT in both directions, so each image, set as a background, is stretched to
            // fill its page.
            LayoutParams params = new LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(guideImages[i]);
            pageViews.add(imageView);
        }

        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(vpAdapter);
        // Only onPageSelected of the three listener methods does any work.
        viewPager.setOnPageChangeListener(this);
    }

    private void initPoints() {
        pointContainer = (ViewGroup) findViewById(R.id.guide_ll_point);
        pointViews = new ImageView[pageViews.size()];
        for (int i = 0, size = pageViews.size(); i < size; i++) {
            pointView = new ImageView(this);
            // Each dot is a square 8 dp wide, converted to pixels, while the 3 passed to
            // setMargins is raw pixels, not dp.
            int px = DensityUtils.dp2px(getApplicationContext(), 8.0F);
            MyLog.info("abc", px + " px");
            LayoutParams layoutParams = new LayoutParams(px, px);
            layoutParams.setMargins(3, 0, 3, 0);
            pointView.setLayoutParams(layoutParams);
            pointViews[i] = pointView;
            // Page 0 is shown first, so only its dot starts blue.
            if (i == 0) {
                pointView.setBackgroundResource(R.drawable.point_blue);
            } else {
                pointView.setBackgroundResource(R.drawable.point_gray);
            }
            pointContainer.addView(pointViews[i]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The selected dot turns blue and every other dot gray; position is the zero-based page
        // index and must stay below guideImages.length.
        for (int i = 0, size = guideImages.length; i < size; i++) {
            pointViews[position].setBackgroundResource(R.drawable.point_blue);
            if (position != i) {
                pointViews[i].setBackgroundResource(R.drawable.point_gray);
            }
        }
        // With four images the last index is 3. Selecting page 3 shows the start button and hides
        // the dots, and swiping back to any of pages 0 to 2 reverses that.
        if (position == guideImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
            pointContainer.setVisibility(View.GONE);

        } else {
            startButton.setVisibility(View.GONE);
            pointContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
