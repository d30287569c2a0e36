/*
 * Fluent builder for the client_data string of a user action report. Each setter stores its value
 * and returns the builder for chaining. buildClientData writes the values as key=value pairs
 * joined by "&" into the StringBuilder that ExposureDataListBuilder.build passes in, and returns
 * that call's result. Unset or empty values are left out, so only fields that were given appear.
 */
package com.tencent.firevideo.logreport;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.firevideo.utils.ParamFormatter;
import com.tencent.firevideo.utils.builder.ExposureDataListBuilder;
import com.tencent.firevideo.utils.collection.MapUtils;

import java.util.Map;

/**
 * 用户操作参数构建器
 */
public class UserActionParamBuilder {
    /**
     * 事件触发区域
     */
    private String area;

    /**
     * 内容大类
     */
    private String bigPosition;

    /**
     * 内容小类
     */
    private String smallPosition;

    /**
     * 事件id
     */
    private Integer actionId;

    /**
     * 事件状态
     */
    private Integer actionStatus;

    /**
     * 事件扩展信息
     */
    private String actionExtra;

    /**
     * 动作类型
     */
    private Integer type;

    /**
     * 动作类型扩展信息
     */
    private Map<String, String> typeExtra = new ArrayMap<>();

    public static UserActionParamBuilder create() {
        return new UserActionParamBuilder();
    }

    /**
     * One-step shortcut that sets only small_position and type, so the output holds just those two
     * fields, in that order.
     */
    public static String createClientData(String smallPosition, int type) {
        return create(smallPosition, type).buildClientData();
    }

    public static UserActionParamBuilder create(String smallPosition, int type) {
        return UserActionParamBuilder.create().smallPosition(smallPosition).type(type);
    }

    public UserActionParamBuilder area(String area) {
        this.area = area;
        return this;
    }

    public UserActionParamBuilder bigPosition(String bigPosition) {
        this.bigPosition = bigPosition;
        return this;
    }

    public UserActionParamBuilder smallPosition(String smallPosition) {
        this.smallPosition = smallPosition;
        return this;
    }

    /**
     * Integer fields are boxed, so an unset field (null) is omitted while an explicit 0 is
     * written, e.g. action_id=0.
     */
    public UserActionParamBuilder actionId(int actionId) {
        this.actionId = actionId;
        return this;
    }

    public UserActionParamBuilder actionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
        return this;
    }

    public UserActionParamBuilder actionExtra(String actionExtra) {
        this.actionExtra = actionExtra;
        return this;
    }

    public UserActionParamBuilder type(int type) {
        this.type = type;
        return this;
    }

    /**
     * Extra pairs are written after type; putting the same key twice keeps the last value.
     */
    public UserActionParamBuilder typeExtra(String key, String value) {
        typeExtra.put(key, value);
        return this;
    }

    /**
     * Fixed field order: area, big_position, small_position, action_id, action_status,
     * action_extra, type, then the typeExtra entries.
     */
    public String buildClientData() {
        return ExposureDataListBuilder.build(dest -> {
            append(dest, "area", area);
            append(dest, "big_position", bigPosition);
            append(dest, "small_position", smallPosition);
            append(dest, "action_id", actionId);
            append(dest, "action_status", actionStatus);
            append(dest, "action_extra", actionExtra);
            append(dest, "type", type);
            MapUtils.forEach(typeExtra, (k, v) -> append(dest, k, v));
        });
    }

    /**
     * Skips null or empty values, and adds "&" only when the builder already holds text, so no
     * leading or doubled separators appear. Only the value passes through ParamFormatter.encode;
     * keys go in as given.
     */
    private void append(StringBuilder sb, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (sb.length() != 0) {
                sb.append("&");
            }
            sb.append(key)
                    .append("=")
                    .append(ParamFormatter.encode(value));
        }
    }

    /**
     * Null means unset and is skipped; otherwise the number's decimal text goes through the String
     * overload.
     */
    private void append(StringBuilder sb, String key, Integer value) {
        if (value != null) {
            append(sb, key, value.toString());
        }
    }
}
