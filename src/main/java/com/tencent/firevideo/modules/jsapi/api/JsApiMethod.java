package com.tencent.firevideo.modules.jsapi.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method of a JS API object as callable from the page. JsCallJava exposes only the
 * methods carrying this annotation; their parameters are JSONObject and JsCallback.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsApiMethod {
}
