/*
 * Shows a non-cancelable payment dialog for one Good, with a WeChat and an Alipay button whose
 * visibility comes from the global Code flags. Clicking a pay button calls SmApi.Pay with a
 * numeric pay type and an SdkPay callback, then hides the buttons and shows a progress view. The
 * callback's result code is posted to the UI thread and mapped to the PayListener's success,
 * cancel or fail.
 */
package sm.suming.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rinzz.paysdk.R;

import sm.suming.sdk.Code;
import sm.suming.sdk.SmApi;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.pay.PayListener;
import sm.suming.sdk.pay.SdkPay;

/**
 * 支付对话框
 */
public class PayDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be an Activity, because startPay casts it to post payment results onto the UI thread.
     */
    Context context;
    View backBtn;
    ViewGroup payBtnLayout;
    ViewGroup progressLayout;
    Button payWxBtn;
    Button payAliBtn;
    Good good;
    PayListener payListener;

    public PayDialog(Context context, Good good, PayListener listener) {
        super(context, R.style.payDialog);
        this.context = context;
        this.good = good;
        this.payListener = listener;

        // The back key and outside touches cannot close the dialog, so backBtn is the only way out
        // before a result.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or every findViewById below returns null.
        setContentView(R.layout.dialog_pay);

        backBtn = findViewById(R.id.backBtn);
        payBtnLayout = (ViewGroup) findViewById(R.id.payBtnLayout);
        progressLayout = (ViewGroup) findViewById(R.id.progressLayout);
        payWxBtn = (Button) findViewById(R.id.payWxBtn);
        payAliBtn = (Button) findViewById(R.id.payAliBtn);

        backBtn.setOnClickListener(this);
        payWxBtn.setOnClickListener(this);
        payAliBtn.setOnClickListener(this);
        // If both flags are false, only the back button is left to press.
        payAliBtn.setVisibility(Code.useAlipay ? View.VISIBLE : View.GONE);
        payWxBtn.setVisibility(Code.useWxpay ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides both pay buttons so a second payment cannot be started while one is pending.
     */
    public void showProgressBar(){
        progressLayout.setVisibility(View.VISIBLE);
        payWxBtn.setVisibility(View.GONE);
        payAliBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            dismiss();
            // The listener hears cancel only after the dialog is dismissed.
            payListener.cancel(good);
        } else if (v.getId() == R.id.payWxBtn) {
            startPay(1); // 微信支付
        } else if (v.getId() == R.id.payAliBtn) {
            startPay(4); // 支付宝支付
        }

        // Runs after every click, the back button included.
        showProgressBar();//显示 进度条
    }



    private void startPay(int payType) {
        SmApi.Pay(payType, null, good, new SdkPay() {
            @Override
            public void payResult(final int code, int extra) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the result is dropped.
                        if (payListener != null) {
                            // 0 成功, -1 取消, 1 及其他 失败
                            switch (code) {
                                case 0:
                                    payListener.success(good);
                                    break;
                                case -1:
                                    payListener.cancel(good);
                                    break;
                                case 1:
                                    payListener.fail(good);
                                    break;
                                // Any unlisted code, for example 2, is reported as a failure just
                                // like 1; extra is never read.
                                default:
                                    payListener.fail(good);
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }
}
