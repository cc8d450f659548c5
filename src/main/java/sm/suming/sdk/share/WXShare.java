/*
 * Holder read through getters by the share code. The field link, title and content apply to a web
 * page share, and bitmap applies to an image share.
 */
package sm.suming.sdk.share;

import android.graphics.Bitmap;

/**
 * 微信分享内容：1 网页，3 图片
 */
public class WXShare {
    private int shareType;
    private String link;
    private String title;
    private String content;
    private Bitmap bitmap;

    public int getShareType() {
        return shareType;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
