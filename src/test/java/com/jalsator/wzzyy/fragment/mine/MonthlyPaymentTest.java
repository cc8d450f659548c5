/*
 * Drives the VIP purchase fragment under Robolectric against the stub server and checks the
 * prices, the user status and the orders it posts. Each test logs in (or stays logged out), opens
 * the main screen and then opens a new fragment through the SdkUi helpers. It waits until server
 * answers reach the views before asserting on them. order() reads the newest order the stub server
 * recorded, so it must be called after the pay tap that created that order and before any later
 * one.
 */
package com.jalsator.wzzyy.fragment.mine;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.SdkUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonthlyPaymentTest extends SdkUi {

    /**
     * Returns one field of the most recent recorded order as text. A missing key comes back as the
     * string "null" instead of throwing, while an empty order list makes get(-1) throw.
     */
    private static String order(String key) {
        List<Map<String, Object>> orders = StubServer.orders();
        return String.valueOf(orders.get(orders.size() - 1).get(key));
    }

    // J26: the server's VIP prices and the user's status; a month by Alipay answers unpaid, a year
    // by WeChat asks to install WeChat; once the server has the payment the days left show.
    @Test
    public void pricesStatusAndPay() throws Exception {
        String phone = "13912340026";
        loggedIn(phone);
        main();
        MonthlyPaymentFragment vip = open(new MonthlyPaymentFragment());
        // The assertions below read views filled by server answers, so the test first waits for
        // the status text to change; until it does, the name and prices may not be set yet.
        await(() -> "当前暂未开通会员".equals(text(vip, R.id.remaining_day_tv)));
        assertEquals(phone, text(vip, R.id.username_tv));
        assertEquals("30元 150元 180元 258元 360元 398元 ￥30", String.join(" ", text(vip, R.id.om_price_tv),
                text(vip, R.id.hp_tv), text(vip, R.id.hcp_tv), text(vip, R.id.ay_price_tv), text(vip, R.id.ay_cast_tv),
                text(vip, R.id.lifelong_cast_tv), text(vip, R.id.a_month_pay_btn)));

        click(view(vip, R.id.a_month_pay_btn));
        assertEquals("30.0元", text(dialog(), R.id.order_money_tv));
        click(dialog().findViewById(R.id.pay_tv));
        // Waiting for exactly one pay answer makes sure the month order is recorded before order()
        // reads it.
        awaitPayAnswers(1);
        assertEquals(phone + " 一个月会员 30.0 视频vip-配音师", order("UserName") + " " + order("TaskName") + " "
                + order("Payment") + " " + order("type"));
        // The month order's number is kept here because the year order below becomes the newest
        // one, and this number is what StubServer.pay marks as paid.
        String month = order("merNo");
        assertEquals("当前暂未开通会员", text(vip, R.id.remaining_day_tv));

        click(view(vip, R.id.a_year_pay_btn));
        click(dialog().findViewById(R.id.wx_pay_layout));
        click(dialog().findViewById(R.id.pay_tv));
        await(() -> "请先安装微信".equals(toast()));
        // The year order is still recorded even though the pay step stops at the install toast, so
        // order() here reads the year order and not the month order.
        assertEquals("一年会员 258.0 2", order("TaskName") + " " + order("Payment") + " " + order("PayType"));

        assertTrue(StubServer.pay(month));
        // A new fragment is opened so that it asks the server for the status again. The day count
        // accepts 28 to 31 so the check holds whatever month length is added.
        MonthlyPaymentFragment again = open(new MonthlyPaymentFragment());
        await(() -> text(again, R.id.remaining_day_tv).matches("服务剩余天数  (28|29|30|31)天"));
    }

    // Without a login the name row asks to log in and opens the login screen; no status shows.
    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        main();
        MonthlyPaymentFragment vip = open(new MonthlyPaymentFragment());
        // Logged out there is no status text to wait for, so the test waits on a price button
        // filled from the server answer instead.
        await(() -> "￥398".equals(text(vip, R.id.lifelong_pay_btn)));
        assertEquals("", text(vip, R.id.remaining_day_tv));
        assertEquals("点击登录", text(vip, R.id.username_tv));
        click(view(vip, R.id.username_tv));
        shown(LoginFragment.class);
    }
}
