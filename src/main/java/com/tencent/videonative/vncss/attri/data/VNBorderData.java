/*
 * Holds each side's border colour, style and width and each corner's radius, each in a sparse
 * array keyed 0 to 3, and answers whether any border has size or is visible. The constructor fills
 * all four keys of every array. The getters fall back to transparent, zero or NONE for absent
 * keys. BorderStyle maps style names to values whose ordinals are what the style array stores, and
 * builds repeating shaders for dashed and dotted lines.
 */
package com.tencent.videonative.vncss.attri.data;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tencent.videonative.vnutil.tool.ValueUtil;

public class VNBorderData {

    /**
     * A shared instance built by the no-argument constructor: transparent, with zero width and
     * radius and style NONE on every side.
     */
    public static final VNBorderData DEFAULT = new VNBorderData();

    /**
     * The four-value setters store keys 0, 1, 2 and 3 in the order of their left, top, right and
     * bottom parameters, for colours, widths and styles.
     */
    private final SparseIntArray colors = new SparseIntArray(4);
    private final SparseIntArray styles = new SparseIntArray(4);
    private final SparseArray<Float> cornerRadii = new SparseArray<>(4);
    private final SparseArray<Float> widths = new SparseArray<>(4);

    public VNBorderData() {
        setAllColors(Color.TRANSPARENT);
        setAllCornerRadii(0f);
        setAllWidths(0f);
        setAllStyles(BorderStyle.NONE.ordinal());
    }

