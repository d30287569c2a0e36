/*
 * Gson adapter for ITemplate. It picks the concrete class from the JSON type field when reading
 * and from the object's runtime class when writing, then hands the work back to Gson's context.
 */
package com.tencent.firevideo.publish.template.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.firevideo.publish.template.api.ITemplate;

import java.lang.reflect.Type;

public class TemplateSerializer implements JsonDeserializer<ITemplate>,
        JsonSerializer<ITemplate> {

    @Override
    public ITemplate deserialize(final JsonElement json, final Type type,
                               final JsonDeserializationContext context) {

        ITemplate iTemplate = null;

        if (!json.isJsonObject()) {
            return iTemplate;
        }
        JsonObject jsonObject = json.getAsJsonObject();

        // Requires a type member holding a number. The value -1 maps to TemplateMutable, 0 and 1
        // map to Template, and any other value returns null.
        int templateType = ((JsonPrimitive) jsonObject.get("type")).getAsInt();

        if (templateType == -1) {
            iTemplate = context.deserialize(json, TemplateMutable.class);
        } else if (templateType == 0) {
            iTemplate = context.deserialize(json, Template.class);
        } else if (templateType == 1) {
            iTemplate = context.deserialize(json, Template.class);
        }

        return iTemplate;
    }

    @Override
    public JsonElement serialize(final ITemplate src, final Type typeOfSrc,
                                 final JsonSerializationContext context) {

        // TemplateMutable extends Template, so it must be tested first. Swapping the branches
        // would write mutable templates as plain Template.
        if (src instanceof TemplateMutable) {
            return context.serialize(src, TemplateMutable.class);
        } else if (src instanceof Template){
            return context.serialize(src, Template.class);
        }

        // Any other ITemplate implementation is not serialized and gives null.
        return null;
    }
}
