/*
 * Editing interface for templates whose items can change. On top of ITemplate it adds inserting,
 * swapping and deleting items, and setters for audio, duration limits, name and orientation. The
 * add methods return an ITemplateItem, and swap and delete return a boolean.
 */
package com.tencent.firevideo.publish.template.api;

import com.tencent.firevideo.publish.template.model.TemplateAudio;

/**
 * 可变模板的编辑接口
 */
public interface ITemplateMutable extends ITemplate {


    ITemplateItem addItem(int targetIndex);

    /**
     * targetType is restricted to ItemType values by lint.
     */
    ITemplateItem addItem(int targetIndex, @ITemplateConstant.ItemType int targetType);

    ITemplateItem addItem(ITemplateItem iTemplateItem);

    boolean swapItem(int from, int to);

    boolean deleteItem(int targetIndex);

    boolean deleteItem(ITemplateItem ITemplateItem);

    void templateAudio(TemplateAudio templateAudio);

    void minDurationMs(long minDurationMs);

    void maxDurationMs(long maxDurationMs);


    void templateName(String templateName);

    void orientation(@ITemplateConstant.orientation int orientation);


}
