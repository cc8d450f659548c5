/*
 * Robolectric test that drives SmApi's pay, login and share entry points and PayDialog, using the
 * helpers inherited from SdkUi (main(), main, click, await). Every callback appends a line to
 * answers, and awaitAnswers blocks until the list reaches a given size, so the asserted strings
 * fix both the codes and their order. The Alipay steps first fetch an order number from the server
 * through ServiceFactory, so that service must answer for the test to run at all.
 */
package sm.suming.sdk;

import com.alipay.sdk.app.PayTask;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.SdkUi;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.util.PaySign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import sm.suming.sdk.bean.User;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.login.SdkLogin;
import sm.suming.sdk.pay.PayListener;
import sm.suming.sdk.pay.SdkPay;
import sm.suming.sdk.share.SdkShare;
import sm.suming.sdk.share.WXShare;
import sm.suming.sdk.view.PayDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmApiTest extends SdkUi {
    /**
     * Filled in callback order; cleared between the SDK part and the dialog part of the test.
     */
    private final List<String> answers = new ArrayList<>();

    private SdkPay pay() {
        return new SdkPay() {
            @Override
            public void payResult(int result, int platform) {
                answers.add("pay " + result + " " + platform);
            }
        };
    }

    /**
     * Waits until exactly n answers exist, so callers pass the running total (1, 2, 3, then 1
     * after the clear), not the number of new answers.
     */
    private void awaitAnswers(int n) throws InterruptedException {
        await(() -> answers.size() == n);
    }

    // J30: Alipay on a server order answers unpaid (1), then paid (0) on a test's paid answer;
    // WeChat, its login and share answer "not installed" (3); the pay dialog hands each on.
    @Test
    public void payLoginShareAnswerWithTheSdkCodes() throws Exception {
        main();
        SmApi.init(main);
        // Synchronous request; the order number it returns is reused for both Alipay payments
        // below.
        String merNo = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/").createOrder(
                RequestBody.create(MediaType.parse("application/json"), "{\"APPName\":\"文字转语音工具\",\"Payment\":\"1.5\"}"))
                .execute().body().getMerNo();
        Good good = new Good("文字转语音工具", 150);
        good.setSign(PaySign.getAlipayOrderSign(merNo, good));
        SmApi.Pay(4, merNo, good, pay());
        awaitAnswers(1);
        // Makes PayTask answer paid from here on; the flag is static and this test never sets it
        // back.
        PayTask.setTestResult(true);
        SmApi.Pay(4, merNo, good, pay());
        awaitAnswers(2);
        Good wx = new Good("文字转语音工具", 150, "文字转语音工具", "127.0.0.1", "brand", "id", "13912340030", "开业", "制作配音");
        wx.setSign(PaySign.getWxpayOrderSign(wx));
        // The WeChat payment is given no server order number, only the signed Good.
        SmApi.Pay(1, null, wx, pay());
        awaitAnswers(3);
        SmApi.Login(1, new SdkLogin() {
            @Override
            public void loginResult(int result, int platform, User user, String errInfo) {
                answers.add("login " + result + " " + platform);
            }
        });
        SmApi.Share(1, new WXShare(), new SdkShare() {
            @Override
            public void shareResult(int result, int platform) {
                answers.add("share " + result + " " + platform);
            }
        });
        // Login and share are never awaited, so this assert holds only if both answer before their
        // calls return.
        assertEquals("[pay 1 4, pay 0 4, pay 3 1, login 3 1, share 3 1]", answers.toString());

        answers.clear();
        PayListener listener = new PayListener() {
            @Override
            public void success(Good g) {
                answers.add("success");
            }

            @Override
            public void fail(Good g) {
                answers.add("fail");
            }

            @Override
            public void cancel(Good g) {
                answers.add("cancel");
            }
        };
        PayDialog payDialog = new PayDialog(main, wx, listener);
        payDialog.show();
        click(payDialog.findViewById(R.id.payWxBtn));
        awaitAnswers(1);
        // No wait follows the back button, so cancel must arrive during the click for the assert
        // to see it.
        click(payDialog.findViewById(R.id.backBtn));
        assertEquals("[fail, cancel]", answers.toString());
    }
}
