/*
 * Connects HomeFragment's bound view fields and its onClick handler to the inflated layout. The
 * constructor first lets the base binding handle the same source view. It then looks up each
 * required view by id, casts it to the field's type and stores it on the fragment. On twelve views
 * it installs a debounced listener that forwards the click to target.onClick. It keeps each
 * clickable view so that unbind can detach the listeners, null the fragment's fields and finally
 * call the base unbind. Each instance can be unbound only once.
 */
package com.jalsator.wzzyy.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, and that null is what marks the binding as already cleared.
   */
  private HomeFragment target;

  /**
   * These view references exist so unbind can remove the listeners; five of them (the "yin" tiles)
   * are also stored in fields on the fragment.
   */
  private View companyLayoutyinView;

  private View productLayoutyinView;

  private View eduLayoutyinView;

  private View marketLayoutyinView;

  private View roomLayoutyinView;

  private View makeVideoLayoutView;

  private View makeAudioLayoutView;

  private View companyLayoutView;

  private View marketLayoutView;

  private View eduLayoutView;

  private View productLayoutView;

  private View clothesLayoutView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    // The base binding works on the same source view before this class's own lookups.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type. The quoted description goes into that error message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    target.audioIv = Utils.findRequiredViewAsType(source, R.id.audio_iv, "field 'audioIv'", ImageView.class);
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.video_iv, "field 'videoIv'", ImageView.class);
    target.videoEditIv = Utils.findRequiredViewAsType(source, R.id.video_edit_iv, "field 'videoEditIv'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // For views that are both a field and a click target, the view is looked up once, then cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.company_layoutyin, "field 'mCompanyLayoutyin' and method 'onClick'");
    target.mCompanyLayoutyin = Utils.castView(view, R.id.company_layoutyin, "field 'mCompanyLayoutyin'", LinearLayout.class);
    companyLayoutyinView = view;
    // The debounced listener drops a repeat click that arrives too soon after the last one, so a
    // double tap does not push the same fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_layoutyin, "field 'mProductLayoutyin' and method 'onClick'");
    target.mProductLayoutyin = Utils.castView(view, R.id.product_layoutyin, "field 'mProductLayoutyin'", LinearLayout.class);
    productLayoutyinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edu_layoutyin, "field 'mEduLayoutyin' and method 'onClick'");
    target.mEduLayoutyin = Utils.castView(view, R.id.edu_layoutyin, "field 'mEduLayoutyin'", LinearLayout.class);
    eduLayoutyinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_layoutyin, "field 'mMarketLayoutyin' and method 'onClick'");
    target.mMarketLayoutyin = Utils.castView(view, R.id.market_layoutyin, "field 'mMarketLayoutyin'", LinearLayout.class);
    marketLayoutyinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.room_layoutyin, "field 'mRoomLayoutyin' and method 'onClick'");
    target.mRoomLayoutyin = Utils.castView(view, R.id.room_layoutyin, "field 'mRoomLayoutyin'", LinearLayout.class);
    roomLayoutyinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the views are click targets only and get no fragment field.
    view = Utils.findRequiredView(source, R.id.make_video_layout, "method 'onClick'");
    makeVideoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_audio_layout, "method 'onClick'");
    makeAudioLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_layout, "method 'onClick'");
    companyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_layout, "method 'onClick'");
    marketLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edu_layout, "method 'onClick'");
    eduLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_layout, "method 'onClick'");
    productLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clothes_layout, "method 'onClick'");
    clothesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call to unbind fails here instead of calling setOnClickListener on references that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to a view hierarchy that is being torn
    // down.
    target.banner = null;
    target.backLayout = null;
    target.audioIv = null;
    target.videoIv = null;
    target.videoEditIv = null;
    target.titleLayout = null;
    target.mCompanyLayoutyin = null;
    target.mProductLayoutyin = null;
    target.mEduLayoutyin = null;
    target.mMarketLayoutyin = null;
    target.mRoomLayoutyin = null;

    // Each listener holds the fragment as target, so it is removed from its view before the
    // reference is dropped.
    companyLayoutyinView.setOnClickListener(null);
    companyLayoutyinView = null;
    productLayoutyinView.setOnClickListener(null);
    productLayoutyinView = null;
    eduLayoutyinView.setOnClickListener(null);
    eduLayoutyinView = null;
    marketLayoutyinView.setOnClickListener(null);
    marketLayoutyinView = null;
    roomLayoutyinView.setOnClickListener(null);
    roomLayoutyinView = null;
    makeVideoLayoutView.setOnClickListener(null);
    makeVideoLayoutView = null;
    makeAudioLayoutView.setOnClickListener(null);
    makeAudioLayoutView = null;
    companyLayoutView.setOnClickListener(null);
    companyLayoutView = null;
    marketLayoutView.setOnClickListener(null);
    marketLayoutView = null;
    eduLayoutView.setOnClickListener(null);
    eduLayoutView = null;
    productLayoutView.setOnClickListener(null);
    productLayoutView = null;
    clothesLayoutView.setOnClickListener(null);
    clothesLayoutView = null;

    // The base binding is released last, which reverses the order used in the constructor.
    super.unbind();
  }
}
