package com.tencent.firevideo.modules.jsapi.api;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.plugin.IH5Plugin;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page-to-app half of the JS bridge. The preload script defines window.&lt;name&gt; with one
 * function per JS API method; a call goes out through prompt() as
 * {"method":..,"types":["O"|"F",..],"args":[..]} ("O" a JSON object, "F" a callback number) and
 * call() runs the matching method of the API object, answering {"code":..,"result":..}.
 */
public class JsCallJava {

    private static final String TAG = "JsCallJava";
    private static final String TYPE_OBJECT = "O";
    private static final String TYPE_FUNCTION = "F";

    private final String injectedName;
    private final IH5Plugin.JsApiInterface api;
    private final Map<String, Method> methods = new HashMap<>();
    private final String preloadInterfaceJS;

    public JsCallJava(Context context, String injectedName, IH5Plugin.JsApiInterface api) {
        this.injectedName = injectedName;
        this.api = api;
        StringBuilder names = new StringBuilder();
        if (api != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Annotation> marker = api.getJsApiMethod();
            for (Method method : api.getClass().getMethods()) {
                if (marker != null && !method.isAnnotationPresent(marker)) {
                    continue;
                }
                String sign = signature(method);
                if (sign == null) {
                    continue;
                }
                if (names.indexOf("'" + method.getName() + "'") < 0) {
                    names.append(names.length() == 0 ? "" : ",").append('\'').append(method.getName()).append('\'');
                }
                methods.put(sign, method);
            }
        }
        preloadInterfaceJS = buildPreloadJs(injectedName, names.toString());
    }

    private static String signature(Method method) {
        StringBuilder sign = new StringBuilder(method.getName());
        for (Class<?> type : method.getParameterTypes()) {
            if (type == JSONObject.class) {
                sign.append('_').append(TYPE_OBJECT);
            } else if (JsCallback.class.isAssignableFrom(type)) {
                sign.append('_').append(TYPE_FUNCTION);
            } else {
                return null;
            }
        }
        return sign.toString();
    }

    private static String buildPreloadJs(String name, String methodNames) {
        return "javascript:(function(w){"
                + "if(w." + name + "&&w." + name + "._injected){return;}"
                + "var b=w." + name + "=w." + name + "||{};b._injected=true;"
                + "var cbs={},seq=0,ls={};"
                + "b.invoke=function(m){var t=[],a=[];for(var i=1;i<arguments.length;i++){var v=arguments[i];"
                + "if(typeof v==='function'){seq++;cbs[seq]=v;t.push('F');a.push(seq);}"
                + "else{t.push('O');a.push(v===undefined?null:v);}}"
                + "var r=prompt(JSON.stringify({method:m,types:t,args:a}));return r?JSON.parse(r):null;};"
                + "b._callback=function(id,res){var f=cbs[id];delete cbs[id];if(f){f(res);}};"
                + "b.on=function(n,f){(ls[n]=ls[n]||[]).push(f);b.invoke('addEventListener',{name:n});};"
                + "b._handleMessageFromQQLive=function(msg){var l=ls[msg.name]||[];"
                + "for(var i=0;i<l.length;i++){l[i](msg.data);}};"
                + "[" + methodNames + "].forEach(function(m){b[m]=function(){"
                + "return b.invoke.apply(b,[m].concat(Array.prototype.slice.call(arguments)));};});"
                + "if(w.onTenvideoJSBridgeReady){w.onTenvideoJSBridgeReady(b);}"
                + "})(window);";
    }

    public String getPreloadInterfaceJS() {
        return preloadInterfaceJS;
    }

    /**
     * Runs one call from the page; the answer goes back as the prompt's value.
     */
    public String call(WebView webView, String message) {
        if (TextUtils.isEmpty(message)) {
            return result(500, "call data empty");
        }
        if (api == null || !api.isAttachedActivityAlive()) {
            return result(500, "page is gone");
        }
        String sign = null;
        try {
            JSONObject call = new JSONObject(message);
            String name = call.getString("method");
            JSONArray types = call.optJSONArray("types");
            JSONArray args = call.optJSONArray("args");
            int count = types == null ? 0 : types.length();
            Object[] values = new Object[count];
            StringBuilder builder = new StringBuilder(name);
            for (int i = 0; i < count; i++) {
                String type = types.getString(i);
                builder.append('_').append(type);
                if (TYPE_FUNCTION.equals(type)) {
                    values[i] = new JsCallback(webView, injectedName, args.getInt(i));
                } else if (TYPE_OBJECT.equals(type)) {
                    values[i] = args == null || args.isNull(i) ? null : args.optJSONObject(i);
                } else {
                    return result(500, "unsupported argument type " + type);
                }
            }
            sign = builder.toString();
            Method method = methods.get(sign);
            if (method == null) {
                return result(500, "not found method(" + sign + ") with valid parameters");
            }
            Object ret = method.invoke(api, values);
            return result(200, ret);
        } catch (JSONException e) {
            return result(500, "call data invalid: " + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtils.logErrorThrowable(TAG, e.getCause() == null ? e : e.getCause());
            return result(500, "method execute error: " + sign);
        } catch (IllegalAccessException e) {
            return result(500, "method not accessible: " + sign);
        }
    }

    private static String result(int code, Object result) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("result", result == null ? JSONObject.NULL : result);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
