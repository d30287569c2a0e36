/*
 * A plain list of row controllers that fans the start and stop lifecycle calls out to every
 * element.
 */
package com.tencent.firevideo.modules.setting.controller;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.collection.Collections2;

import java.util.ArrayList;

/**
 * 管理所有{@link ItemController}
 */
public class ControllerManager extends ArrayList<ItemController> {

    public void startAll() {
        Collections2.forEach(this, (Consumer<ItemController>) ItemController::start);
    }

    public void stopAll() {
        // Should mirror startAll so that listeners added in start, such as
        // DynamicItemController's, are removed again.
        Collections2.forEach(this, (Consumer<ItemController>) ItemController::stop);
    }
}
