/*
 * Collects SettingController objects in a list; dispatch hands SettingController::execute with the
 * list itself to ListUtils.forEach.
 */
package com.tencent.firevideo.setting.controller;

import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.collection.ListUtils;

import java.util.ArrayList;

public class ControllerManager extends ArrayList<SettingController> {
    public void dispatch() {
        ListUtils.forEach(this, (Consumer<SettingController>) SettingController::execute);
    }
}
