/*
 * Collects user-action report fields through chained setters and turns them into a URL-style query
 * string in buildClientData. The fixed fields are written in a set order, followed by any
 * free-form typeExtra pairs. Null or empty values are left out, and each written value is
 * URL-encoded.
 */
package com.tencent.firevideo.common.base.logreport;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.common.utils.helper.StringUtils2;

import java.util.Map;

/**
 * Description: 用户行为上报参数
 */
public class UserActionParamBuilder
{
    private Map<String, String> typeExtra;

    private String area;
    private String bigPosition;
    private String smallPosition;
    /**
     * The Integer wrappers stay null until their setter runs, so unset fields are omitted while an
     * explicit 0 is still written, for example action_id=0.
     */
    private Integer actionId;
    private Integer actionStatus;
    private String actionExtra;
    private Integer type;

    public UserActionParamBuilder()
    {
        typeExtra = new ArrayMap<String, String>();
    }

    public static UserActionParamBuilder create()
    {
        return new UserActionParamBuilder();
    }

    public static UserActionParamBuilder create(String smallPosition, int type)
    {
        return create().smallPosition(smallPosition).type(type);
    }

    public static String createClientData(String smallPosition, int type)
    {
        return create(smallPosition, type).buildClientData();
    }

    public UserActionParamBuilder area(String area)
    {
        this.area = area;
        return this;
    }

    public UserActionParamBuilder bigPosition(String bigPosition)
    {
        this.bigPosition = bigPosition;
        return this;
    }

    public UserActionParamBuilder smallPosition(String smallPosition)
    {
        this.smallPosition = smallPosition;
        return this;
    }

    public UserActionParamBuilder actionId(int actionId)
    {
        this.actionId = actionId;
        return this;
    }

    public UserActionParamBuilder actionStatus(int actionStatus)
    {
        this.actionStatus = actionStatus;
        return this;
    }

    public UserActionParamBuilder actionExtra(String actionExtra)
    {
        this.actionExtra = actionExtra;
        return this;
    }

    public UserActionParamBuilder type(int type)
    {
        this.type = type;
        return this;
    }

    /**
     * A repeated key replaces the earlier value. Keys are written as given, so a key equal to a
     * fixed field name such as "type" produces a second entry with that name in the output.
     */
    public UserActionParamBuilder typeExtra(String key, String value)
    {
        typeExtra.put(key, value);
        return this;
    }

    /**
     * Example: create("feed", 3).area("top").buildClientData() gives
     * area=top&small_position=feed&type=3, because the unset fields are skipped and the fixed
     * order puts area first.
     */
    public String buildClientData()
    {
        return NullSafe.buildString(builder -> {
            append(builder, "area", area);
            append(builder, "big_position", bigPosition);
            append(builder, "small_position", smallPosition);
            append(builder, "action_id", actionId);
            append(builder, "action_status", actionStatus);
            append(builder, "action_extra", actionExtra);
            append(builder, "type", type);

            Maps.forEach(typeExtra, (key, value) -> append(builder, key, value));
        });
    }

    private void append(StringBuilder builder, String key, String value)
    {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        // The separator is added only once something is already in the builder, so the first
        // written field has no leading &.
        if (builder.length() != 0) {
            builder.append("&");
        }

        builder.append(key).append("=").append(StringUtils2.urlEncode(value));
    }

    /**
     * Converts through toString so numbers go through the same empty check and encoding as
     * strings.
     */
    private void append(StringBuilder builder, String key, Integer value)
    {
        if (value != null) {
            append(builder, key, value.toString());
        }
    }
}