    /**
     * Reads cornerRadii by position using the widths loop index, so it relies on both arrays
     * holding the same keys in the same order, which the constructor sets to 0 to 3. Returns true
     * if any width or radius is non-zero.
     */
    public boolean hasAnySize() {
        int N = widths.size();
        float radi;
        float width;
        for (int i = 0; i < N; i++) {
            width = widths.valueAt(i);
            radi = cornerRadii.valueAt(i);

            if (!ValueUtil.isFloatEqual(width, 0f) || !ValueUtil.isFloatEqual(radi, 0f)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A side counts only if its width is non-zero and its style is not NONE. As in hasAnySize,
     * styles is read by position.
     */
    public boolean hasVisibleBorder() {
        int N = widths.size();
        for (int i = 0; i < N; i++) {
            if (!ValueUtil.isFloatEqual(widths.valueAt(i), 0f)
                    && styles.valueAt(i) != BorderStyle.NONE.ordinal()) {
                return true;
            }
        }

        return false;
    }

    public float getCornerRadius(int index) {
        return cornerRadii.get(index, 0f);
    }

    /**
     * Each corner's radius appears twice, as x and y radius, giving the eight-value layout that
     * Android's rounded-rect APIs take.
     */
    public float[] getCornerRadiiArray() {
        return new float[]{
                cornerRadii.get(0, 0f), cornerRadii.get(0, 0f),   // 左上角
                cornerRadii.get(1, 0f), cornerRadii.get(1, 0f),   // 右上角
                cornerRadii.get(2, 0f), cornerRadii.get(2, 0f),   // 右下角
                cornerRadii.get(3, 0f), cornerRadii.get(3, 0f)    // 左下角
        };
    }

    public int getColor(int index) {
        return colors.get(index, Color.TRANSPARENT);
    }

    /**
     * Returns the live array, so changes made by callers alter this object.
     */
    public SparseArray<Float> getWidths() {
        return widths;
    }

    public float getWidth(int index) {
        return widths.get(index, 0f);
    }

    public int getStyle(int index) {
        return styles.get(index, BorderStyle.NONE.ordinal());
    }

    public void setCornerRadius(int index, float radi) {
        cornerRadii.put(index, radi);
    }

    public void setColor(int index, int color) {
        colors.put(index, color);
    }

    public void setWidth(int index, float width) {
        widths.put(index, width);
    }

    /**
     * style is expected to be a BorderStyle ordinal, as the constructor and the getStyle default
     * use.
     */
    public void setStyle(int index, int style) {
        styles.put(index, style);
    }

    public void setAllCornerRadii(float radi) {
        cornerRadii.put(0, radi);
        cornerRadii.put(1, radi);
        cornerRadii.put(2, radi);
        cornerRadii.put(3, radi);
    }

    public void setAllColors(int color) {
        colors.put(0, color);
        colors.put(1, color);
        colors.put(2, color);
        colors.put(3, color);
    }

    public void setAllWidths(float width) {
        widths.put(0, width);
        widths.put(1, width);
        widths.put(2, width);
        widths.put(3, width);
    }

    public void setAllStyles(int style) {
        styles.put(0, style);
        styles.put(1, style);
        styles.put(2, style);
        styles.put(3, style);
    }

    public void setCornerRadii(float left, float top, float right, float bottom) {
        cornerRadii.put(0, left);
        cornerRadii.put(1, top);
        cornerRadii.put(2, right);
        cornerRadii.put(3, bottom);
    }

    public void setColors(int colorLeft, int colorTop, int colorRight, int colorBottom) {
        colors.put(0, colorLeft);
        colors.put(1, colorTop);
        colors.put(2, colorRight);
        colors.put(3, colorBottom);
    }

    public void setWidths(float widthLeft, float widthTop, float widthRight, float widthBottom) {
        widths.put(0, widthLeft);
        widths.put(1, widthTop);
        widths.put(2, widthRight);
        widths.put(3, widthBottom);
    }

    public void setStyles(int styleLeft, int styleTop, int styleRight, int styleBottom) {
        styles.put(0, styleLeft);
        styles.put(1, styleTop);
        styles.put(2, styleRight);
        styles.put(3, styleBottom);
    }

    public enum BorderStyle {
        NONE("none"),
        SOLID("solid"),
        DASHED("dashed"),
        DOTTED("dotted");

        private final String label;

        BorderStyle(String label) {
            this.label = label;
        }

        /**
         * Matching is exact and case-sensitive: null, "none", "Solid" or any other unknown name
         * gives NONE.
         */
        public static BorderStyle fromName(String name) {
            if (name == null) {
                return NONE;
            }

            switch (name) {
                case "solid":
                    return SOLID;
                case "dashed":
                    return DASHED;
                case "dotted":
                    return DOTTED;
                case "none":
                default:
                    return NONE;
            }
        }

        /**
         * 生成边框线的渲染器
         *
         * @param width         边框线宽
         * @param color         边框线颜色
         * @param index         边框所在边的序号
         *                      1、3: 横向重复
         *                      0、2: 纵向重复
         *                      其它: 返回 null
         */
        @Nullable
        public Shader createShader(float width, int color, int index) {
            // Each shader is a two-stop gradient with both stops at 0.5, so the first half of each
            // period is the colour and the second half is transparent, repeated along the line.
            // DASHED uses a period of 6×width, so width 2 gives a 6 px dash and a 6 px gap. DOTTED
            // uses 2×width, so width 2 gives a 2 px dot and a 2 px gap. Sides 0 and 2 run the
            // gradient along y, and sides 1 and 3 along x. NONE, SOLID and other indexes return
            // null.
            Shader shader = null;
            switch (this) {
                case DASHED:
                    if (index == 0 || index == 2) {
                        shader = new LinearGradient(0f, 0f, 0f, width * 6f, new int[]{color, Color.TRANSPARENT},
                                new float[]{0.5f, 0.5f}, Shader.TileMode.REPEAT);
                    } else if (index == 1 || index == 3) {
                        shader = new LinearGradient(0f, 0f, width * 6f, 0f, new int[]{color, Color.TRANSPARENT},
                                new float[]{0.5f, 0.5f}, Shader.TileMode.REPEAT);
                    }
                    break;
                case DOTTED:
                    if (index == 0 || index == 2) {
                        shader = new LinearGradient(0f, 0f, 0f, width * 2f, new int[]{color, Color.TRANSPARENT},
                                new float[]{0.5f, 0.5f}, Shader.TileMode.REPEAT);
                    } else if (index == 1 || index == 3) {
                        shader = new LinearGradient(0f, 0f, 2f * width, 0f, new int[]{color, Color.TRANSPARENT},
                                new float[]{0.5f, 0.5f}, Shader.TileMode.REPEAT);
                    }
                default:
                    break;
            }
            return shader;
        }
    }
}
