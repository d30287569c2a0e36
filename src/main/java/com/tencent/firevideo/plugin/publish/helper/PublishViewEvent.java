/*
 * Adapts the app's ViewEvent to the plugin's IPublishViewEvent interface: the constructors build a
 * ViewEvent from a type and optional data, and getId and getMessage read them back.
 */
package com.tencent.firevideo.plugin.publish.helper;

import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEvent;

public class PublishViewEvent implements IPublishViewEvent {
    private ViewEvent event;

    public PublishViewEvent(int type) {
        event = ViewEvent.create(type);
    }

    public PublishViewEvent(int type, Object data) {
        event = ViewEvent.create(type, data);
    }

    @Override
    public int getId() {
        return event.getType();
    }

    @Override
    public Object getMessage() {
        return event.getData();
    }
}
