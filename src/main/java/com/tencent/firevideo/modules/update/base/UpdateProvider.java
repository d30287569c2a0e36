/*
 * Creates one TrunkUpdateController eagerly at class load and hands it out as the shared
 * UpdateWorker to every caller.
 */
package com.tencent.firevideo.modules.update.base;

import com.tencent.firevideo.modules.update.impl.TrunkUpdateController;

public class UpdateProvider {

    private static final UpdateWorker instance = createUpdater();

    private static UpdateWorker createUpdater() {
        return new TrunkUpdateController();
    }

    public static UpdateWorker getInstance() {
        return instance;
    }
}
