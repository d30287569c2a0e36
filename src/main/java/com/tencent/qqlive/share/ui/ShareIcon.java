/*
 * Value object for one share panel entry. It has a fixed id and a changeable image resource and
 * display name, plus an extra count, a default action, a tag and labels.
 */
package com.tencent.qqlive.share.ui;

import java.util.ArrayList;

/**
 * 图标信息
 */
public class ShareIcon {
    /**
     * The key that ShareIconRegistry and per-item visibility lookups use, for example 105 for Sina
     * Weibo.
     */
    private int id;     //唯一标识

    private int imageRes;

    private String name;

    private int extraCount;

    private IconAction action;  //该图标的默认行为

    private Object tag = null;

    private ArrayList<String> labels = new ArrayList<String>();


    public ShareIcon(int id, int imageRes, String name) {
        this.id = id;
        this.imageRes = imageRes;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getName() {
        return name;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public IconAction getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "ShareIcon:\tid:"+id + ",name:" + name + ",img:" + imageRes;
    }

    /**
     * Callback that receives the icon it acts on as its argument.
     */
    public interface IconAction {

        void onAction(ShareIcon my);
    }

}
