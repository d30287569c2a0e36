/*
 * Creates the subclass's queue lazily on the first getQueue call and returns that same instance on
 * every later call.
 */
package com.tencent.firevideo.modules.player.barrage.queue;

public abstract class QueueProvider {
    private BarrageQueue queue;

    public BarrageQueue getQueue() {
        if (queue == null) {
            queue = createQueue();
        }
        return queue;
    }

    protected abstract BarrageQueue createQueue();
}
