/*
 * Carries one adType string, set in the constructor and read back unchanged.
 */
package com.jalsator.wzzyy.entry;

public class ClassEvent {
    private String adType;

    public ClassEvent(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
