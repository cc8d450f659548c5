/*
 * Holds one path string with no constructor argument or setter for it; toString is its only
 * member.
 */
package com.jalsator.wzzyy.entry;

public class FilePathEvent {
    private String path;

    @Override
    public String toString() {
        return "FilePathEvent{" +
                "path='" + path + '\'' +
                '}';
    }
}
