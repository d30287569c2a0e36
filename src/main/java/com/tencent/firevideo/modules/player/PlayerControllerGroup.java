/*
 * Collects player controllers in an ArrayList and applies one action to each through forEach; add
 * wraps a single controller in a one-element list and goes through addAll, which ignores a null
 * list.
 */
package com.tencent.firevideo.modules.player;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.player.controller.PlayerController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PlayerControllerGroup {

    private Collection<PlayerController> controllers = new ArrayList<>();

    public void add(PlayerController controller) {
        addAll(Collections.singletonList(controller));
    }

    public void addAll(List<? extends PlayerController> controllers) {
        if (controllers != null) {
            this.controllers.addAll(controllers);
        }
    }

    public void forEach(Consumer<PlayerController> controllerConsumer) {
        Collections2.forEach(controllers, controllerConsumer);
    }
}
