/*
 * An InteractJSApi bound to an activity and callback, adding nothing beyond the superclass
 * constructor.
 */
package com.tencent.firevideo.modules.jsapi.api;

import android.app.Activity;

import com.tencent.firevideo.modules.jsapi.base.JsApiCallback;

public class VNInteractJSAPI extends InteractJSApi {

    public VNInteractJSAPI(Activity context, JsApiCallback callBack) {
        super(context, callBack);
    }
}
