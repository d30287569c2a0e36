/*
 * Keeps per-type lists of recycled objects so element, event, policy and ReportData instances can
 * be reused. obtain takes the oldest recycled object of a type or creates a new one. recycle puts
 * an object back, holding at most 30 per type. The valid types are the integers handled in
 * createReusable.
 */
package com.tencent.qqlive.module.videoreport.util;

import android.util.SparseArray;

import com.tencent.qqlive.module.videoreport.Logger2;
import com.tencent.qqlive.module.videoreport.config.ConfigManager;
import com.tencent.qqlive.module.videoreport.core.impl.ClickPolicyImpl;
import com.tencent.qqlive.module.videoreport.core.impl.DynamicEventImpl;
import com.tencent.qqlive.module.videoreport.core.impl.ElementImpl;
import com.tencent.qqlive.module.videoreport.core.impl.ExposurePolicyImpl;
import com.tencent.qqlive.module.videoreport.core.impl.ExtraElementImpl;
import com.tencent.qqlive.module.videoreport.core.impl.StaticEventImpl;
import com.tencent.qqlive.module.videoreport.model.ReportData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 复用对象池
 * 注意，获取的对象 obtain 后如果不使用，一定要及时 recycle
 */
public class ReusablePool {

    /**
     * Keyed by reuse type. Each list is created on the first recycle of its type, and all access
     * to pools happens under its own lock.
     */
    private static final SparseArray<List<Object>> pools = new SparseArray<>();


    /**
     * 从复用池中以指定复用类型获取对应的复用对象
     * 已生产过并回收的，则会直接复用对象池中的
     * 未生产过的，则会立即新创建对象
     * @param reuseType 复用对象的类型
     * @return 复用对象
     */
    public static Object obtain(int reuseType) {
        Object reusable;
        synchronized (pools) {
            List<Object> list = pools.get(reuseType);
            // The loop skips null entries, which can enter the list when recycle is given a null
            // object.
            while (list != null && !list.isEmpty()) {
                // Takes from the front, so objects are reused oldest-first.
                reusable = list.remove(0);
                if (reusable != null) {
                    if (ConfigManager.getInstance().isDebugMode()) {
                        Logger2.d("ReusablePool", "obtain: reuse, reuseType = " + reuseType);
                    }
                    // Handed back exactly as it was recycled, because this pool never resets an
                    // object's state.
                    return reusable;
                }
            }
        }

        // Created outside the lock, since construction touches no shared state.
        reusable = createReusable(reuseType);

        if (ConfigManager.getInstance().isDebugMode()) {
            Logger2.d("ReusablePool", "obtain: create, reuseType = " + reuseType + ", reusable=" + reusable);
        }
        // An unknown type such as 0 or 8 produces null here and ends in IllegalArgumentException,
        // after the debug log line.
        if (reusable == null) {
            throw new IllegalArgumentException("Reusable reuseType illegal, reuseType = " + reuseType);
        }

        return reusable;
    }

    /**
     * 将对象回收到复用池中
     * @param reusable      被回收的对象
     * @param reuseType     对象对应的类型
     */
    public static void recycle(Object reusable, int reuseType) {
        List<Object> list;
        synchronized (pools) {
            list = pools.get(reuseType);
            if (list == null) {
                // The list is itself synchronized, so the debug size read after the lock is
                // released still goes through a lock.
                list = Collections.synchronizedList(new ArrayList<Object>());
                pools.put(reuseType, list);
            }

            // Once 30 objects of a type are held, further ones are dropped and left to garbage
            // collection. Entries are not checked for duplicates.
            if (list.size() < 30) {
                list.add(reusable);
            }
        }
        if (ConfigManager.getInstance().isDebugMode()) {
            Logger2.d("ReusablePool", "recycle: reuseType = " + reuseType + " list size=" + list.size() + "， reusable=" + reusable);
        }
    }

    /**
     * Maps each type number to a fresh instance. Type 6 is the ReportData that
     * DefaultReportBuilder obtains.
     */
    private static Object createReusable(int reuseType) {
        switch (reuseType) {
            case 1:
                return new ElementImpl();
            case 2:
                return new ExtraElementImpl();
            case 3:
                return new DynamicEventImpl();
            case 4:
                return new StaticEventImpl();
            case 5:
                return new ExposurePolicyImpl();
            case 6:
                return new ReportData();
            case 7:
                return new ClickPolicyImpl();
            default:
                return null;
        }
    }
}
