/*
 * Draft entry view that shows how many drafts exist and the newest one's cover, and opens the
 * drafts list when tapped. A tap first checks PublishManager's state. onOpenClick then makes sure
 * storage write permission is granted, requesting it if needed, before openDrafts acts on the
 * state again: it opens the list, shows a notice, offers retry or cancel of the current draft, or
 * shows a message. setDrafts sorts the given drafts newest first, sets the count text, and loads
 * the newest draft's template on a ThreadManager thread, so the cover can be sized by the
 * template's video ratio and loaded after posting back through FireApplication.post.
 */
package com.tencent.firevideo.personal.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.dialog.ConfirmDialog;
import com.tencent.firevideo.dialog.MessageDialog;
import com.tencent.firevideo.helper.permission.PermissionHelper;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageViewTarget;
import com.tencent.firevideo.publish.event.EventBusHelper;
import com.tencent.firevideo.publish.event.PublishEvent;
import com.tencent.firevideo.publish.manager.PublishManager;
import com.tencent.firevideo.publish.manager.UserInfo2;
import com.tencent.firevideo.publish.manager.retry.PublishRetryManager;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.draft.DraftManager;
import com.tencent.firevideo.publish.template.draft.api.IDraftItem;
import com.tencent.firevideo.publish.ui.drafts.DraftsListActivity;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.Collections;
import java.util.List;

/**
 * 草稿item
 */

public class DraftItemView extends RelativeLayout {

    @BindView(R.id.a66)
    TextView mDraftNumTv;

    @BindView(R.id.a65)
    ImageView mImgView;
    /**
     * Width given to the cover image; 0 skips cover sizing and loading in setDrafts.
     */
    private int coverWidth;

