package com.tencent.firevideo.plugin.pag;

import android.graphics.RectF;

/**
 * PAG文本数据，主要用来控制字体、样式、位置等参数。
 */

public interface IPAGText {

    /**
     * 获取当前字体大小
     * @return returns 当前字体大小（如果存在）
     */
    public float getFontSize();

    /**
     * 设置字体大小
     * @param fontSize 文本大小
     */
    public void setFontSize(float fontSize);

    /**
     * 返回当前字体系列.
     * @return 返回当前字体系列
     */
    public String getFontFamily();

    /**
     * 设置当前字体系列
     * @param fontFamily 字体族设置
     */
    public void setFontFamily(String fontFamily);

    /**
     * 返回当前字体的样式。
     * @return 当前字体的样式
     */
    public String getFontStyle();

    /**
     * 设置当前字体的样式。
     * @param fontStyle 当前字体的样式。
     */
    public void setFontStyle(String fontStyle);

    /**
     * 返回动画文本内容
     * @return 动画文本内容
     */
    public String getText();

    /**
     * 设置动画的文本内容
     * @param text 动画的文本内容
     */
    public void setText(String text);

    /**
     * 设置是否应用填充样式。
     * @param applyFill 是否应用填充样式。
     */
    public void setApplyFill(boolean applyFill);

    /**
     * 检查是否应用填充样式
     * @return 是否应用填充样式
     */
    public boolean getApplyFill();

    /**
     * 设置填充颜色
     * @param fillColor 填充颜色
     */
    public void setFillColor(int fillColor);


    /**
     * 获取fillcolor
     * @return fillcolor
     */
    public int getFillColor();

    /**
     * 设置是否应用描边样式。
     * @param applyStroke 是否应用描边样式。
     */
    public void setApplyStroke(boolean applyStroke);


    /**
     * 检查是否应用描边样式。
     * @return 是否应用描边样式。
     */
    public boolean getApplyStroke();

    /**
     * 设置描边的宽度
     * @param strokeWidth 描边的宽度
     */
    public void setStrokeWidth(float strokeWidth);


    /**
     * 返回当前的描边宽度
     * @return returns 当前的描边宽度
     */
    public float getStrokeWidth();

    /**
     * 设置描边颜色
     * @param strokeColor 描边颜色
     */
    public void setStrokeColor(int strokeColor);

    /**
     * 描边颜色
     * @return 描边颜色
     */
    public int getStrokeColor();

    /**
     * 如果描边在填充之上呈现，则将此设置为true。否则为假。
     * @param strokeOverFill 如果描边在填充之上呈现，则将此设置为true。否则为假。
     */
    public void setStrokeOverFill(boolean strokeOverFill);

    /**
     * 获取描边在填充之上呈现
     * @return 如果描边在填充之上呈现，则为true，否则为false。
     */
    public boolean getStrokeOverFill();

    /**
     * 返回当前应用于所有文本的对齐方式。
     * @return 返回当前应用于所有文本的对齐方式。
     */
    public int getJustification();

    /**
     * 设置应用于所有文本时的对齐方式。
     * @param justification 调整值。
     */
    public void setJustification(int justification);

    /**
     * 当前追踪值。
     * @return 返回文本的当前跟踪值。
     */
    public float getTracking();


    /**
     * 设置要应用于所有文本的跟踪值。
     * @param track ：为要使用的跟踪指定值。
     */
    public void setTracking(float track);

    /**
     * 当前行距
     * @return returns 当前行距
     */
    public float getLeading();

    /**
     * 设置行距
     * @param leading 行距
     */
    public void setLeading(float leading);

    /**
     * 当前基线变换
     * @return returns 当前基线变换
     */
    public float getBaselineShift();

    /**
     * 设置基本水平转变
     * @param baselineShift 基本水平转变
     */
    public void setBaselineShift(float baselineShift);

    /**
     * 获取第一基线线
     * @return 返回第一基线线
     */
    public float getFirstBaseLine();

    /**
     * 设置第一基线线
     * @param firstLine 第一基线线
     */
    public void setFirstBaseLine(float firstLine);

    /**
     * 检查是否启用了边界文本模式。
     * @return returns 是否启用了边界文本模式。
     */
    public boolean getBoxText();
    /**
     * 是否启用边界
     * @param boxText enabled 为真.
     */
    public void setBoxText(boolean boxText);
    /**
     * 文本框，当BoxText模式启用时，文本内容会被裁剪。
     * @return 文本框
     */
    public RectF getBoxTextRect();
    /**
     * 设置文本框，BoxText模式启用时，文本内容会被裁剪。
     * @param rect 文本框
     */
    public void setBoxTextRect(RectF rect);
    /**
     * 返回当前是否启用了人工斜体模式
     * @return 是否启用了人工斜体模式
     */
    public boolean getFauxItalic();
    /**
     * 设置是否应用伪斜体样式
     * @param fauxItalic 是否应用伪斜体样式
     */
    public void setFauxItalic(boolean fauxItalic);
    /**
     * 返回当前是否启用了假粗体模式
     * @return 是否启用了假粗体模式
     */
    public  boolean getFauxBold();
    /**
     * 设置是否应用伪加粗样式
     * @param fauxBold 是否应用伪加粗样式
     */
    public  void setFauxBold(boolean fauxBold);
}
