/*
 * Carries a class name and a dubCharNum count, both fixed at construction and read through
 * getters; toString prints only the class name.
 */
package com.jalsator.wzzyy.entry;

public class PageSkipEvent {
    private String className;
    private int dubCharNum;

    public PageSkipEvent(String className, int dubCharNum) {
        this.className = className;
        this.dubCharNum = dubCharNum;
    }

    public String getClassName() {

        return className;
    }

    public int getDubCharNum() {
        return dubCharNum;
    }

    @Override
    public String toString() {
        return "PageSkipEvent{" +
                "className='" + className + '\'' +
                '}';
    }
}
