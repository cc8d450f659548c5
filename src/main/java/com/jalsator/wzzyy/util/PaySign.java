/*
 * Builds the md5 Sign strings for pay requests by concatenating fields in a fixed order and
 * hashing with GeneralUtils.md5. str maps null fields to "". The getAlipaySign and getWxpaySign
 * methods only forward, so each returns the same value as its order-sign counterpart.
 */
package com.jalsator.wzzyy.util;

import sm.suming.sdk.json.Good;

/**
 * The "Sign" of a pay request: md5 over the request's own fields in a fixed order, null as "".
 * The server computes the same from the JSON it receives.
 */
public class PaySign {

    //支付宝: pay/alipay_signature.aspx, price in yuan as SmApi sends it
    public static String getAlipayOrderSign(String merNo, Good good) {
        // Dividing by 100.0 renders the fen price as a double string: 1999 gives "19.99" and 100
        // gives "1.0". The server must format the price the same way, or the hashes differ.
        return GeneralUtils.md5("merNo=" + str(merNo) + "&price=" + good.getGoodPrice() / 100.0);
    }

    public static String getAlipaySign(String merNo, Good good) {
        return getAlipayOrderSign(merNo, good);
    }

    //微信: pay/WeChat_order.aspx, price in fen
    public static String getWxpayOrderSign(Good good) {
        // The field names, their capitalization and their order are all part of the hashed text,
        // so reordering them changes every signature. The price here is the raw integer in fen.
        return GeneralUtils.md5("price=" + good.getGoodPrice() + "&pid=" + str(good.getPid())
                + "&client_id=" + str(good.getClientId()) + "&UserName=" + str(good.getUsername())
                + "&TaskName=" + str(good.getTaskName()) + "&type=" + str(good.getType()));
    }

    public static String getWxpaySign(Good good) {
        return getWxpayOrderSign(good);
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