    public DraftItemView(Context context, int coverWidth) {
        super(context);
        this.coverWidth = coverWidth;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.is, this);
        ButterKnife.bind(this);
        // Click handling and dialogs cast getContext() to Activity, so this view must be created
        // with an Activity context.
        setOnClickListener(this::onDraftClick);
    }

    final void onDraftClick(View view) {
        // State 1 shows a notice dialog without even checking permission; any other state goes on
        // to onOpenClick.
        if (1 == PublishManager.getInstance().getState()) {
            ConfirmDialog.show((Activity) getContext(), StringUtils2.getString(R.string.hq), "", null, null);
        } else {
            onOpenClick();
        }
    }

    /**
     * 打开草稿箱
     */
    public void onOpenClick() {
        if (PermissionHelper.getInstance().checkPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openDrafts();
        } else {
            // A missing permission is requested, passing the activity's requested orientation;
            // only a grant leads on to openDrafts, and a denial shows a toast.
            PermissionHelper.getInstance().requestPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, ((Activity) getContext()).getRequestedOrientation(), new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionResult(String permission, boolean isGranted, boolean isAlwaysRefused) {
                    if (isGranted) {
                        openDrafts();
                    } else {
                        ToastUtils.showRes(R.string.nm);
                    }
                }

                @Override
                public void onPermissionRefused(String permission) {
                    // A refusal shows an explanation dialog; only cancelling it shows the toast,
                    // while confirming or dismissing it does nothing here.
                    PermissionHelper.showPermissionDialog((Activity) getContext(), StringUtils2.getString(R.string.nn), new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                            ToastUtils.showRes(R.string.nm);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

                }
            });
        }
    }

    private void openDrafts() {
        // The state is read afresh rather than reused from onDraftClick, since a permission
        // request may have come in between.
        switch (PublishManager.getInstance().getState()) {
            case 0:
                // Only state 0 opens DraftsListActivity.
                getContext().startActivity(new Intent(getContext(), DraftsListActivity.class));
                break;
            case 1:
                ConfirmDialog.show((Activity) getContext(), StringUtils2.getString(R.string.hq), "", null, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
                break;
            // State 2 asks about the current draft: confirming retries it, and cancelling takes it
            // out of publishing.
            case 2:
                ConfirmDialog.show((Activity) getContext(), StringUtils2.getString(R.string.hr), "", "", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // An invalid draft is not retried: its stored status becomes -100 with an
                        // error message, and a PublishEvent with the same code, message and
                        // product path is posted.
                        if (!UserInfo2.isDraftValid(PublishManager.getInstance().getCurrentDraft())) {
                            PublishManager.getInstance().getDraftStore().updateBuilder(PublishManager.getInstance().getCurrentDraft().draftId()).setStatus(-100).setErrorMsg(StringUtils2.getString(R.string.i_)).update();
                            EventBusHelper.post(new PublishEvent(-100, StringUtils2.getString(R.string.i_), PublishManager.getInstance().getCurrentDraft().productPath()));
                        } else if (UserInfo2.checkLogin((Activity) getContext(), true, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                PublishRetryManager.getInstance().retryDraft(PublishManager.getInstance().getCurrentDraft());
                            }
                        })) {
                            PublishRetryManager.getInstance().retryDraft(PublishManager.getInstance().getCurrentDraft());
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling posts a code-0 PublishEvent for the current draft, then sets
                        // that draft's stage to 1, saves it through DraftManager and tells
                        // PublishManager that the stage changed.
                        EventBusHelper.post(new PublishEvent(0, "", PublishManager.getInstance().getCurrentDraft().productPath(), PublishManager.getInstance().getCurrentDraft().draftId()));
                        IDraftItem draft = PublishManager.getInstance().getCurrentDraft();
                        draft.draftStage(1);
                        DraftManager.instance().updateDraft(draft);
                        PublishManager.getInstance().onDraftStageChanged(draft.draftId());
                    }
                });
                break;
            case 3:
                // State 3 shows a cancelable message whose only button dismisses it; any other
                // state does nothing.
                new MessageDialog.MessageDialogBuilder(getContext())
                        .setMessage(StringUtils2.getString(R.string.i1))
                        .addButton(DialogInterface.BUTTON_POSITIVE, "", (dialog, which) -> {
                            dialog.dismiss();
                        }).setCancelable(true).show();
                break;
            default:
                break;
        }
    }

    public void setDrafts(List<IDraftItem> drafts) {
        // A null or empty list leaves the count text and cover unchanged.
        if (StringUtils2.isEmptyList(drafts)) {
            return;
        }
        // Sorts the caller's list in place by lastModifyTimeMs, newest first. Comparing the sign
        // of the long difference avoids narrowing it to int. Example: times 100 and 300 give delta
        // -200, which returns 1, so the 300 draft comes first.
        Collections.sort(drafts, (o1, o2) -> {
            long delta = o1.lastModifyTimeMs() - o2.lastModifyTimeMs();
            return delta > 0 ? -1 : (delta < 0 ? 1 : 0);
        });
        // The count format string receives the list size.
        mDraftNumTv.setText(String.format(StringUtils2.getString(R.string.kx),drafts.size()));
        // obtainTemplate runs off the calling thread; a null template leaves the cover untouched.
        ThreadManager.getInstance().execute(()->{
            ITemplate template = DraftManager.instance().obtainTemplate(drafts.get(0));
            if (template == null) {
                return;
            }
            float ratio = template.videoRatio();
            // Needs a positive ratio and a nonzero coverWidth; height is width / ratio truncated,
            // so width 360 and ratio 0.75 give height 480.
            if (Float.compare(0, ratio) < 0 && coverWidth != 0) {
                final int width = coverWidth;
                final int height = (int) (width / ratio);
                // View changes are posted through FireApplication.post because this block runs on
                // a ThreadManager thread; the newest draft's coverPath is loaded into mImgView
                // with R.drawable.ga passed to the request options.
                FireApplication.post(()->{
                    ViewGroup.LayoutParams params = mImgView.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    mImgView.setLayoutParams(params);
                    ImageLoader.with(this)
                            .load(drafts.get(0).coverPath())
                            .apply(com.bumptech.glide.request.g.a(getResources().getDrawable(R.drawable.ga))
                                    .f())
                            .into(new ImageViewTarget(mImgView));
                });

            }
        });

    }

}
