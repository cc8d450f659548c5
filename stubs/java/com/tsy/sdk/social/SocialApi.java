// Stand-in for tsy social's SocialApi (sign-in/share library, not served by Maven Central): no QQ or
// WeChat client is available here, so a share reports an error to its listener.
package com.tsy.sdk.social;

import android.app.Activity;
import android.content.Context;

import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;

public class SocialApi {
    public static SocialApi get(Context context) {
        return new SocialApi();
    }

    public void doShare(Activity activity, PlatformType platformType, ShareWebMedia media, ShareListener listener) {
        listener.onError(platformType, platformType + " is not installed");
    }
}
