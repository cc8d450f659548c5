/*
 * Carries the list given to its constructor and returns that same reference, so edits made through
 * the getter reach every holder.
 */
package com.jalsator.wzzyy.entry;

import java.util.List;

public class ImagePathsEvent {
    
    private List<ImageAndSubtitleEntry> imageAndSubtitleList;

    public ImagePathsEvent(List<ImageAndSubtitleEntry> imageAndSubtitleList) {
        this.imageAndSubtitleList = imageAndSubtitleList;
    }

    public List<ImageAndSubtitleEntry> getImageAndSubtitleList() {
        return imageAndSubtitleList;
    }
}
