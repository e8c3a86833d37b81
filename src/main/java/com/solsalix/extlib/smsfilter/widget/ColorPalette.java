/*
 * Holds a color array and returns colors by position, cycling through it.
 */
package com.solsalix.extlib.smsfilter.widget;

/**
 * 颜色选取器
 *
 */
public class ColorPalette {
    /**
     * 索引到颜色输入参数中，在指定颜色索引的颜色
     */
    public int getColor(int position) {
        // Wraps by modulo: with three colors, position 4 gives colors[1]. setColors must have been
        // called with at least one color first.
        return colors[position % colors.length];
    }

    private int[] colors;

    ColorPalette() {
    }

    void setColors(int... colors) {
        this.colors = colors;
    }
}
