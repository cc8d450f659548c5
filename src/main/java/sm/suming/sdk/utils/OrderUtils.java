/*
 * Generates order parameters: a 32-hex-character nonce (a UUID with its dashes removed), a Unix
 * time in seconds, and a trade number built from the time plus a random suffix.
 */
package sm.suming.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * 订单参数：随机串、时间戳、商户订单号
 */
public class OrderUtils {

    public static String genNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        // The random part is not zero-padded, so lengths vary: 10 time digits plus 1 to 5 random
        // digits. For example, a draw of 42 appends just "42".
        return time + new Random().nextInt(100000);
    }
}
