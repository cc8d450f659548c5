// Stand-in for tsy social's ShareListener (sign-in/share library, not served by Maven Central).
package com.tsy.sdk.social.listener;

import com.tsy.sdk.social.PlatformType;

public interface ShareListener {
    void onComplete(PlatformType platformType);

    void onError(PlatformType platformType, String errorMsg);

    void onCancel(PlatformType platformType);
}
