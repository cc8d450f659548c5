/*
 * Runs the login screen. It prefills the phone number saved by the last successful login, checks
 * the phone and password, and sends them with the password MD5-hashed. On success it records the
 * login state in preferences, posts a sticky AudioEvent and pops itself. It also opens
 * registration and password recovery over itself in the same container, and it receives LoginEvent
 * posts so a recovered password can be used to log in at once. getInstance supplies one shared
 * instance, and onDestroy cancels a pending login call and releases the bindings.
 */
package com.jalsator.wzzyy.fragment.mine;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.media.base.AudioEvent;
import com.jalsator.wzzyy.MoreAboutActivity;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.LoginEvent;
import com.jalsator.wzzyy.entry.NewLoginResp;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment {
    private String tag = LoginFragment.class.getSimpleName();

    @BindView(R.id.register)
    TextView registerText;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.psd_edit)
    EditText psdEdit;
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.tv_user)
    TextView mTvUser;
    /**
     * Created lazily by getInstance and kept in a static field; the register and forget-password
     * branches hide this shared instance.
     */
    private static Fragment instance;
    private Unbinder unbinder;
    private Call<NewLoginResp> loginCall;
    /**
     * Created in login and dismissed in both callbacks, so it is non-null only after a request has
     * been sent.
     */
    private Dialog loadingDialog;

    public LoginFragment() {
    }

    public static Fragment getInstance() {
        if (GeneralUtils.isNull(instance)) {
            // The second check inside the lock makes two threads that both saw null create only
            // one fragment.
            synchronized (LoginFragment.class) {
                if (GeneralUtils.isNull(instance)) {
                    instance = new LoginFragment();
                }
            }
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        super.onCreateView(inflater, container, savedInstanceState);
        mTvUser.getPaint().setUnderlineText(true); //下划线
        return mRootView;
    }

    @Override
    public void initView() {
        super.initView();
        // Reads the phone number that a successful login stored under the username key; on the
        // first run this is null, which leaves the field empty.
        PreferenceHelper helper = new PreferenceHelper(getContext(), "username");
        String username = helper.getString("username", null);
        phoneEdit.setText(username);
    }

    @Override
    public void initListeners() {
        super.initListeners();

    }

    /**
     * Routes clicks by view id to login, to registration or password recovery, back, or the
     * user-terms activity.
     */
    @Override
    @OnClick({2131624650, 2131624299, 2131624300, 2131624302, 2131624303, 2131624298, 2131624305})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                if (mCbAgree.isChecked()) {
                    String phone = phoneEdit.getText().toString();
                    String password = psdEdit.getText().toString();
                    login(phone, password);
                } else {
                    Toast.makeText(getActivity(), "请先同意本用户协议", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register:
                // The new screen is added over the hidden login screen instead of replacing it,
                // and the back-stack entry lets popBackStack show the login screen again with its
                // fields intact.
                getFragmentManager().beginTransaction().hide(getInstance())
                        .add(R.id.main_fragment_layout, new RegisterFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.forget_pwd:
                getFragmentManager().beginTransaction().hide(getInstance())
                        .add(R.id.main_fragment_layout, new FindPasswordFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_user:
                Intent intent = new Intent(getActivity(), MoreAboutActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    public void login(String phone, String password) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getContext(), "当前网络不可用");
        } else if (!GeneralUtils.isPhoneNumber(phone) || GeneralUtils.isBlank(password)) {
            ToastUtil.show(getContext(), "用户名或密码错误");
        } else {
            loadingDialog = DialogUIUtils.showLoading(getContext(), "正在加载", true,
                    false, false, false).show();
            MyLog.info(tag, "phone: " + phone);
            // The password is sent as its MD5 hash.
            String jsonString = GeneralUtils.toJsonString(new String[]{"User_Phone", "User_Pwd"}, new String[]{phone, GeneralUtils.md5(password)});
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
            loginCall = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:1011/")
                    .login("文字转语音工具", requestBody);

            loginCall.enqueue(new Callback<NewLoginResp>() {
                @Override
                public void onResponse(Call<NewLoginResp> call, Response<NewLoginResp> response) {
                    NewLoginResp newLoginResp = response.body();

                    MyLog.info(tag, String.valueOf(newLoginResp));
                    // The dialog is dismissed before the body is checked, so it closes on every
                    // outcome, including a null body.
                    loadingDialog.dismiss();
                    // A null body and any state other than SUCCESS both count as a failed login.
                    if (GeneralUtils.notNull(newLoginResp) && "SUCCESS".equals(newLoginResp.getCreateState())) {
                        PreferenceHelper helper = new PreferenceHelper(getContext(), "isLogin");
                        helper.putBoolean("isLogin", true);

                        PreferenceHelper helper1 = new PreferenceHelper(getContext(), "username");
                        helper1.putString("username", phone);

                        // A sticky post keeps the event available to subscribers that register
                        // after this point.
                        EventBus.getDefault().postSticky(new AudioEvent("login"));

                        getFragmentManager().popBackStack();
                    } else {
                        ToastUtil.show(getContext(), "用户名或密码错误");
                    }
                }

                @Override
                public void onFailure(Call<NewLoginResp> call, Throwable t) {
                    loadingDialog.dismiss();
                    ToastUtil.show(getContext(), "用户名或密码错误");
                    MyLog.info(tag, t.getMessage());
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("登录");
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(LoginEvent event) {
        MyLog.info(tag, event.getPhone());
        String psd = event.getPassword();
        String phone = event.getPhone();
        // Both values must be non-blank; otherwise the event changes nothing on screen and starts
        // no login.
        if (GeneralUtils.notBlank(phone) && GeneralUtils.notBlank(psd)) {
            phoneEdit.setText(phone);
            psdEdit.setText(psd);
            login(phone, psd);
        }
        // Any sticky AudioEvent is removed on every LoginEvent, whether or not a login was started
        // here.
        AudioEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(AudioEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loginCall is set only when a request was sent, so it stays null if the user never got
        // past validation.
        if (GeneralUtils.notNull(loginCall)) {
            loginCall.cancel();
        }

        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
