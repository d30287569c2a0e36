/*
 * Builds the client-data strings for comment user-action reports, and the ActionArgs that
 * ActionManager runs. Every report goes through reportBuilder and reportUserAction, which attach
 * the wrapper's report key and params. Every action goes through buildActionWrapperFromUrl, which
 * creates a new Action from the url alone. Both paths read the wrapper without a null check, so
 * callers must pass a non-null one.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.text.TextUtils;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.qqlive.comment.model.ItemData;

public class CommentActions {

    /**
     * Starts a builder with the same preset type that the report methods below use. Callers add
     * their own fields before building.
     */
    public static UserActionParamBuilder newActionBuilder() {
        return UserActionParamBuilder.create()
                .type(4);
    }

    public static void reportAction(int actionId, ItemData wrapper) {
        reportBuilder(UserActionParamBuilder.create().actionId(actionId)
                .type(4), wrapper
        );
    }

    public static void reportActionWithStatus(int actionId, int status, ItemData wrapper) {
        reportBuilder(UserActionParamBuilder.create()
                .actionId(actionId)
                .actionStatus(status)
                .type(4), wrapper
        );
    }

    public static void reportBuilder(UserActionParamBuilder builder, ItemData wrapper) {
        // The builder is turned into its client-data string once, here, before the report is sent.
        String clientData = builder.buildClientData();
        reportUserAction(clientData, wrapper);
    }

    public static void reportUserAction(String clientData, ItemData wrapper) {
        ActionReporter.reportUserAction(clientData, wrapper.getReportKey(), wrapper.getReportParams());
    }

    public static ActionManager.ActionArgs buildActionWrapper(Action action, ItemData wrapper, String clientData) {
        if (action == null) {
            return null;
        }
        // A null action yields null, which openAction treats as nothing to do.
        return buildActionWrapperFromUrl(action.url, wrapper, clientData);
    }

    public static ActionManager.ActionArgs buildActionWrapperFromUrl(String url, ItemData wrapper, String clientData) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Only the url and the wrapper's report fields are carried over; any other field of the
        // incoming action is dropped. An empty or null url has already returned null above.
        Action action = new Action();
        action.url = url;
        action.reportKey = wrapper.getReportKey();
        action.reportParams = wrapper.getReportParams();
        ActionManager.ActionArgs args = new ActionManager.ActionArgs();
        args.action = action;
        args.clientData = clientData;
        return args;
    }
}
