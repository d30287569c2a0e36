/*
 * Shows how many drafts exist and the cover of the most recently modified one, and opens the
 * drafts list when tapped. setDrafts sorts the given list newest first and sets the count. It then
 * fetches the newest draft's template on a background thread and posts the image resize and cover
 * load back to the main thread. A tap first runs handlePublishStatus, which may show a dialog
 * instead, then checks storage permission before starting DraftsListActivity. The hosting context
 * is cast to Activity throughout, so the view must live inside an Activity.
 */
package com.tencent.firevideo.modules.personal.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.DialogHelper;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.utils.tools.AppUtils;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageViewTarget;
import com.tencent.firevideo.imagelib.sharp.SharpOptions;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.event.PublishResultEvent;
import com.tencent.firevideo.modules.publish.manager.PublishChecker;
import com.tencent.firevideo.modules.publish.manager.publish.PublishTaskManager;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.ui.drafts.DraftsListActivity;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.Collections;
import java.util.List;

/**
 * 我的草稿
 */

public class DraftItemView extends RelativeLayout {

    /**
     * Both views are assigned by ButterKnife.bind in initView and stay null until that call.
     */
    @BindView(R.id.aic)
    TextView mDraftNumTv;

    @BindView(R.id.aib)
    ImageView mImgView;
    /**
     * Cover width in pixels, fixed at construction; when it is 0, setDrafts updates only the count
     * and never resizes the image or loads a cover.
     */
    private int mImageWidth;

    public DraftItemView(Context context, int imageWidth) {
        super(context);
        mImageWidth = imageWidth;
        initView();
    }

    private void initView() {
        // Inflation must come before bind, because the generated binding looks the two views up
        // inside this inflated layout and throws if they are absent.
        LayoutInflater.from(getContext()).inflate(R.layout.m1, this);
        ButterKnife.bind(this);
        setOnClickListener(this::onItemClick);
    }


    /**
     * The storage permission check and list opening run only when the publish state allows it;
     * otherwise handlePublishStatus has already shown a dialog.
     */
    final void onItemClick(View view) {
        if (handlePublishStatus()) {
            checkPermissionAndOpen();
        }
    }

