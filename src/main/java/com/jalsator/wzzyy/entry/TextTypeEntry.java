/*
 * Pairs a text name with a type string, both fixed at construction. The constructor takes textName
 * before type, the reverse of the order in which the fields are declared.
 */
package com.jalsator.wzzyy.entry;

public class TextTypeEntry {
    private String type;
    private String textName;

    public TextTypeEntry(String textName, String type) {
        this.textName = textName;
        this.type = type;
    }

    @Override
    public String toString() {
        return "TextTypeEntry{" +
                "textName='" + textName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public String getTextName() {
        return textName;
    }

    public String getType() {
        return type;
    }
}
