/*
 * Shows the home screen: a banner carousel filled from a remote banner list, plus a grid of tiles
 * that open other screens. Views are bound by ButterKnife when the view is created, and the
 * unbinder is kept so onDestroy can release them. initView starts an asynchronous banner request
 * whose callback fills and starts the carousel. Each category tile posts a sticky AudioEvent
 * carrying its label, then stacks ClassFragment over this one. The audio tile stacks MakeFragment
 * instead. A preference flag is read during listener setup and set to false on every pause.
 */
package com.jalsator.wzzyy.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.youth.banner.Banner;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.BannerEntry;
import com.jalsator.media.base.AudioEvent;
import com.jalsator.wzzyy.fragment.home.ClassFragment;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;
import com.jalsator.wzzyy.view.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment {
    /**
     * Log tag, taken from the class's simple name.
     */
    private final String tag = HomeFragment.class.getSimpleName();

    /**
     * Filled by HomeFragment_ViewBinding when bind runs, and set back to null by unbind; only use
     * these between those two calls.
     */
    @BindView(R.id.banner)Banner banner;
    @BindView(R.id.audio_iv)ImageView audioIv;
    @BindView(R.id.video_iv)ImageView videoIv;
    @BindView(R.id.video_edit_iv)ImageView videoEditIv;
    @BindView(R.id.ll_back)LinearLayout backLayout;
    @BindView(R.id.title_layout)RelativeLayout titleLayout;
    @BindView(R.id.company_layoutyin)LinearLayout mCompanyLayoutyin;
    @BindView(R.id.product_layoutyin)LinearLayout mProductLayoutyin;
    @BindView(R.id.edu_layoutyin)LinearLayout mEduLayoutyin;
    @BindView(R.id.market_layoutyin)LinearLayout mMarketLayoutyin;
    @BindView(R.id.room_layoutyin)LinearLayout mRoomLayoutyin;

    /**
     * Rebuilt on each successful banner response, with one URL per entry in the same order as the
     * response list.
     */
    private ArrayList<String> imageUrls;
    /**
     * Reads true until onPause has stored false under the same preference name and key, because
     * the read uses true as its default.
     */
    private boolean homeFlag;

    private List<BannerEntry> bannerEntries;
    private Unbinder unbinder;
    /**
     * Kept so onDestroy can cancel a request that is still in flight; it stays null when the
     * device was offline at load time.
     */
    private Call<List<BannerEntry>> bannerCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view; attaching
        // it here as well would add it to the container twice.
        View view= inflater.inflate(R.layout.fragment_home, container, false);
        // Binding runs before the super call, so any bound field the base class touches during its
        // setup is already set.
        unbinder=ButterKnife.bind(this,view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // title is a view that comes from the base class.
        title.setText("首页");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The preference name and the key are the same string, and the default of true applies
        // until onPause first writes false.
        homeFlag= new PreferenceHelper(getContext(),"isFalseHome").getBoolean("isFalseHome",true);
        MyLog.info(tag,"initData: "+homeFlag);
    }

    @Override
    public void initView() {
        super.initView();
        // The request is only queued here and its callback runs later on the main thread, so the
        // style, loader and timing set below are already in place when the callback calls
        // setImages and start.
        loadBanners();
        banner.setBannerStyle(1);//设置banner样式
        banner.setImageLoader(new GlideImageLoader());//设置图片加载器
        banner.isAutoPlay(true);//设置是否自动轮播
        // Delay between slides, in milliseconds.
        banner.setDelayTime(3500);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The back control is hidden on this screen.
        backLayout.setVisibility(View.GONE);
    }

    /**
     * The binding class forwards a click on each listed id to this method; ids without a case
     * below do nothing here.
     */
    @OnClick({R.id.make_video_layout, R.id.make_audio_layout,
            R.id.company_layout, R.id.market_layout,
            R.id.edu_layout, R.id.product_layout,
            R.id.clothes_layout, R.id.room_layoutyin,
            R.id.company_layoutyin, R.id.product_layoutyin,
            R.id.edu_layoutyin, R.id.market_layoutyin})
    @Override
    public void onClick(View v) {
        // 切换fragment，将HomeFragment隐藏起来，添加新的fragment
        switch (v.getId()) {
            // Hiding this fragment rather than replacing it keeps its views and the running
            // carousel alive. addToBackStack lets Back pop the new fragment and show this one
            // again.
            case R.id.make_audio_layout:
                getFragmentManager().beginTransaction()
                        .hide(this)
                        .add(R.id.main_fragment_layout,new MakeFragment()).addToBackStack(null).commit();
                break;
            case R.id.company_layout:
                // Posted sticky, so ClassFragment still receives the label even if it registers
                // with EventBus after the post. The category cases below differ only in the label
                // they send.
                EventBus.getDefault().postSticky(new AudioEvent("企业彩铃"));
                getFragmentManager().beginTransaction().hide(this).
                        add(R.id.main_fragment_layout, ClassFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.market_layout:
                EventBus.getDefault().postSticky(new AudioEvent("金融彩铃"));
                getFragmentManager().beginTransaction().hide(this).
                        add(R.id.main_fragment_layout, ClassFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.edu_layout:
                EventBus.getDefault().postSticky(new AudioEvent("搞怪彩铃"));
                getFragmentManager().beginTransaction().hide(this).
                        add(R.id.main_fragment_layout, ClassFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.product_layout:
                EventBus.getDefault().postSticky(new AudioEvent("其他彩铃"));
                getFragmentManager().beginTransaction().hide(this).
                        add(R.id.main_fragment_layout, ClassFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.company_layoutyin:
                EventBus.getDefault().postSticky(new AudioEvent("企业宣传"));
                getFragmentManager().beginTransaction().hide(this).
                        add(R.id.main_fragment_layout, ClassFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.product_layoutyin:
                EventBus.getDefault().postSticky(new AudioEvent("产品宣传"));
                getFragmentManager().beginTransaction().hide(this).
                        add(R.id.main_fragment_layout, ClassFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.edu_layoutyin:
                EventBus.getDefault().postSticky(new AudioEvent("教育培训"));
                getFragmentManager().beginTransaction().hide(this).
                        add(R.id.main_fragment_layout, ClassFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.market_layoutyin:
                EventBus.getDefault().postSticky(new AudioEvent("商场超市"));
                getFragmentManager().beginTransaction().hide(this).
                        add(R.id.main_fragment_layout, ClassFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.clothes_layout:
                EventBus.getDefault().postSticky(new AudioEvent("服装卖场"));
                getFragmentManager().beginTransaction().hide(this).
                        add(R.id.main_fragment_layout, ClassFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.room_layoutyin:
                EventBus.getDefault().postSticky(new AudioEvent("美食餐厅"));
                getFragmentManager().beginTransaction().hide(this).
                        add(R.id.main_fragment_layout, ClassFragment.getInstance()).addToBackStack(null).commit();
                break;
        }
    }

    /**
     * 拿到轮播图
     */
    private void loadBanners() {
        // When offline, a toast is shown and no request is made, so bannerCall is not assigned and
        // the carousel never starts.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getContext(), "网络不畅通~");
        } else {
            ApiService service = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/");
            // The query string is passed unchanged to the banner endpoint.
            bannerCall = service.getBanners("文字转语音工具");
            // 异步请求轮播图
            bannerCall.enqueue(new Callback<List<BannerEntry>>() {
                @Override
                public void onResponse(Call<List<BannerEntry>> call, Response<List<BannerEntry>> response) {
                    // Retrofit returns a null body for a non-2xx response, so a failed status
                    // leaves the carousel unfilled, just as an empty list does.
                    bannerEntries = response.body();
                    if (GeneralUtils.notEmptyCollection(bannerEntries)) {
                        imageUrls = new ArrayList<>();
                        // Each entry contributes its image URL; for example, a response with 3
                        // entries gives a 3-item carousel in the same order.
                        for (int i = 0; i < bannerEntries.size(); i++) {
                            imageUrls.add(bannerEntries.get(i).getPngurl());
                        }
                        banner.setImages(imageUrls);
                        // start comes after setImages so the carousel runs with the newly built
                        // list.
                        banner.start();
                    }
                }

                @Override
                public void onFailure(Call<List<BannerEntry>> call, Throwable t) {
                    // Network errors, and the cancellation made in onDestroy, end up here and are
                    // only printed; the carousel stays as it was.
                    t.printStackTrace();
                }
            });

        }
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Written on every pause, so later reads in initListeners see false.
        new PreferenceHelper(getContext(), "isFalseHome").putBoolean("isFalseHome", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when loadBanners took the offline branch.
        if (bannerCall != null) {
            // 取消轮播图请求
            bannerCall.cancel();
        }
        if (GeneralUtils.notNull(unbinder)) {
            // Clears the bound view fields and click listeners; no code should use the bound views
            // after this line.
            unbinder.unbind();
        }
    }
}