    public void checkPermissionAndOpen() {
        if (PermissionManager.getInstance().hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openDraftsList();
        } else {
            // The current orientation of the host Activity is handed to the permission request
            // along with the callback.
            PermissionManager.getInstance().requestPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ((Activity) getContext()).getRequestedOrientation(), new PermissionManager.PermissionCallback() {
                @Override
                public void onRequestResult(String permission, boolean granted, boolean neverAsk) {
                    // A grant opens the list at once; a plain denial only shows a short toast.
                    if (granted) {
                        openDraftsList();
                    } else {
                        ToastHelper.showShortToast(R.string.sh);
                    }
                }

                @Override
                public void onPermissionDeniedForever(String permission) {
                    // After a permanent denial a settings dialog is offered, and cancelling it
                    // shows the same toast as a plain denial.
                    PermissionManager.showSettingDialog((Activity) getContext(), AppUtils.getString(R.string.si), new DialogHelper.DialogListener() {
                        @Override
                        public void onCancel() {
                            ToastHelper.showShortToast(R.string.sh);
                        }
                    });
                }
            });
        }
    }


    /**
     * 根据当前发布状态判断能否直接打开草稿箱，不能时弹框提示
     */
    private boolean handlePublishStatus() {
        // States 0, 1 and any value not listed return true and let the list open. State 2 shows a
        // confirm/cancel dialog and returns false, and its buttons act on the current publish item
        // later. State 3 shows a dialog and falls through to return false.
        switch (com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().getPublishState()) {
            case 0:
            case 1:
                return true;
            case 2:
                DialogHelper.showConfirmDialog((Activity) getContext(),
                        AppUtils.getString(R.string.kl),
                        "确定",
                        "取消",
                        new DialogHelper.DialogListener() {
                            @Override
                            public void onConfirm() {
                                IDraftItem currentEditItem = com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().getCurrentItem();
                                // Publishing starts right away when confirmPublish returns true;
                                // otherwise it is started later from the listener passed to
                                // confirmPublish, if that dialog is confirmed.
                                if (PublishChecker.canPublish(currentEditItem)) {
                                    if (PublishChecker.confirmPublish((Activity) getContext(), true, new DialogHelper.DialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            PublishTaskManager.Holder.get().publish(com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().getCurrentItem());
                                        }
                                    })) {
                                        PublishTaskManager.Holder.get().publish(com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().getCurrentItem());
                                    }
                                } else {

                                    // When the item cannot be published, the stored draft is
                                    // marked with status -100 and an error message, and a result
                                    // event with the same code and message is posted.
                                    com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().getDraftStore().updateBuilder(
                                            com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().getCurrentItem().draftId())
                                            .setStatus(-100).setErrorMsg(AppUtils.getString(R.string.l8)).update();
                                    com.tencent.firevideo.modules.publish.event.PublishEventBus.post(new PublishResultEvent(-100, AppUtils.getString(R.string.l8), com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().getCurrentItem().productPath()));
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling posts a result event with code 0, sets the current
                                // item's draft stage to 1, saves it through DraftManager and then
                                // cancels its publish task by draft id.
                                com.tencent.firevideo.modules.publish.event.PublishEventBus.post(new PublishResultEvent(0, "", com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().getCurrentItem().productPath(), com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().getCurrentItem().draftId()));
                                IDraftItem item = com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().getCurrentItem();
                                item.draftStage(1);
                                DraftManager.instance().updateDraft(item);
                                com.tencent.firevideo.modules.publish.manager.publish.PublishManager.getInstance().cancelPublish(item.draftId());
                            }

                        });
                return false;


            case 3:
                // State 3 shows a cancelable dialog with a single confirm button and no listener.
                DialogHelper.showDialog(DialogHelper.createDialog((Activity) getContext(),
                        null,
                        AppUtils.getString(R.string.kw),
                        "确定",
                        null, null).setCancelable(true).create());
                break;
            default:
                return true;
        }
        return false;

    }

    /**
     * 打开草稿列表
     **/
    private void openDraftsList() {
        getContext().startActivity(new Intent(getContext(), DraftsListActivity.class));
    }


    public void setDrafts(List<IDraftItem> list) {
        // A null or empty list changes nothing, so the previous count and cover stay on screen.
        if (!AppUtils.isEmpty(list)) {
            // Sorts newest first by comparing the sign of the long difference; e.g. times 2000 and
            // 1000 give diff 1000, so -1 places the 2000 item first.
            Collections.sort(list, (o1, o2) -> {
                long diff = o1.lastModifyTimeMs() - o2.lastModifyTimeMs();
                return diff > 0 ? -1 : diff < 0 ? 1 : 0;
            });
            mDraftNumTv.setText(String.format(AppUtils.getString(R.string.of), list.size()));
            // Obtaining the template runs off the main thread; every view change is posted back
            // through FireApplication.post.
            ThreadManager.getInstance().execute(() -> {
                ITemplate template = DraftManager.instance().obtainTemplate(list.get(0));
                if (template != null) {
                    float videoRatio = template.videoRatio();
                    // Ratios of zero or below are skipped, which also keeps the height division
                    // off zero.
                    if (!(Float.compare(0f, videoRatio) >= 0)) {
                        if (mImageWidth != 0) {
                            int width = mImageWidth;
                            // Height follows the template aspect ratio and is truncated to int;
                            // e.g. width 300 with ratio 0.75 gives 400, and with ratio 1.5 gives
                            // 200.
                            int height = (int) (width / videoRatio);
                            FireApplication.post(() -> {
                                ViewGroup.LayoutParams params = mImgView.getLayoutParams();
                                params.width = width;
                                params.height = height;
                                mImgView.setLayoutParams(params);
                                // The cover comes from the newest draft after sorting, with a
                                // placeholder shown while it loads.
                                ImageLoader.with(this)
                                        .load(list.get(0).coverPath())
                                        .apply(SharpOptions.defaultOptions()
                                                .placeholder(getResources().getDrawable(R.drawable.k9)))
                                        .into(new ImageViewTarget(mImgView, list.get(0).coverPath()));
                            });
                        }
                    }
                }
            });
        }
    }

}
