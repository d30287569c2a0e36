/*
 * Shows short-lived toasts over the player; the only toast with a view is the seamless
 * definition-switch toast. ToastType gives each kind a group and the Handler message code that
 * ends it. showToastInternal makes the view visible and schedules that message. toastHandler then
 * hides the toast and, for the trigger toast, posts RequestDefinitionChangeSeamlessReopenEvent.
 * Event handlers read currentToastType to finish or clear the toast, and to hide or re-show it as
 * the controls appear and go. Stop, completion, loop end and loss of focus all dismiss it, and
 * TranslateSlideAnimator slides toastText in and out.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.OemUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.constants.PlayerModeUtils;
import com.tencent.firevideo.modules.player.constants.VideoDefinition;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopCompleteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StopEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.RequestDefinitionChangeSeamlessReopenEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SeamlessSwitchDefinitionDoneEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SeamlessSwitchDefinitionFailEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SeamlessSwitchDefinitionTriggerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.playerui.TranslateSlideAnimator;

import org.greenrobot.eventbus.Subscribe;

public class PlayerUnResidentTipsController extends ViewBoundController<ViewStub> {

    private View rootView;
    private View toastView;
    private TextView toastText;
    /**
     * Used only by group 0 toast types, which require it to be NOTHING before they show.
     */
    private ToastType currentMutexType = ToastType.NOTHING;
    /**
     * Holds SEAMLESSDEF while the seamless toast is live; clearToast and the timeout message reset
     * it to NOTHING.
     */
    private ToastType currentToastType = ToastType.NOTHING;
    private TranslateSlideAnimator toastHelper;

    public PlayerUnResidentTipsController(IFirePlayerInfo iFirePlayerInfo, @IdRes int templateViewId) {
        super(iFirePlayerInfo, templateViewId);
    }

    @Override
    protected void onViewBound() {
        // do nothing do
    }

    @Override
    protected void onVideoInfoReady() {
        // do nothing do
    }

    @Override
    protected void onReset() {
        // do nothing do
    }

    @Override
    protected void onFocus() {
        // do nothing do
    }

    @Override
    protected void onUnFocus() {
        dismissToast();
    }

    /**
     * Inflates the root stub once, applies the layout for the current orientation, and builds the
     * slide animator on toastText.
     */
    private void initToastView() {
        if (rootView == null) {
            rootView = this.getView().inflate();
            toastText = rootView.findViewById(R.id.a2c);
            adjustToastLayout(getPlayerInfo().isHorizontalScreen());
            toastHelper = new TranslateSlideAnimator(toastText, 2, 3);
        }
    }

    @Subscribe
    public void onSeamlessSwitchDefinitionTriggerEvent(SeamlessSwitchDefinitionTriggerEvent event) {
        // The view is inflated before the text is set, because setToastText uses both toastText
        // and toastHelper.
        if (event.isSupportSeamlessDefinitionChange()) {
            initToastView();
            showSeamlessSwitchToast();
        }
    }

    @Subscribe
    public void onSeamlessSwitchDefinitionDoneEvent(SeamlessSwitchDefinitionDoneEvent event) {
        // A done event with no trigger toast showing is ignored.
        if (currentToastType != ToastType.SEAMLESSDEF) {
            return;
        }
        //seamless完成，隐藏control
        postEvent(new HideControllerEvent());

        showSeamlessSwitchDoneToast();
    }

    @Subscribe
    public void onSeamlessSwitchDefinitionFailEvent(SeamlessSwitchDefinitionFailEvent event) {
        if (currentToastType != ToastType.SEAMLESSDEF) {
            return;
        }
        // seamless失败，清除提示
        clearToast();
    }

    /**
     * On a normal show, the seamless toast is only hidden and keeps its type, so the next
     * HideControllerEvent makes it visible again; any other toast is cleared. On any other show,
     * the toast is dismissed only when the show type is a live type.
     */
    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        if (event.isNormal()) {
            if (currentToastType == ToastType.SEAMLESSDEF) {
                setToastVisibility(View.GONE);
            } else {
                clearToast();
            }
        } else {
            if (PlayerModeUtils.isLiveType(event.getShowType())) {
                dismissToast();
            }
        }
    }

    @Subscribe
    public void onControllerHideEvent(HideControllerEvent event) {
        if (currentToastType == ToastType.SEAMLESSDEF) {
            setToastVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        adjustToastLayout(event.isHorizontalScreen());
    }

    /**
     * Only VideoDetail without a notch or cutout is changed, and nothing happens before inflation.
     * In portrait, the status bar height is added to both height and top padding. Example with h2
     * = 40, h3 = 10 and status bar = 24: height 64 and top padding 34; in landscape, height 40 and
     * padding 10.
     */
    private void adjustToastLayout(boolean isHorizontal) {
        if (toastText == null) {
            return;
        }
        if (isCurrentUIType(UIType.VideoDetail)) {
            if (OemUtils.hasNotchOrCutout(this.getContext())) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toastText.getLayoutParams();
            if (isHorizontal) {
                toastText.setPadding(0, AppUiUtils.getDimenPixelSize(R.dimen.h3), 0, 0);
                layoutParams.height = AppUiUtils.getDimenPixelSize(R.dimen.h2);
            } else {
                layoutParams.height = AppUiUtils.getDimenPixelSize(R.dimen.h2) + AppUiUtils.getStatusBarHeight();
                toastText.setPadding(0, AppUiUtils.getDimenPixelSize(R.dimen.h3) + AppUiUtils.getStatusBarHeight(), 0, 0);
            }
        }
    }

    @Subscribe
    public void onStopEvent(StopEvent event) {
        dismissToast();
    }

    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        dismissToast();
    }

    @Subscribe
    public void onOneLoopCompletionEvent(OneLoopCompleteEvent event) {
        dismissToast();
    }

    /**
     * Falls back to a plain string when there is no definition name. The 15000 ms timeout carries
     * arg 3, so if it fires, the handler asks for a seamless reopen.
     */
    private void showSeamlessSwitchToast() {
        VideoDefinition definition = getPlayerInfo().getDefinition();
        String msg;
        if (definition == null || TextUtils.isEmpty(definition.getSName())) {
            msg = StringUtils2.getResString(R.string.kk);
        } else {
            msg = String.format(StringUtils2.getResString(R.string.kj), definition.getSName());
        }
        setToastText(msg);
        showToastInternal(ToastType.SEAMLESSDEF, 15000, 3);
    }

    /**
     * The group 1 path removes the pending message before sending again. Example: trigger at t = 0
     * schedules arg 3 for 15000 ms; done at 5000 replaces it with arg -1 for 6000 ms, so the toast
     * hides with no reopen request.
     */
    private void showSeamlessSwitchDoneToast() {
        VideoDefinition definition = getPlayerInfo().getDefinition();
        String msg;
        if (definition == null || TextUtils.isEmpty(definition.getSName())) {
            msg = StringUtils2.getResString(R.string.ki);
        } else {
            msg = String.format(StringUtils2.getResString(R.string.kh), definition.getSName());
        }
        setToastText(msg);
        showToast2(ToastType.SEAMLESSDEF, 1000);
    }

    private void dismissToast() {
        clearToast();
    }

    /**
     * Removing the pending message means no reopen request is posted after a failure, stop or
     * dismiss.
     */
    private void clearToast() {
        toastHandler.removeMessages(ToastType.SEAMLESSDEF.cancelEvent);
        currentToastType = ToastType.NOTHING;
        stopToastHelper();
    }

    /**
     * The string is parsed as HTML. The slide-in runs only when the view is not already visible,
     * so the done text replaces the trigger text without animating again.
     */
    private void setToastText(String toastString) {
        toastText.setText(Html.fromHtml(toastString));
        if (toastText.getVisibility() != View.VISIBLE) {
            toastHelper.show();
        }
    }

    private boolean showToast2(ToastType toastType, long delay) {
        return showToastInternal(toastType, delay, -1);
    }

    /**
     * Returns false for a null type, a type equal to currentMutexType, a view-less type, or an
     * unknown group. Group 0 shows only when no mutex type is active. Groups 1 and 2 replace
     * whatever is current. Both schedule the type's cancelEvent after delay with arg in arg1.
     */
    private boolean showToastInternal(ToastType toastType, long delay, int arg) {
        if (toastType == null || toastType == currentMutexType) {
            return false;
        }
        LogUtils.logDebugFormat("PlayerUnResidentTipsController",
                "showToast() toastType = %s, duration = %d, mCurrentMutexType = %s",
                toastType, delay, currentMutexType);
        ToastType oldToastType = currentMutexType;
        if (toastType.group == 0) {
            if (toastType == ToastType.NOTHING || oldToastType != ToastType.NOTHING) {
                return false;
            }
            toastHandler.removeMessages(toastType.cancelEvent);
            toastView = getToastView(toastType);
            if (toastView == null) {
                return false;
            }
            currentMutexType = toastType;
            toastView.setVisibility(View.VISIBLE);
            Message msg = toastHandler.obtainMessage(toastType.cancelEvent);
            msg.arg1 = arg;
            toastHandler.sendMessageDelayed(msg, delay);
            LogUtils.logInfoFormat("PlayerUnResidentTipsController",
                    "showToast() --> oldToastType = " + oldToastType + ", currentType = " + toastType);
            return true;
        } else if (toastType.group == 2 || toastType.group == 1) {
            View view = getToastView(toastType);
            if (view == null) {
                return false;
            }
            currentToastType = toastType;
            toastHandler.removeMessages(toastType.cancelEvent);
            view.setVisibility(View.VISIBLE);
            Message msg = toastHandler.obtainMessage(toastType.cancelEvent);
            msg.arg1 = arg;
            toastHandler.sendMessageDelayed(msg, delay);
            LogUtils.logInfoFormat("PlayerUnResidentTipsController",
                    "showToast() --> currentType = " + oldToastType + ", toastType = " + toastType);
            return true;
        }
        return false;
    }

    /**
     * Only SEAMLESSDEF maps to a view; any other type gets null, which makes showToastInternal
     * return false.
     */
    private View getToastView(ToastType toastType) {
        switch (toastType) {
            case SEAMLESSDEF:
                return toastText;
            default:
                return null;
        }
    }


    private void stopToastHelper() {
        if (toastHelper != null) {
            toastHelper.hide();
        }
    }

    private void setToastVisibility(int visibility) {
        if (toastText != null) {
            toastText.setVisibility(visibility);
        }
    }

    /**
     * The only code handled is 4, which is SEAMLESSDEF's cancelEvent. Returning false lets the
     * Handler's own handleMessage run afterwards as well.
     */
    private Handler toastHandler = new Handler(msg -> {
        switch (msg.what) {
            case 4: // 定时消息到了隐藏掉
                if (msg.arg1 == 3) {
                    postEvent(new RequestDefinitionChangeSeamlessReopenEvent());
                }
                stopToastHelper();
                currentToastType = ToastType.NOTHING;
                break;
            default:
                break;
        }
        return false;
    });

    /**
     * group picks the branch in showToastInternal, and cancelEvent is the Handler message code
     * that ends the toast; name is only used in toString.
     */
    public static enum ToastType {
        NOTHING("啥也没显示", 0, -1, -1),
        SEAMLESSDEF("清晰度无缝切换", 0, 1, 4);

        public final String name;
        public final int index;
        public final int group;
        public final int cancelEvent;

        ToastType(String name, int index, int group, int cancelEvent) {
            this.name = name;
            this.index = index;
            this.group = group;
            this.cancelEvent = cancelEvent;
        }

        @Override
        public String toString() {
            return "ToastType{" +
                    "index=" + index +
                    ", group=" + group +
                    ", cancelEvent=" + cancelEvent +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
