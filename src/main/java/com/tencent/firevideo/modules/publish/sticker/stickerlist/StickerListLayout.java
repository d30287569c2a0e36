/*
 * Panel that holds the sticker strip with cancel and confirm buttons and passes sticker choices to
 * a StickerListCallback. setData first stores copies of the incoming stickers as a backup, then
 * filters and prepares them through StickerHelper, marks the first remaining one selected and
 * shows it in the strip. Cancel hands the backup list back so the caller can restore it, and
 * confirm just reports and calls onConfirm. Taps on the strip return through onStickerSelected,
 * which ignores repeats. The panel also acts as a PageReporter page, entered and left through
 * setPageVisit.
 */
package com.tencent.firevideo.modules.publish.sticker.stickerlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.PageReporter;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.sticker.StickerHelper;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.view.StickerContainer;

import java.util.ArrayList;
import java.util.List;

public class StickerListLayout extends LinearLayout implements
        PageReporter.IPageReporter, StickerContainer.StickerContainerListener, BaseStickerListRecyclerView.OnStickerSelectedListener {

    private Context context;
    @BindView(R.id.ab2)
    StickerListRecyclerView mStickerList;
    @BindView(R.id.ab4)
    LinearLayout mCancelLayout;
    @BindView(R.id.ab5)
    LinearLayout mConfirmLayout;

    private StickerListCallback listener;
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Holds what each sticker's copy() returned when setData last ran. The list object itself goes
     * out through getBackupStickers and onCancel, so a later setData changes what those callers
     * hold.
     */
    private final List<Sticker> backupStickers = new ArrayList<>();
    private Sticker selectedSticker;
    protected PublishContext.TemplateReportParams reportInfo;

    public StickerListLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public StickerListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StickerListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setStickerListListener(StickerListCallback listener) {
        this.listener = listener;
    }

    public void setTemplateReportInfo(PublishContext.TemplateReportParams info) {
        reportInfo = info;
    }

    public List<Sticker> getBackupStickers() {
        return backupStickers;
    }

    /**
     * The click wiring for this handler is done by the binding class, which attaches it to view
     * ab5. The same applies to onCancelClick and view ab4.
     */
    @OnClick()
    public void onConfirmClick() {
        if (listener != null) {
            // The report sits inside the listener check, so nothing is reported while no callback
            // is set.
            PublishReporter.report(reportInfo, "", "", "", 100201, -1);
            listener.onConfirm();
        }
    }

    @OnClick()
    public void onCancelClick() {
        if (listener != null) {
            // 取消的时候，恢复编辑本之前的数据
            listener.onCancel(backupStickers);
        }
    }

    private void initView(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.sticker_list, this);
        // This must follow inflate, because the bound ids only exist after it, and mStickerList is
        // used right after.
        ButterKnife.bind(this);
        mStickerList.setListener(this);
    }

    private void saveBackupStickers(List<Sticker> stickers) {
        // Null or empty input leaves an empty backup, so a later cancel hands back an empty list.
        if (stickers == null || stickers.size() == 0) {
            backupStickers.clear();
            return;
        }

        backupStickers.clear();
        for (Sticker sticker: stickers) {
            backupStickers.add(sticker.copy());
        }
    }

    public void setData(List<Sticker> originStickers) {
        saveBackupStickers(originStickers);

        List<Sticker> filteredStickers = StickerHelper.filter(originStickers);
        // If filtering leaves nothing, the method returns before the shown list, selection and
        // strip are touched. The backup has already been replaced at this point.
        if (filteredStickers == null || filteredStickers.size() == 0) {
            return;
        }

        StickerHelper.prepare(filteredStickers);

        this.stickers.clear();
        this.stickers.addAll(filteredStickers);

        // get(0) is reached only when the list is non-empty. The null check covers a null element.
        selectedSticker = this.stickers.get(0);
        if (selectedSticker == null) {
            return;
        }

        selectedSticker.setSelected(true);
        // The strip scrolls to the selection, and the callback is told directly, because this
        // change does not pass through onStickerSelected below.
        mStickerList.setStickers(this.stickers, selectedSticker);
        mStickerList.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onStickerSelected(selectedSticker);
        }
    }


    /**
     * 取消所有贴纸的编辑状态
     * @param shouldResetSelectedState 是否同时重置选中状态
     */
    public void resetSelection(boolean shouldResetSelectedState) {
        for (int i = 0; i < stickers.size(); i++) {
            // When false, the selected flags are kept but every sticker still has its editing flag
            // cleared.
            if (shouldResetSelectedState) {
                stickers.get(i).setSelected(false);
            }
            stickers.get(i).setEditing(false);
        }
        mStickerList.clearSelection();
        selectedSticker = null;
    }

    public interface StickerListCallback {
        void onStickerSelected(Sticker sticker);

        void onCancel(List<Sticker> backupStickers);

        void onConfirm();
    }

    @Override
    public String getPageId() {
        return "";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // The strip can report the same sticker again when it only re-centres it. This guard makes
        // such repeats, and null, reach the callback and the report only once.
        if (sticker == null || sticker.isSameAs(selectedSticker)) {
            return;
        }

        selectedSticker = sticker;
        if (listener != null) {
            listener.onStickerSelected(selectedSticker);
            PublishReporter.report(reportInfo, "", "", "", 100101, -1);
        }
    }

    @Override
    public void onStickerDeselected(Sticker sticker) {

    }

    @Override
    public void onStickerEdited(Sticker sticker) {

    }

    @Override
    public void onStickerConfirmed(Sticker sticker) {
        // Uses the same event code, 100201, as onConfirmClick.
        PublishReporter.report(reportInfo, "", "", "", 100201, -1);

    }

    public void setPageVisit(boolean visible) {
        if (visible) {
            PageReporter.pageEnterInto(this);
        } else {
            PageReporter.pageLeave(this);
        }
    }

}
