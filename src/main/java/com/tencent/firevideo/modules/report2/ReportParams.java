/*
 * Shortcuts for report parameters. The map builders return a one-entry map under the speed or
 * scene key, and the report methods set the scene element parameter on a view through ReportUtil2,
 * which ignores a null view.
 */
package com.tencent.firevideo.modules.report2;

import android.view.View;

import com.tencent.firevideo.common.utils.collection.Maps;

import java.util.Map;

public class ReportParams {

    public static class SpeedParams {
        public static Map<String, String> speedParams(String speed) {
            return Maps.of("speed", speed);
        }
    }

    public static class SceneParams {
        public static Map<String, String> sceneParams(String scene) {
            return Maps.of("scene", scene);
        }

        public static Map<String, String> playEndParams() {
            return sceneParams("playend");
        }

        public static Map<String, String> fullscreenParams() {
            return sceneParams("fullscreen");
        }

        /**
         * The scene values used here are playend, fullscreen and normal; the key is constant, so
         * only a null view makes the call do nothing.
         */
        public static void reportScene(View view, String scene) {
            ReportUtil2.setElementParam(view, "scene", scene);
        }

        public static void reportPlayEnd(View view) {
            reportScene(view, "playend");
        }

        public static void reportFullscreen(View view) {
            reportScene(view, "fullscreen");
        }

        public static void reportNormal(View view) {
            reportScene(view, "normal");
        }
    }
}
