/*
 * Exposes a list of ImageAndSubtitleEntry items through a getter; the class itself never assigns
 * the list.
 */
package com.jalsator.wzzyy.entry;

import java.util.List;

public class ImagePathEvent {
    private List<ImageAndSubtitleEntry> imageAndSubtitleList;

    public List<ImageAndSubtitleEntry> getImageAndSubtitleList() {
        return imageAndSubtitleList;
    }
}
