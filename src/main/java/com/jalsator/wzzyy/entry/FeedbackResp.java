/*
 * Declares no fields or methods, so Gson ignores every key and yields an empty object.
 */
package com.jalsator.wzzyy.entry;

public class FeedbackResp {
}
