/*
 * Plain JUnit checks, without Robolectric, of GeneralUtils' login hash, phone and password rules
 * and VIP day counting.
 */
package com.jalsator.wzzyy.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GeneralUtilsTest {

    // login sends md5(password); register/reset check phone and password before any request
    @Test
    public void accountRules() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", GeneralUtils.md5("123456"));
        assertTrue(GeneralUtils.isPhoneNumber("13800138000"));
        // Ten digits and an eleven-digit number not starting with 1 are both rejected, as is null.
        assertFalse(GeneralUtils.isPhoneNumber("1380013800"));
        assertFalse(GeneralUtils.isPhoneNumber("23800138000"));
        assertFalse(GeneralUtils.isPhoneNumber(null));
        // Five characters fail and six pass, so the password limit is pinned at six.
        assertFalse(GeneralUtils.isValidPassword("12345"));
        assertTrue(GeneralUtils.isValidPassword("123456"));
    }

    // VIP days left: a part day counts, now has the server's format, lifetime is far out
    @Test
    public void vipDaysLeft() {
        // The later time comes first; the gap is 29 days 23 hours, and the part day rounds it up
        // to 30.
        assertEquals(30, GeneralUtils.daysBetween("2024-03-01 12:00:00", "2024-01-31 13:00:00"));
        String now = GeneralUtils.currentDateTime();
        assertEquals(0, GeneralUtils.daysBetween(now, now));
        assertTrue(GeneralUtils.daysBetween("2099-12-31 00:00:00", now) > 1000);
    }
}
