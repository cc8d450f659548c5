/*
 * Registers a new account by phone number: the user asks for an SMS code, types it back with a
 * password, and submits. Clicks from four views all reach onClick, which branches on the view id.
 * Sending a code stores six random digits in verifyCode, requests an SMS (a reply with a body
 * replaces that value), and starts a countdown that disables the send button. Registering checks
 * the agreement box, network, phone, code and password in that order, then posts a JSON body;
 * success pops this fragment and posts a LoginEvent. onDestroy stops the countdown and the SMS
 * call before unbinding.
 */
package com.jalsator.wzzyy.fragment.mine;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import com.jalsator.wzzyy.MoreAboutActivity;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.LoginEvent;
import com.jalsator.wzzyy.entry.PhoneSms;
import com.jalsator.wzzyy.entry.Register;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class RegisterFragment extends BaseFragment {

    private Unbinder unbinder;
    private String TAG = RegisterFragment.class.getSimpleName();

    /**
     * Static, so every instance of this fragment shares one count. It starts at 45 and goes back
     * to 45 only when the countdown's end message runs.
     */
    private static int countdownSeconds = 45;
    /**
     * The value the typed code must equal at registration: six random digits on each send,
     * overwritten by the server's value when the SMS reply has a body.
     */
    private String verifyCode;
    // 获取验证码
    private Call<PhoneSms> smsCall;

    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.tv_user)
    TextView mTvUser;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.set_psd_edit)
    EditText setPsdEdit;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.send_code)
    TextView sendCodeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, v);
        super.onCreateView(inflater, container, savedInstanceState);
        // Underlines the text of the agreement link view.
        mTvUser.getPaint().setUnderlineText(true);


        return v;
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("注册");
    }

    @OnClick({R.id.tv_user, R.id.send_code, R.id.register_btn, R.id.ll_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_user:
                startActivity(new Intent(getActivity(), MoreAboutActivity.class));
                break;
            case R.id.send_code: {
                final String phone = phoneEdit.getText().toString();
                // Generated before the network and phone checks, so even a rejected send replaces
                // the previous code.
                verifyCode = GeneralUtils.randomDigits(6);
                MyLog.info(TAG, phone);
                // 1.判断网络是否连接
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getContext(), "当前网络不可用");
                    break;
                }
                // 2.判断手机号是否有效
                if (!GeneralUtils.isPhoneNumber(phone)) {
                    ToastUtil.show(getContext(), "手机号输入有误");
                    break;
                }
                // 获取验证码
                ApiService service = ServiceFactory.createService(ApiService.class, "http://203.0.113.1:8055/");
                // Stored so onDestroy can cancel it; a later send replaces the reference to the
                // earlier call.
                smsCall = service.sendSms(phone);
                smsCall.enqueue(new Callback<PhoneSms>() {
                    @Override
                    public void onResponse(Call<PhoneSms> call, Response<PhoneSms> response) {
                        Log.i(TAG, "onResponse: " + response);
                        PhoneSms body = response.body();
                        // A reply without a body leaves the random code in place, and onFailure
                        // only logs, so verifyCode keeps the local digits in both cases.
                        if (GeneralUtils.notNull(body)) {
                            verifyCode = body.getYzm();
                        }
                    }

                    @Override
                    public void onFailure(Call<PhoneSms> call, Throwable t) {
                        MyLog.info(TAG, t.getMessage());
                    }
                });

                // The countdown starts right after enqueue rather than on the reply, so it runs
                // whether or not the SMS request succeeds.
                countdownHandler.sendEmptyMessage(1);
                // 4.修改验证码按钮状态
                sendCodeText.setTextColor(getResources().getColor(R.color.line_2));
                // Turning off clicks blocks another send until message 2 turns them back on.
                sendCodeText.setClickable(false);
                break;
            }
            case R.id.register_btn:

                // None of the other checks run until the agreement box is ticked.
                if (mCbAgree.isChecked()) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtil.show(getContext(), "当前网络不可用");
                        break;
                    }
                    String code = codeEdit.getText().toString();
                    final String phone = phoneEdit.getText().toString();
                    final String password = setPsdEdit.getText().toString();
                    // 1.判断手机号是否有效
                    if (!GeneralUtils.isPhoneNumber(phone)) {
                        ToastUtil.show(getContext(), "请重新输入手机号");
                        break;
                    }
                    // 2.验证码是否有效
                    if (GeneralUtils.isBlank(code)) {
                        ToastUtil.show(getContext(), "请输入验证码");
                        break;
                    } else if (!code.equals(verifyCode)) {
                        ToastUtil.show(getContext(), "验证码有误");
                        break;
                    }
                    // 4.判断密码是否有效
                    if (!GeneralUtils.isValidPassword(password)) {
                        ToastUtil.show(getContext(), "请输入6位以上的密码");
                        break;
                    }
                    // User_Name is sent as the literal text "null", not as a JSON null.
                    String[] paramNames = {"User_Name", "User_Phone", "User_Pwd"};
                    String[] paramValues = {"null", phone, password};
                    String json = GeneralUtils.toJsonString(paramNames, paramValues);
                    // the request body holds the password, so only the phone number is logged
                    MyLog.info(TAG, phone);

                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

                    ApiService api = ServiceFactory.createService(ApiService.class, "http://203.0.113.1:1011/");
                    Call<Register> register = api.register("文字转语音工具", body);
                    register.enqueue(new Callback<Register>() {
                        @Override
                        public void onResponse(Call<Register> call, Response<Register> response) {
                            Register body = response.body();
                            // A null body, which Retrofit gives for a non-2xx status, gets the
                            // same toast as a failed request.
                            if (GeneralUtils.isNull(body)) {
                                ToastUtil.show(getContext(), "请求服务器出错啦~");
                                return;
                            }
                            String createState = body.getCreateState();
                            MyLog.info(TAG, createState);
                            // 注册成功
                            if ("SUCCESS".equals(createState)) {
                                getFragmentManager().popBackStack();
                                // The fragment is popped first, then the LoginEvent carries the
                                // phone and password so a subscriber can sign in with them.
                                EventBus.getDefault().post(new LoginEvent(phone, password));

                            }
                            // 手机号已注册
                            else if ("Account Exist".equals(createState)) {
                                ToastUtil.show(getContext(), "手机号已注册");

                            }
                            // 其他情况
                            else {
                                ToastUtil.show(getContext(), "注册失败，请重试");
                            }
                        }

                        @Override
                        public void onFailure(Call<Register> call, Throwable t) {
                            t.printStackTrace();
                            ToastUtil.show(getContext(), "请求服务器出错啦~");
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "请先同意本用户协议", Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }

    /**
     * Message 1 is one countdown tick and message 2 restores the send button; both run on the
     * looper of the thread that built the fragment.
     */
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Post-decrement shows the value before lowering it. From 45 the text reads
                    // 45s, then 44s a second later, down to 1s; the count is then 0, so message 2
                    // is sent at once.
                    sendCodeText.setText("重新发送"
                            + "(" + countdownSeconds-- + "s" + ")");
                    if (countdownSeconds > 0) {
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        countdownHandler.sendEmptyMessage(2);
                    }
                    break;

                case 2:
                    sendCodeText.setText("重新获取验证码 ");
                    sendCodeText.setTextColor(getResources().getColor(R.color.subColor));
                    sendCodeText.setClickable(true);
                    // Reset here so the next send counts down from 45 again.
                    countdownSeconds = 45;
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before the handler reference is dropped, so no queued message
        // runs after destroy.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler = null;
        // Cancelling a pending SMS request sends it to onFailure, which only logs.
        if (GeneralUtils.notNull(smsCall)) {
            smsCall.cancel();
        }
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
