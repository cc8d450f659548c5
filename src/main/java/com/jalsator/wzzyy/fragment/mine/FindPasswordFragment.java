/*
 * Runs the password-recovery screen on the register layout: the user enters a phone number,
 * requests an SMS code, types the code and a new password, and submits. Pressing send_code
 * requests a code and starts a 45-second countdown driven by the handler; the label stays
 * unclickable until the count ends. The code returned by the server is kept in smsCode, and the
 * submit step compares the typed code with it locally before sending the phone number and new
 * password. On success the fragment pops itself off the back stack and posts a LoginEvent with the
 * credentials, so the login screen can sign in with them. onDestroy stops the countdown, cancels a
 * pending SMS call and releases the view bindings.
 */
package com.jalsator.wzzyy.fragment.mine;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalsator.wzzyy.MoreAboutActivity;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.LoginEvent;
import com.jalsator.wzzyy.entry.NewLoginResp;
import com.jalsator.wzzyy.entry.PhoneSms;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class FindPasswordFragment extends BaseFragment {
    private String tag = FindPasswordFragment.class.getSimpleName();

    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.set_psd_edit)
    EditText setPsdEdit;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.register_btn)
    Button findBtn;
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.tv_user)
    TextView mTvUser;
    private Unbinder unbinder;
    @BindView(R.id.send_code)
    TextView sendCodeText;
    /**
     * 获取验证码倒计时
     */
    private static int countdown = 45;
    /**
     * Holds the code returned by the SMS request and is filled in only by that callback.
     */
    private String smsCode;
    /**
     * Kept so onDestroy can cancel a code request that is still in flight.
     */
    private Call<PhoneSms> smsCall;

    public FindPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The register layout is reused; initData relabels its title and its main button for this
        // screen.
        View mRootView = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        super.onCreateView(inflater, container, savedInstanceState);
        mTvUser.getPaint().setUnderlineText(true); //下划线
        return mRootView;
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("找回密码");
        findBtn.setText("完成");
    }

    @Override
    @OnClick({R.id.tv_user, R.id.register_btn, R.id.send_code, R.id.ll_back})
    public void onClick(View v) {
        // Every branch whose check fails shows a toast and breaks out, so nothing further runs for
        // that click.
        switch (v.getId()) {
            case R.id.tv_user:
                Intent intent = new Intent(getActivity(), MoreAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.send_code:
                String tel = phoneEdit.getText().toString();
                MyLog.info(tag, tel);

                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getContext(), "当前网络不可用");
                    break;
                }

                if (GeneralUtils.isPhoneNumber(tel)) {
                    // The code request runs asynchronously, and the countdown below starts at once
                    // without waiting for the reply; a failed request is only printed.
                    smsCall = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/").sendSms(tel);
                    smsCall.enqueue(new Callback<PhoneSms>() {
                        @Override
                        public void onResponse(Call<PhoneSms> call, Response<PhoneSms> response) {
                            PhoneSms phoneSms = response.body();
                            // A response with no body leaves the previous smsCode unchanged.
                            if (GeneralUtils.notNull(phoneSms)) {
                                smsCode = phoneSms.getYzm();
                            }
                        }

                        @Override
                        public void onFailure(Call<PhoneSms> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });

                    // Message 1 starts the countdown. The label is made unclickable here, and only
                    // message 2 makes it clickable again.
                    handler.sendEmptyMessage(1);
                    sendCodeText.setTextColor(getResources().getColor(R.color.line_2));
                    sendCodeText.setClickable(false);

                } else {
                    ToastUtil.show(getContext(), "手机号输入有误");
                }
                break;
            case R.id.register_btn:
                // Nothing is validated or sent unless the agreement box is ticked.
                if (mCbAgree.isChecked()) {

                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtil.show(getContext(), "网络连接异常~");
                        break;
                    }

                    String code = codeEdit.getText().toString();
                    final String phone = phoneEdit.getText().toString();
                    final String password = setPsdEdit.getText().toString();

                    if (!GeneralUtils.isPhoneNumber(phone)) {
                        ToastUtil.show(getContext(), "请重新输入手机号");
                        break;
                    }

                    if (GeneralUtils.isBlank(code)) {
                        ToastUtil.show(getContext(), "请输入验证码");
                        break;
                    } else if (!code.equals(smsCode)) {
                        ToastUtil.show(getContext(), "验证码有误");
                        break;
                    }

                    if (!GeneralUtils.isValidPassword(password)) {
                        ToastUtil.show(getContext(), "请输入6位以上的密码");
                        break;
                    }

                    // Builds a JSON body from the two parallel arrays, pairing User_Phone with the
                    // phone number and User_Pwd with the password.
                    String jsonString = GeneralUtils.toJsonString(new String[]{"User_Phone", "User_Pwd"}, new String[]{phone, password});
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
                    ServiceFactory.createService(ApiService.class, "http://203.0.113.10:1011/")
                            .changePassword("文字转语音工具", requestBody)
                            .enqueue(new Callback<NewLoginResp>() {
                                @Override
                                public void onResponse(Call<NewLoginResp> call, Response<NewLoginResp> response) {
                                    NewLoginResp newLoginResp = response.body();
                                    if (GeneralUtils.isNull(newLoginResp)) {
                                        ToastUtil.show(getContext(), "服务器请求异常~");
                                    } else {
                                        // The createState string picks the outcome: SUCCESS, the
                                        // account-missing message, or anything else, which is
                                        // treated as a failure.
                                        String state = newLoginResp.getCreateState();
                                        MyLog.info(tag, state);
                                        if ("SUCCESS".equals(state)) {
                                            // Popping returns to the screen below. The posted
                                            // LoginEvent then lets a subscriber such as
                                            // LoginFragment.onEvent fill in the fields and log in
                                            // with the new password.
                                            getFragmentManager().popBackStack();
                                            EventBus.getDefault().post(new LoginEvent(phone, password));
                                        } else if ("Account does not exist".equals(state)) {
                                            ToastUtil.show(getContext(), "该手机号未注册~");
                                        } else {
                                            ToastUtil.show(getContext(), "修改密码失败，请重试~");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<NewLoginResp> call, Throwable t) {
                                    ToastUtil.show(getContext(), "服务器请求异常~");
                                }
                            });
                } else {
                    Toast.makeText(getActivity(), "请先同意本用户协议", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Runs the countdown on the main thread, and because countdown is static, every instance
     * shares it. Message 1 shows the current value and then decrements it. Starting at 45, the
     * label reads 45, 44 and so on, one second apart. After it shows 1, the value reaches 0, so
     * message 2 is sent at once, which re-enables the label and resets the count to 45.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    sendCodeText.setText("重新发送(" + countdown-- + "s)");
                    if (countdown > 0) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    sendCodeText.setText("重新获取验证码 ");
                    sendCodeText.setTextColor(getResources().getColor(R.color.subColor));
                    sendCodeText.setClickable(true);
                    countdown = 45;
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending countdown messages are dropped before the field is nulled, so no queued message
        // reaches handleMessage after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (GeneralUtils.notNull(smsCall)) {
            smsCall.cancel();
        }
        // unbinder is assigned only in onCreateView, so it stays null if the view was never
        // created.
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
