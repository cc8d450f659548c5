// Stand-in for the iFlytek SDK's SpeechUtility (called members only): there is no service to sign
// in to, so createUtility hands nothing on.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    /**
     * params, which carries the appid for the real SDK, is ignored here.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
