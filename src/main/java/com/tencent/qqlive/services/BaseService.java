/*
 * Abstract base for Android services; its onCreate only calls through to the platform Service.
 */
package com.tencent.qqlive.services;

import android.app.Service;

public abstract class BaseService extends Service {
    @Override
    public void onCreate(){
        super.onCreate();
    }
}
