/*
 * Keeps the easter-egg list for the live page in a single process-wide instance and drops it when
 * an observed lifecycle is destroyed. Results from a LiveEasterEggModel replace the list only on
 * success. onDestroy unregisters from the model, empties the list and forgets the model; the other
 * lifecycle callbacks do nothing.
 */
package com.tencent.firevideo.modules.firelive.manager;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.firelive.model.LiveEasterEggModel;
import com.tencent.firevideo.protocol.qqfire_jce.LiveEasterEggInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LiveEasterEggResponse;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;

/**
 * 彩蛋数据管理类
 */
public class LiveEasterEggManager implements DefaultLifecycleObserver, AbstractModel.IModelListener<LiveEasterEggResponse> {

    private ArrayList<LiveEasterEggInfo> easterEggs;
    private LiveEasterEggModel model;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes sure that happens only once.
     */
    private static final class SingletonHolder {
        private static final LiveEasterEggManager INSTANCE = new LiveEasterEggManager();
    }

    private LiveEasterEggManager() {
    }

    public static LiveEasterEggManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onLoadFinish(AbstractModel model, int err, boolean hasNext, LiveEasterEggResponse rsp) {
        // On an error or a null response, the previous list is kept.
        if (err == 0 && rsp != null) {
            easterEggs = rsp.easterEggList;
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Nothing happens when no model is held, so the list is cleared only together with an
        // unregister; clearing empties the list object taken from the response.
        if (model != null) {
            model.unregister(this);
            if (!MiscUtils.isEmpty(easterEggs)) {
                easterEggs.clear();
            }
            model = null;
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }


}
