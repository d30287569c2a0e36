/*
 * Single-method contract for handing an object a DataSourceController.
 */
package com.tencent.firevideo.modules.player.repository;

public interface ControllerAware {
    void attachController(DataSourceController controller);
}
