/*
 * Plain holder grouping one ItemHolder, a list of holders and a position; its fields are public
 * and unchecked.
 */
package com.tencent.firevideo.modules.view.onaview.listener;

import com.tencent.firevideo.modules.view.onaview.ItemHolder;

import java.util.ArrayList;

/**
 * item view holder info.
 */
public class ItemHolderInfo {
    public ItemHolder holder;
    public ArrayList<ItemHolder> holders;
    public int position;
}
