package com.tencent.firevideo.modules.jsapi.api;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A message the app pushes to the page (TenvideoJSBridge._handleMessageFromQQLive): a type
 * ("event"), the event name the page listens to, and its JSON data.
 */
public class H5Message {

    private final String type;
    private final String name;
    private final String data;

    public H5Message(String type, String name) {
        this(type, name, "{}");
    }

    public H5Message(String type, String name, String data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("name", name);
            Object value = data;
            if (data != null) {
                try {
                    value = new JSONTokener(data).nextValue();
                } catch (JSONException e) {
                    value = data;
                }
            }
            json.put("data", value == null ? JSONObject.NULL : value);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
