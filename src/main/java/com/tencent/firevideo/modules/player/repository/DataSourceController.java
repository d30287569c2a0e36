/*
 * Contract for feeding data, triggering load or refresh, and registering ListChangeListener
 * observers.
 */
package com.tencent.firevideo.modules.player.repository;

public interface DataSourceController {

    void setData(Object data);

    void addListener(ListChangeListener l);

    void removeListener(ListChangeListener l);

    void loadData();

    void refreshData();
}
