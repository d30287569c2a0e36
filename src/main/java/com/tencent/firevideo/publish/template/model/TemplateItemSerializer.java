/*
 * Converts between JSON and the two template item classes for Gson. Reading uses the integer
 * "type" field: 0 gives TemplateItemPresetClip and 1 gives TemplateItemCustomClip. Writing uses
 * the object's runtime class.
 */
package com.tencent.firevideo.publish.template.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.firevideo.publish.template.api.ITemplateItem;

import java.lang.reflect.Type;

public class TemplateItemSerializer implements JsonDeserializer<ITemplateItem>, JsonSerializer<ITemplateItem> {

    /**
     * 使用type来分辨出是哪种实现类
     *
     * @param json    解析的json元素
     * @param context 执行上下文，通过context来执行多态
     */
    @Override
    public ITemplateItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            {
        if (!json.isJsonObject()) {
            return null;
        }
        JsonObject obj = json.getAsJsonObject();
        // If "type" is absent, get returns null and getAsInt throws. A value that is not a
        // primitive fails the cast.
        int type = ((JsonPrimitive) obj.get("type")).getAsInt();

        ITemplateItem item = null;
        if (type == 0) {
            // Naming the concrete class lets Gson fill that class's fields through their
            // SerializedName keys. Any type other than 0 or 1 returns null.
            item = context.deserialize(json, TemplateItemPresetClip.class);
        } else if (type == 1) {
            item = context.deserialize(json, TemplateItemCustomClip.class);
        }

        return item;
    }

    /**
     * 序列化数据， 使用instanceof来分辨实现类的类型，使用statcicType来讲序列化的类进行约束
     */
    @Override
    public JsonElement serialize(ITemplateItem src, Type typeOfSrc, JsonSerializationContext context) {
        // Any other implementation, and null, serializes to null.
        if (src instanceof TemplateItemPresetClip) {
            JsonElement element = context.serialize(src, TemplateItemPresetClip.class);
            return element;
        } else if (src instanceof TemplateItemCustomClip) {
            JsonElement element = context.serialize(src, TemplateItemCustomClip.class);
            return element;
        }

        return null;
    }
}
