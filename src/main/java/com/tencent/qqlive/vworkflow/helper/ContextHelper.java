package com.tencent.qqlive.vworkflow.helper;

import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 每个transition和task都会绑定一个context
 * 这个类做了type安全的包装，同时防止了空指针
 *
 */
public class ContextHelper {

    /**
     * 设置数据到上下文中
     * @param context The data environment of entire workflow
     * @param key identify key of your data
     * @param data the data you want to set to workflow
     */
    public static <T> void setData(IWorkFlowContext context, DataKey<T> key, T data) {
        // A null context silently drops the write.
        if (context != null) {
            context.setData(key, data);
        }
    }

    /**
     * 从上下文中取出数据，type安全
     * @param context The data environment of entire workflow
     * @param key key to identify data
     * @return data associated with key or null if there was none
     */
    public static <T> T getData(IWorkFlowContext context, DataKey<T> key) {
        // A null context reads as null, the same as a missing key.
        return context != null ? context.getData(key) : null;
    }

    /**
     * 优先从context中获取数据，如果不存在则用默认值
     * @param context The data environment of entire workflow
     * @param key key to identify data
     * @param defaultData default value GUARANTEE NO NULL POINTER
     * @return data in context or default value
     */
    public static <T> T getDataOrDefault(IWorkFlowContext context, DataKey<T> key, T defaultData) {
        // The default is returned when context is null. Otherwise the context implementation
        // decides when the default applies.
        return context != null ? context.getData(key, defaultData) : defaultData;
    }

    /**
     * 往MultiMap中添加一个item
     * @param multiMap
     * @param targetState specific a problem state
     * @param currentState
     */
    public static void addToMultiMap(HashMap<Integer, ArrayList<Integer>> multiMap, int targetState, int currentState) {
        // A null map is ignored.
        if (multiMap == null) {
            return;
        }

        // The list for targetState is created on first add. Duplicate currentState values are
        // kept.
        ArrayList<Integer> array = multiMap.get(targetState);
        if (array == null) {
            array = new ArrayList<Integer>();
            multiMap.put(targetState, array);
        }
        array.add(currentState);
    }
}
