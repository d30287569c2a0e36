/*
 * Fills a series intro card from an ONASeriesIntroInfo. The poster's three text lines go to the
 * title, status and intro, and the first actor in actorList supplies the avatar, name, follow
 * button and click targets. setData stores the model and calls fillDataToUi, which writes views
 * only for fields that are present, so views whose data is missing keep what an earlier bind put
 * there. The views and the follow controller are created once in initViews and reused for each
 * bind.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleAlt;
import com.tencent.firevideo.modules.follow.btn.FollowButtonHandler;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesIntroInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class ONASeriesIntroInfoView extends RelativeLayout implements IONAView {
    private TextView mVideoTitle;
    private TextView mVideoStatus;
    private TextView mVideoIntro;
    private ExposureTXImageView mActor;
    private RelativeLayout mRlActor;
    private TextView mVideoAuthor;
    private FollowBtnView mFollowBtnView;
    private TextView mFollowTips;
    private View mSplitLine;

    private ONASeriesIntroInfo mONASeriesIntroInfo;

    private FollowButtonHandler mBaseFollowController;
    public ONASeriesIntroInfoView(Context context) {
        this(context, null);
    }

    public ONASeriesIntroInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASeriesIntroInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ga, this);
        mVideoTitle = (TextView) findViewById(R.id.oc);
        mVideoStatus = (TextView) findViewById(R.id.zq);
        mActor = (ExposureTXImageView) findViewById(R.id.vz);
        mRlActor = (RelativeLayout) findViewById(R.id.zr);
        mVideoAuthor = (TextView) findViewById(R.id.zs);
        mFollowBtnView = (FollowBtnView) findViewById(R.id.zt);
        // The follow controller wraps mFollowBtnView with the SERIES_POPUP login source;
        // fillDataToUi rebinds it per actor rather than building a new one.
        mBaseFollowController = new FollowBtnStyleAlt(getContext(), LoginSource.SERIES_POPUP, mFollowBtnView);
        mFollowTips = (TextView) findViewById(R.id.qf);
        mVideoIntro = (TextView) findViewById(R.id.zu);
        mSplitLine = findViewById(R.id.wh);
    }

    @Override
    public void setData(final Object data) {
        // Any other type, including null, returns before the stored model changes, so the previous
        // content stays on screen.
        if (!(data instanceof ONASeriesIntroInfo)) {
            return;
        }

        mONASeriesIntroInfo = (ONASeriesIntroInfo) data;
        fillDataToUi();
    }

    private void fillDataToUi() {
        // With no poster, the three text views and the split line are left untouched.
        Poster poster = NullSafe.mapNonNull(mONASeriesIntroInfo, d -> d.poster);
        if (poster != null) {
            mVideoTitle.setText(StringUtils2.defaultIfEmpty(poster.firstLine, ""));
            mVideoStatus.setText(StringUtils2.defaultIfEmpty(poster.secondLine, ""));
            // The split line tracks the third line: it is hidden when StringUtils2.isNullString
            // says the line is empty and shown otherwise, and the intro text is set either way.
            if (StringUtils2.isNullString(poster.thirdLine)) {
                mSplitLine.setVisibility(GONE);
            } else {
                mSplitLine.setVisibility(VISIBLE);
            }
            mVideoIntro.setText(StringUtils2.defaultIfEmpty(poster.thirdLine, ""));
        }

        // The tips text is hidden on every bind, and nothing here shows it again.
        mFollowTips.setVisibility(GONE);
        // A previous actor's clicks are dropped; the actor below sets its own if it has an action.
        mRlActor.setOnClickListener(null);
        mVideoAuthor.setOnClickListener(null);

        // Only the first actor is shown; later entries in actorList are ignored. The model is
        // non-null here because setData only calls this after the instanceof check.
        if (mONASeriesIntroInfo.actorList != null && mONASeriesIntroInfo.actorList.size() > 0) {
            ActorInfo actorInfo = mONASeriesIntroInfo.actorList.get(0);
            if (actorInfo != null) {
                // Without userInfo, the avatar, name and follow button are not touched, though the
                // click handlers below can still be set from the actor's action.
                if (actorInfo.userInfo != null) {
                    new TXImageViewBuilder()
                            .defaultDrawableId(R.drawable.js)
                            .url(actorInfo.userInfo.faceImageUrl)
                            .build(mActor);

                    // Binding needs relationItem.toMe; without relationItem the button is not
                    // rebound for this actor.
                    if (actorInfo.relationItem != null) {
                        mBaseFollowController.bind(UserProfileUtils.getAccountId(actorInfo),
                                actorInfo.relationItem.toMe, actorInfo.userInfo.faceImageUrl);
                        mBaseFollowController.setClickListener((view, followState) -> {
                            // Each follow tap is reported with the actor, the fixed value "3" and
                            // the new follow state.
                            ActionReporter.reportUserFollow(actorInfo, "3", followState);
                        });
                    }

                    mVideoAuthor.setText(StringUtils2.defaultIfEmpty(actorInfo.userInfo.userName, ""));
                }

                // One builder serves both click targets, which differ only in the smallPosition
                // they pass: "1" for the avatar area and "2" for the name.
                UserActionParamBuilder builder = UserActionParamBuilder.create();
                if (actorInfo.action != null && !StringUtils2.isNullString(actorInfo.action.url)) {
                    mRlActor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            ActionManager.doActionWithClientData(actorInfo.action, getContext(),
                                    builder.smallPosition("1").buildClientData());
                            // After running the action, the click is also passed to
                            // VideoReportAgent for the tapped view.
                            VideoReportAgent.getInstance().onViewClicked(v);
                        }
                    });

                    mVideoAuthor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            ActionManager.doActionWithClientData(actorInfo.action, getContext(),
                                    builder.smallPosition("2").buildClientData());
                            VideoReportAgent.getInstance().onViewClicked(v);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }
}
