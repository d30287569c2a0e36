package com.tencent.firevideo.modules.publish.scene.template.api;

import android.os.Parcelable;

import com.tencent.firevideo.library.media.extractor.ExtractorPool;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateBGMAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;

import java.util.List;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;

/**
 * 模板声明的属性和行为
 *
 */

public interface ITemplate extends Parcelable, Cloneable {

    /**
     * 模板类型
     *
     * @return
     * @see ITemplateConstant#TEMPLATE_TYPE_DRAMA
     * @see ITemplateConstant#TEMPLATE_TYPE_FREE
     * @see ITemplateConstant#TEMPLATE_TYPE_FREE_MIX
     */
    int type();

    /**
     * 模板id
     *
     * @return
     */
    String templateId();



    /**
     * 模板名称
     *
     * @return
     */
    String templateName();


    /**
     * 是否完整
     *
     * @return
     */
    boolean checkIntegrity();


    /**
     * 是否已完成
     *
     * @return
     */
    boolean checkComplete();


    /**
     * 模板片段的数量
     *
     * @return
     */
    int obtainItemsSize();

    /**
     * 根据下标获取片段
     *
     * @param index
     * @return
     */
    ITemplateItem obtainItem(int index);

    /**
     * 片段对应的视频下标
     *
     * @param i
     * @return
     */
    int obtainItemVideoIndex(int i);


    /**
     * 视频类片段转换成 VideoClip
     *
     * @param size
     * @return
     */
    VideoClip[] convertVideoClip(int size);

    /**
     * 视频片段转换成 VideoClip
     *
     * @param item
     * @return
     */
    VideoClip[] convertVideoClip(ITemplateItem item);

    /**
     * 片段转换成 AudioClip
     *
     * @param size
     * @return
     */
    AudioClip[] convertAudioClip(int size);

    /**
     * 片段转换成 AudioClip
     *
     * @param item
     * @return
     */
    AudioClip[] convertAudioClip(ITemplateItem item);

    /**
     * 模板时长
     *
     * @return
     */
    long durationMs();

    /**
     * 模板原始时长
     *
     * @return
     */
    long originalDuration();

    /**
     * 模板类别
     *
     * @return
     */
    String categoryId();

    /**
     * 设置视频宽度
     *
     * @param videoWidth
     */
    void videoWidth(int videoWidth);

    /**
     * 视频宽度
     *
     * @return
     */
    int videoWidth();

    /**
     * 设置视频高度
     *
     * @param videoHeight
     */
    void videoHeight(int videoHeight);

    /**
     * 视频高度
     *
     * @return
     */
    int videoHeight();

    /**
     * 视频比例
     *
     * @return
     */
    float videoRatio();


    /**
     * 方向参考
     *
     * @return {@link ITemplateConstant#ORIENTATION_LANDSCAPE}
     * or {@link ITemplateConstant#ORIENTATION_PORTRAIT}
     */
    int orientation();


    /**
     * 列出当前模板的所有片段
     *
     * @return
     */
    List<ITemplateItem> listAllItems();

    /**
     * 为片段设置素材解析器池
     *
     * @param videoExtractorPool
     * @param audioExtractorPool
     */
    void setAssetExtractorPool(ExtractorPool videoExtractorPool, ExtractorPool
            audioExtractorPool);

    /**
     * 模板配乐
     *
     * @return
     */
    TemplateBGMAudio templateAudio();

    /**
     * 封装此次的滤镜效果
     *
     * @return
     */
    TemplateVideoFilter videoFilter();

    /**
     * 更新模板片段列表中的一项
     *
     * @param item
     */
    boolean updateItem(ITemplateItem item);

    /**
     * 更新模板片段拖拽排序
     *
     * @param data
     */
    void updateItemSort(List<ITemplateItem> data);


    /**
     * 模板内的贴纸
     *
     * @return
     */
    List<Sticker> getStickers();

    /**
     * 更新贴纸列表数据
     *
     * @param stickers
     */
    void updatedStickers(List<Sticker> stickers);

    /**
     * 获取本模板的视频id
     *
     * @return
     */
    String getVid();


    /**
     * 复制模板
     *
     * @return
     */
    ITemplate clone();

    /**
     * 版本号
     *
     * @return 模板版本字符串
     */
    String version();

    /**
     * Takes two item positions. updateItemSort above is the whole-list form of reordering.
     */
    void dragItem(int src, int dest);

    /**
     * Setter paired with the videoFilter() getter, following the same overloaded naming as
     * videoWidth and videoHeight.
     */
    void videoFilter(TemplateVideoFilter videoFilter);

    /**
     * Takes no arguments and returns nothing, so it works only on the template's own state.
     */
    void correctId();
}
