/*
 * Maps list items to view types: the type count, the header and footer types, converting a type
 * given its data, and turning server lines into item holders.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;

import java.util.ArrayList;
import java.util.HashSet;

public interface IViewTypeTools {
    int getViewTypeCount();

    int getHeaderViewType();

    int getFooterViewType();

    /**
     * Takes the data along with the raw type, so the same raw type can map to a different view
     * type for different data.
     */
    int convertViewType(int viewType, Object data);

    /**
     * 对服务器返回的数据进行初步处理, 比如增加Header 和 Footer ItemHolder
     */
    ArrayList<IItemHolder> processResponse(ArrayList<TempletLine> headers, HashSet<String> idSet, boolean needInsertHeader);
}
