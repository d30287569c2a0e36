package com.tencent.firevideo.plugin.pag;

/**
 * This describes a loaded PAG file. numTexts() and numImages() give the number of editable text
 * slots and replaceable image slots addressed by index elsewhere.
 */
public interface IPAGFile {
    /**
     * 宽度信息
     * @return 返回目标宽度信息
     */
    public int width();

    /**
     * 高度信息
     * @return 返回高度信息
     */
    public int height();

    /**
     * 时长信息
     * @return 返回时长信息
     */
    public long duration();

    /**
     * 帧速率
     * @return 返回帧速率，信息
     */
    public float frameRate();

    /**
     * 获取文件的标签等级
     * @return 标签等级信息
     */
    public int tagLevel();

    /**
     * 获取文本信息
     * @param editableIndex 可编辑的index
     * @return 返回对应的文本数据
     */
    public IPAGText getTextData(int editableIndex);

    /**
     * 可编辑文本的数量
     * @return 返回可编辑文本数量
     */
    public int numTexts();

    /**
     * 可替换图片的数量
     * @return 可替换图片的数量
     */
    public int numImages();
}
