/*
 * Binds the login screen's views to fields of LoginFragment and sends clicks on seven views to its
 * single onClick(View), then undoes all of it in unbind. The constructor looks up each view in
 * source by id and casts it where the fragment keeps a typed field. It also keeps a private
 * reference to every clickable view so unbind can detach that view's listener. unbind may run only
 * once after construction, because a second call throws. Both methods also hand off to
 * BaseFragment_ViewBinding for the parent class's bindings.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class LoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared in unbind, so a null value here also marks that the bindings are already gone.
   */
  private LoginFragment target;

  private View tvUserView;

  private View registerView;

  private View backView;

  private View forgetPwdView;

  private View weChatLoginView;

  private View qqLoginView;

  private View loginBtnView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The quoted description names the field in the library's error when the id is missing or the
    // view has another type.
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'mTvUser' and method 'onClick'");
    target.mTvUser = Utils.castView(view, R.id.tv_user, "field 'mTvUser'", TextView.class);
    tvUserView = view;
    // All seven listeners forward to the same target.onClick, which tells the views apart by id,
    // and the debouncing listener drops a rapid repeated click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'registerText' and method 'onClick'");
    target.registerText = Utils.castView(view, R.id.register, "field 'registerText'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.psdEdit = Utils.findRequiredViewAsType(source, R.id.psd_edit, "field 'psdEdit'", EditText.class);
    // From here on, views are bound only for clicks and get no field on the target, so only this
    // class holds them.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.we_chat_login, "method 'onClick'");
    weChatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login, "method 'onClick'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields keeps it from holding views after they are released.
    target.mCbAgree = null;
    target.mTvUser = null;
    target.registerText = null;
    target.phoneEdit = null;
    target.psdEdit = null;

    // Detaching each listener matters because the anonymous listeners capture target and would
    // otherwise keep it reachable from the views.
    tvUserView.setOnClickListener(null);
    tvUserView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    backView.setOnClickListener(null);
    backView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    weChatLoginView.setOnClickListener(null);
    weChatLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;

    // The parent unbinds after this class's own fields are cleared.
    super.unbind();
  }
}
