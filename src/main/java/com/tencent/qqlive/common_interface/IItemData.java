/*
 * Item contract for list data: a view type, an id, a group id and an untyped payload.
 */
package com.tencent.qqlive.common_interface;

public interface IItemData
{
    int HASH_NONE = -1;

    // 得到 viewType
    int getViewType();


    int getItemId();

    String getGroupId();

    Object getData();
}
