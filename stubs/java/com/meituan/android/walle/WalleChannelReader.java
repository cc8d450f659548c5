// Stand-in for Walle's WalleChannelReader (channel reader, not served by Maven Central): no channel is
// written into this build, so there is none to read.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
