/*
 * Header strip of the template category screen. It shows the draft count and routes taps to
 * closing the screen, the drafts list, a new single-template draft or the multi-item page.
 * ButterKnife.bind in initView attaches the click wiring held in CategoryHeadView_ViewBinding. The
 * host sets an AvatarLoader.ViewListener to learn about close taps, and calls setDraftCount
 * whenever the count is known.
 */
package com.tencent.firevideo.modules.publish.home.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.image.AvatarLoader;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.scene.draft.DraftItem;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplate;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.drafts.DraftsListActivity;
import com.tencent.firevideo.modules.publish.ui.view.ClickGuard;

public class CategoryHeadView extends ConstraintLayout {

    @BindView(R.id.ac8)
    TextView tvCategoryDraftNumber;
    @BindView(R.id.aca)
    ImageView ivCategoryMultipe;

    /**
     * Kept from the constructor for the deferred draft-opening callback in jump2Single. initView
     * uses its own parameter, so assigning this field after initView does not affect inflation.
     */
    private Context context;
    private AvatarLoader.ViewListener listener;

    public CategoryHeadView(Context context) {
        this(context, null);
    }

    public CategoryHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;
    }

    public void setViewListener(AvatarLoader.ViewListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.kl, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @OnClick
    public void close() {
        // Without a listener, the close tap does nothing.
        if (listener != null) {
            listener.onClose();
        }
    }

    @OnClick
    public void jump2Draft() {
        // Each navigation handler acts only when ClickGuard.canClick(600) returns true.
        if (ClickGuard.canClick(600)) {
            getContext().startActivity(new Intent(getContext(), DraftsListActivity.class));
            PublishReporter.report("");
        }
    }

    @OnClick
    public void jump2Single() {
        if (ClickGuard.canClick(600)) {

            // The host context must be an Activity, because it is cast here for
            // DraftEditor.runAfterCheck. Inside the callback, the new draft is added to
            // DraftManager before the editor opens it, so it is registered by the time it is
            // opened.
            DraftEditor.runAfterCheck((Activity) getContext(), () -> {
                DraftItem draftItem = new DraftItem(new FreeTemplate(), 1);
                DraftManager.instance().addDraft(draftItem);
                DraftEditor.openDraft(context, draftItem);

                PublishReporter.report("");
            });
        }
    }

    @OnClick
    public void jump2Mulitpe() {
        if (ClickGuard.canClick(600)) {
            PublishReporter.report("");
            DraftEditor.openPage(getContext(), -1, 2);
        }
    }

    /**
     * Formats the count into the R.string.es string. For example, setDraftCount(3) passes 3 as the
     * single format argument.
     */
    public void setDraftCount(int count) {
        tvCategoryDraftNumber.setText(ResourceUtils.getString(R.string.es, new Object[]{count}));
    }
}
