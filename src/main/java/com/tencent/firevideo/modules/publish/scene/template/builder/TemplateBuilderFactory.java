/*
 * Maps template type codes to the builder for that type, seeded with four built-in builders at
 * class load and changeable at run time through register and unRegister.
 */
package com.tencent.firevideo.modules.publish.scene.template.builder;

import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateBuilder;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateBuilderFactory {

    /**
     * Public and mutable; the concurrent map lets lookups run while other threads register or
     * remove builders.
     */
    public static Map<Integer, ITemplateBuilder> typeToBuilderMap = new ConcurrentHashMap<>(4);

    static {
        typeToBuilderMap.put(ITemplateConstant.TEMPLATE_TYPE_FREE, new FreeTemplateBuilder());
        typeToBuilderMap.put(ITemplateConstant.TEMPLATE_TYPE_RHYTHM, new RhythmTemplateBuilder());
        typeToBuilderMap.put(ITemplateConstant.TEMPLATE_TYPE_DRAMA, new DramaTemplateBuilder());
        typeToBuilderMap.put(ITemplateConstant.TEMPLATE_TYPE_FREE_MIX, new FreeMixTemplateBuilder());
    }

    /**
     * 获取模板构建处理类
     */
    public static ITemplateBuilder getBuilder(int type) {
        return typeToBuilderMap.get(type);
    }

    /**
     * 扩展不同类型的模板
     */
    public static void register(int type, ITemplateBuilder builder) {
        // A null builder is ignored, and a type already present is overwritten.
        if (builder != null) {
            typeToBuilderMap.put(type, builder);
        }
    }

    /**
     * 移除模板类型
     */
    public static void unRegister(int type) {
        // Removing through the key-set iterator drops the mapping for type, like remove(type); an
        // unknown type leaves the map unchanged.
        Iterator<Integer> iterator = typeToBuilderMap.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            if (type == key) {
                iterator.remove();
            }
        }
    }
}
