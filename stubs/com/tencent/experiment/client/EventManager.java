// Stand-in for the A/B experiment SDK: this device is in no experiment, so the id list is empty.
package com.tencent.experiment.client;

public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public String getExperimentIds() {
        return "";
    }
}
