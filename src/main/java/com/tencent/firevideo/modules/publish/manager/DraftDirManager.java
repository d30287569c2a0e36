package com.tencent.firevideo.modules.publish.manager;

import com.tencent.firevideo.common.global.manager.FirePaths;

import java.io.File;

/**
 * Where drafts are kept: one directory per user under the app's "drafts" directory.
 */
public class DraftDirManager {
    private static final String DRAFTS = "drafts";

    public static File getDraftsRoot() {
        return new File(FirePaths.getAppRootDir(), DRAFTS);
    }

    public static File getUserDraftDir(String userDir) {
        File dir = new File(getDraftsRoot(), userDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Path of {@code name} in the draft directory of {@code userDir}.
     */
    public static String getDraftPath(String userDir, String name) {
        return new File(getUserDraftDir(userDir), name).getPath();
    }

    /**
     * A directory of the current user's drafts, created when missing.
     */
    public static String getDraftDir(String name) {
        File dir = new File(getUserDraftDir(PublishChecker.getUserDir()), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String generateDraftId(long timeMillis) {
        return "draft_" + timeMillis;
    }
}
