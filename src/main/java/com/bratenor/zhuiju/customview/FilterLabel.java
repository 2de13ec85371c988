/*
 * An immutable filter label, holding an id, a value and the text shown for it, all set at
 * construction.
 */
package com.bratenor.zhuiju.customview;

/**
 * 筛选标签：序号、取值和显示的文字
 */
public class FilterLabel {

    private final int id;
    private final int value;
    private final String text;

    public FilterLabel(int id, int value, String text) {
        this.id = id;
        this.value = value;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
