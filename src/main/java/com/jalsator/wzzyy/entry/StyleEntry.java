/*
 * Holds a background colour, a text and a text colour, given to the constructor in that order and
 * read through getters. All three are strings, so passing them in the wrong order still compiles.
 */
package com.jalsator.wzzyy.entry;

public class StyleEntry {
    private String bgColor;
    private String text;
    private String textColor;

    public StyleEntry(String bgColor, String text, String textColor) {
        this.bgColor = bgColor;
        this.text = text;
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        return "StyleEntry{" +
                "bgColor='" + bgColor + '\'' +
                ", text='" + text + '\'' +
                ", textColor='" + textColor + '\'' +
                '}';
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }
}
