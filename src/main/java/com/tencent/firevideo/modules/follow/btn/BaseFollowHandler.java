/*
 * Holds the follow state for one target and keeps it in step with FollowManager, leaving the
 * drawing to subclasses through updateView. bind or bindWithState sets the key, the source type
 * and the state, then draws with first set to true. Clicks call performFollow, which checks the
 * network and login and may show the unfollow dialog before asking FollowManager to upload. Upload
 * results and list loads arrive as FollowStateListener callbacks, which recompute the state and
 * redraw.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;

public abstract class BaseFollowHandler implements FollowManager.FollowStateListener {

    /**
     * The codes are 0 not followed, 1 followed, 2 followed when MiscUtils.isEnabled(sourceType)
     * holds, and 3 self.
     */
    int followState;
    private String key;
    private int sourceType;
    private LoginSource loginSource;

    private String extra;

    private Context context;

    public BaseFollowHandler(Context context, LoginSource from) {
        super();
        this.context = context;
        this.loginSource = from;
        FollowManager.getInstance().addListener(this);
    }

    public void bind(String key, int sourceType, String extra) {
        // The key is treated as a bare id here, because isFollowing looks it up without the
        // prefix.
        boolean isFollowed = FollowManager.getInstance().isFollowing(key);
        bindWithState(key, sourceType, isFollowed ? 1 : 0, extra);
    }

    public void bindWithState(String key, int sourceType, int state, String extra) {
        this.key = key;
        this.sourceType = sourceType;
        this.extra = extra;
        FollowStateCache.getInstance().put(key, extra);
        computeFollowState(state);
        // first is true here, so subclasses can skip animations on a fresh bind.
        updateView(true, followState);
    }

    protected final void performFollow(final boolean follow) {
        if (!CommonHelper.checkNetworkForPage()) {
            return;
        }
        if (!LoginManager.getInstance().isLogined()) {
            // When logged out, the user is sent to log in first. The callback then uploads without
            // the confirm dialog and without beforeFollowChanged.
            CommonHelper.requireLogin(context, loginSource, () -> {
                FollowManager.getInstance().setFollow(key, follow);
                afterFollowChanged(follow);
            });
        } else {
            // Only unfollowing asks for confirmation, and only for handlers that opt in.
            if (needsConfirm() && !follow) {
                showUnfollowDialog();
            } else {
                FollowManager.getInstance().setFollow(key, follow);
                beforeFollowChanged(follow);
                afterFollowChanged(follow);
            }
        }
    }

    protected void beforeFollowChanged(boolean follow) {

    }

    /**
     * Checks run in priority order. For example, a server state of 1 with an enabled sourceType
     * gives 2, but the user's own id always gives 3.
     */
    private void computeFollowState(int followStateFromServer) {
        if (isSelf()) {
            followState = 3;
        } else if (MiscUtils.isDisabled(followStateFromServer)) {
            followState = 0;
        } else if (MiscUtils.isEnabled(sourceType)) {
            followState = 2;
        } else {
            followState = 1;
        }
    }

    private boolean isSelf() {
        String fvid = LoginManager.getInstance().getFireVideoId();
        // The check is true only when a logged-in user's id equals the bound key.
        return !MiscUtils.isEmpty(fvid) && fvid.equals(key);
    }

    protected abstract void updateView(boolean first, int newFollowState);

    protected void afterFollowChanged(boolean follow) {

    }

    protected boolean needsConfirm() {
        return false;
    }

    protected void showUnfollowDialog() {
        CommonDialogFragment.createBuilder(context)
                .setMessage(MiscUtils.getStringSafe(R.string.cj))
                .setPositiveButton(MiscUtils.getStringSafe(R.string.he), unfollowListener)
                .setNegativeButton(MiscUtils.getStringSafe(R.string.bh), null)
                .show();
    }

    /**
     * Confirming sends the unfollow and runs beforeFollowChanged, but not afterFollowChanged.
     */
    protected DialogInterface.OnClickListener unfollowListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            FollowManager.getInstance().setFollow(key, false);
            beforeFollowChanged(false);
        }
    };

    @Override
    public void onFollowStateChanged(int errCode, String relationKey, String msg) {
        // The manager reports the bare id, which matches key because key is bound as an id.
        if (MiscUtils.objectsEqual(key, relationKey)) {
            boolean isFollowed = FollowManager.getInstance().isFollowing(relationKey);
            int followStateFromServer = isFollowed ? 1 : 0;
            if (errCode != 0) {
                // The toast is based on followState before it is recomputed, so it compares the
                // old state with the server's answer.
                showResultToast(followState, followStateFromServer != 0, msg);
            }
            computeFollowState(followStateFromServer); //根据服务器返回值修正显示
            updateView(false, followState);
        }
    }

    @Override
    public void onFollowStatesLoadFinish(int errCode) {
        if (errCode == 0) {
            // After the relation list loads, the handler rebinds so that the cached result
            // replaces the state it was bound with.
            bind(key, sourceType, extra);
        }
    }

    private void showResultToast(int followStateBeforeRequest, boolean followStateFromServer, String msg) {
        // A server message takes precedence. Otherwise a fallback string is chosen from the state
        // before the request.
        if (!StringUtils2.isNullString(msg)) {
            ToastHelper.showText(msg);
            return;
        }
        switch (followStateBeforeRequest) {
            // For example, state 0 before the request with the server still reporting not followed
            // shows e1. State 3 shows nothing.
            case 0:
                if (!followStateFromServer) {
                    ToastHelper.showTextRes(R.string.e1);
                }
                break;

            case 1:
            case 2:
                if (followStateFromServer) {
                    ToastHelper.showTextRes(R.string.nd);
                }
                break;
        }
    }

    public int getFollowState() {
        return followState;
    }

    public boolean isNotFollowed() {
        return followState == 0;
    }
}
