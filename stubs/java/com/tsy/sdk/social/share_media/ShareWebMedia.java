// Stand-in for tsy social's ShareWebMedia (sign-in/share library, not served by Maven Central): the web
// page a share would send.
package com.tsy.sdk.social.share_media;

import android.graphics.Bitmap;

public class ShareWebMedia {
    /**
     * Never read here; a real share sends them to the platform.
     */
    private String title, description, webPageUrl;
    private Bitmap thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
