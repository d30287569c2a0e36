/*
 * Shows one television board item as a vertical card with a poster, the user's avatar, name, pick
 * count and a selection mask. setData accepts a TelevisionBoard, or an ONAYooTelevisionBoard that
 * it unwraps, and bindBoard fills the views and wires the avatar area's click only when the user
 * has an action URL. A poster click reports the click and posts a BottomItemClickEvent through
 * LiveDetailManager. Every attached instance is registered for these events and shows its mask
 * only when its channel and position match the event, so one item per channel is marked selected.
 * bindExposure supplies the position and channel that the poster click and the event handler both
 * read.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.live.livedetail.event.BottomItemClickEvent;
import com.tencent.firevideo.live.livedetail.manager.LiveDetailManager;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.onaview.exposure.ExposureReportable;
import com.tencent.firevideo.onaview.exposure.ItemEventListener;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.player.report.PlayerReportBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.functional.ListenerUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Yoo电视榜单控件。
 */
public class ONAYooTelevisionBoardView extends LinearLayout implements ExposureReportable, BoardView {

    /**
     * Only the width is fixed; onMeasure passes the height spec through unchanged.
     */
    private static final int boardWidth = ViewUtils.getDimenPx(R.dimen.g0);

    private TXImageView posterImage;
    private TXImageView avatarImage;
    private TextView nameText;
    private TextView pickCountText;
    private View selectedMask;
    private RelativeLayout clickArea;

    // 数据
    private TelevisionBoard board;
    private int position;
    private String channelId;
    // 埋点上报
    private String tabIndexText;
    private ItemHolderHelper.ItemHolderWrapper itemHolderWrapper = new ItemHolderHelper.ItemHolderWrapper();

    public ONAYooTelevisionBoardView(Context context) {
        this(context, null);
    }

    public ONAYooTelevisionBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAYooTelevisionBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ed, this);
        posterImage = (TXImageView) findViewById(R.id.ti);
        // The board is read when the click happens, so the click reflects the latest bound data;
        // with position 0 the report carries module "3", position 2 and suffix "11".
        posterImage.setOnClickListener(v -> {
            Poster poster = ListenerUtils.extract(board, board -> board.poster);
            ReportManager.report(ReportBuilder.create().setTabIndex(tabIndexText).setModule("3")
                            .setActionId(100201).setPosition(2).setSuffix((position + 1) + "1"),
                    ListenerUtils.extract(poster, poster1 -> poster1.action));
            // Every registered board view, this one included, gets this event and updates its mask
            // in onBottomVideoItemClickEvent.
            LiveDetailManager.post(new BottomItemClickEvent(position, channelId, true));
        });


        avatarImage = (TXImageView) findViewById(R.id.pv);
        nameText = (TextView) findViewById(R.id.p8);
        pickCountText = (TextView) findViewById(R.id.ul);

        selectedMask = findViewById(R.id.uo);
        clickArea = (RelativeLayout) findViewById(R.id.uj);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so only views on screen react to selection
        // events.
        LiveDetailManager.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveDetailManager.unregister(this);
    }

    @Subscribe
    public void onBottomVideoItemClickEvent(BottomItemClickEvent event) {
        // Events from another channel leave the mask alone; within the same channel the mask shows
        // only on the item whose position equals the event's.
        if(selectedMask != null && channelId.equals(event.channelId)) {
            if(event.position != position) {
                selectedMask.setVisibility(GONE);
            }
            else {
                selectedMask.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced to the fixed board width; height follows the parent's spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(boardWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    public void setOnActionListener(ActionListener listener) {
    }

    @Override
    public void setData(Object data) {
        // The wrapper type is unwrapped to its tvBoard; data of any other type is ignored and the
        // old binding stays.
        if (data instanceof TelevisionBoard || data instanceof ONAYooTelevisionBoard) {
            board = data instanceof ONAYooTelevisionBoard ? ((ONAYooTelevisionBoard) data).tvBoard : (TelevisionBoard) data;
            bindBoard();
        }
    }

    private void bindBoard() {
        // The holder flag sets the mask state at bind time; if the key is absent, the mask keeps
        // whatever state it had.
        if(getItemHolderWrapper().get("key_video_view_selected")!=null){
            if((Boolean)getItemHolderWrapper().get("key_video_view_selected")){
                selectedMask.setVisibility(VISIBLE);
            }else{
                selectedMask.setVisibility(GONE);
            }
        }

        if(getItemHolderWrapper().get("key_tab_index")!=null) {
            // One-based text form of the tab index, so a stored 0 becomes "1".
            tabIndexText=String.valueOf((Integer)getItemHolderWrapper().get("key_tab_index")+1);
        }
        if (board.poster != null) {
            posterImage.setImageShape(TXImageView.TXImageShape.ROUND_CORNER);
            posterImage.setCornersRadius(ViewUtils.getDimenPx(R.dimen.c4));
            posterImage.updateImageView(board.poster.imageUrl, false, R.drawable.ga);
        }
        // setOnClickListener makes a view clickable even when given null, so clickable is reset
        // afterwards; a reused view therefore drops the old board's handler unless a new one is
        // set below.
        clickArea.setOnClickListener(null);
        clickArea.setClickable(false);
        if (board.user != null) {
            if (board.user.userInfo != null) {
                UserInfo info = board.user.userInfo;
                avatarImage.updateImageView(info.faceImageUrl, false, R.drawable.ir);
                nameText.setText(info.userName);
            }

            if (board.user.pickInfo != null) {
                PickInfo pickInfo = board.user.pickInfo;
                // The count is shown as the raw number, so 12345 appears as "12345".
                pickCountText.setText(String.valueOf(pickInfo.count));
            }

            if (board.user.action != null && !StringUtils2.isEmpty(board.user.action.url)) {
                // 埋点上报
                ReportBuilder builder = (board.user.pickInfo != null && board.user.pickInfo.pickScence != null) ? PlayerReportBuilder.create(board.user.pickInfo.pickScence) : PlayerReportBuilder.create();
                // A click reports action 100201 with module "3" and suffix position + 1 followed
                // by "2", passing the user's action, then opens that action's URL.
                clickArea.setOnClickListener(view -> {
                    ActorInfo user = ListenerUtils.extract(board, board -> board.user);
                    ReportManager.report(builder.setModule("3").setTabIndex(tabIndexText)
                            .setActionId(100201).addParam("owner_id", PersonalInfoUtils.getOwnerId(board.user)).setSuffix((position + 1) + "2"),
                            ListenerUtils.extract(user, user1 -> user1.action));
                    ActionManager.openUrl(board.user.action.url, getContext());
                });
            }
        }
    }

    @Override
    public void bindExposure(ItemEventListener listener, int position, String channelId) {
        // These values are kept for the poster click report, the posted event and the matching in
        // onBottomVideoItemClickEvent.
        this.position = position;
        this.channelId = channelId;
    }
}
