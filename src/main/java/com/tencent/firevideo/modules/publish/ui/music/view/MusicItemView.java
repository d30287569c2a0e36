/*
 * A list-item view for one music entry: it shows a MusicInfo's title, author, duration, cover and
 * collect icon, and passes taps to a MusicActionListener together with the item's position. Play,
 * collect and choose taps do not reach the listener directly. Each sets a bit in pendingActions
 * and starts a MusicInfoRequest, and onLoadFinish dispatches the pending bits only when the
 * reply's music id matches the music bound at that moment. Pause and the QQ Music views call the
 * listener at once. setMusicState switches the visible controls, the two PAG animations and the
 * cover spin among four numbered states set from outside.
 */
package com.tencent.firevideo.modules.publish.ui.music.view;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.model.music.request.MusicInfoRequest;
import com.tencent.firevideo.common.utils.PagUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;
import com.tencent.firevideo.protocol.qqfire_jce.GetMusicInfoResponse;
import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;

import com.tencent.firevideo.plugin.pag.IPAGFile;

public class MusicItemView extends BaseItemView implements com.tencent.qqlive.model.AbstractModel.IModelListener {
    @BindView(R.id.adl)
    AutoRotateTXImageView mCoverIv;
    @BindView(R.id.adm)
    TxPAGView mLoadingPag;
    @BindView(R.id.adn)
    ImageView mPlayIv;
    @BindView(R.id.ado)
    ImageView mPauseIv;
    @BindView(R.id.adp)
    ImageView mCollectIv;
    @BindView(R.id.adq)
    TextView mTitleTv;
    @BindView(R.id.adr)
    TextView mDurationTv;
    @BindView(R.id.ads)
    TextView mQQMusicTv;
    @BindView(R.id.adt)
    ImageView mQQMusicIv;
    @BindView(R.id.adu)
    TextView mAuthorTv;
    @BindView(R.id.adv)
    TxPAGView mFlyingPag;
    @BindView(R.id.adw)
    TencentTextView mChooseTv;

    /**
     * Loaded once per view in loadPagFiles and reused by setMusicState for the loading and flying
     * animations.
     */
    private IPAGFile flyingFile, loadingFile;

    private MusicInfo musicInfo;
    private int position;
    private MusicActionListener listener;
    private MusicInfoRequest musicRequest;
    // Bit flags of actions waiting for the music info request: 1 play, 2 collect, 4 choose
    private int pendingActions;

    public MusicItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflates music_item with this view as its parent and fills the @BindView fields, so bind
        // and setMusicState can use them.
        ButterKnife.bind(this, inflate(getContext(), R.layout.music_item, this));
        loadPagFiles();
    }

    private void loadPagFiles() {
        // The null checks let loadPagFiles be called again without reloading either file.
        if (flyingFile == null) {
            flyingFile = PagUtils.load("music_flyingicon.pag", true);
        }

        if (loadingFile == null) {
            loadingFile = PagUtils.load("music_loading.pag", true);
        }
    }

    public void bind(MusicInfo music, int itemPosition) {
        musicInfo = music;
        position = itemPosition;

        // Clearing here means a reply that arrives after rebinding finds no pending bits, so a tap
        // made on the previous item is not dispatched.
        pendingActions = 0;

        mTitleTv.setText(music.name);
        mAuthorTv.setText(music.author);
        mDurationTv.setText(TimeUtils.formatTime(music.duration, "mm:ss"));
        mCoverIv.updateImageView(music.thumbnailUrl, R.drawable.k9);
        // Picks one of two drawables by the collected flag; setCollectStatus makes the same
        // choice.
        mCollectIv.setImageResource(music.collected ? R.drawable.ks : R.drawable.kr);
    }

    public void setMusicActionListener(MusicActionListener l) {
        listener = l;
    }

    @OnClick({R.id.adn, R.id.adk})
    public void play() {
        // Bit value 1 marks play; repeated taps before the reply only OR the same bit, so each
        // action is dispatched at most once per reply.
        pendingActions |= 1;
        requestMusic();
    }

    private void dispatchPlay() {
        // A position of -1 or a null listener turns the dispatch into a no-op; every listener call
        // in this class has the same guard.
        if (listener != null && position != -1) {
            listener.onPlay(position);
        }
    }

    @OnClick({R.id.ado, R.id.adl})
    public void pause() {
        // Unlike play, pause goes to the listener without waiting for the music info request.
        if (listener != null && position != -1) {
            listener.onPause(position);
        }
    }

    @OnClick(R.id.adp)
    public void collect() {
        // Bit value 2 marks collect.
        pendingActions |= 1 << 1;
        requestMusic();
    }

    private void dispatchCollect() {
        if (listener != null && position != -1) {
            listener.onCollect(position);
        }
    }

    @OnClick(R.id.adw)
    public void choose() {
        // Bit value 4 marks choose; for example play then choose before the reply gives
        // pendingActions 5, and a matching reply dispatches play and then choose.
        pendingActions |= 1 << 2;
        requestMusic();
    }

    private void dispatchChoose() {
        if (listener != null && position != -1) {
            listener.onChoose(position);
        }
    }

    @OnClick({R.id.ads, R.id.adt})
    public void toQQMusic() {
        if (listener != null && position != -1) {
            listener.onQQMusic(position);
        }
    }

    /**
     * State 1 shows only the play icon, hides choose and stops both animations and the spin; 2
     * shows choose with the loading animation; 3 shows pause and choose, plays the flying
     * animation and spins the cover; 4 shows play and choose and pauses the spin rather than
     * stopping it. Any other value changes nothing.
     */
    public void setMusicState(int state) {
        switch (state) {
            case 1:
                mChooseTv.setVisibility(GONE);
                mLoadingPag.setVisibility(GONE);
                mPlayIv.setVisibility(VISIBLE);
                mPauseIv.setVisibility(GONE);
                mFlyingPag.setVisibility(GONE);

                PagUtils.stop(mFlyingPag);
                PagUtils.stop(mLoadingPag);

                mCoverIv.stopSpin();
                break;
            case 2:
                mChooseTv.setVisibility(VISIBLE);
                mLoadingPag.setVisibility(VISIBLE);
                mPlayIv.setVisibility(GONE);
                mPauseIv.setVisibility(GONE);
                mFlyingPag.setVisibility(GONE);

                PagUtils.stop(mFlyingPag);
                PagUtils.play(mLoadingPag, loadingFile);

                mCoverIv.stopSpin();
                break;
            case 3:
                mChooseTv.setVisibility(VISIBLE);
                mLoadingPag.setVisibility(GONE);
                mPlayIv.setVisibility(GONE);
                mPauseIv.setVisibility(VISIBLE);
                mFlyingPag.setVisibility(VISIBLE);

                mCoverIv.startSpin(6000L);

                PagUtils.stop(mLoadingPag);
                PagUtils.play(mFlyingPag, flyingFile);
                break;
            case 4:
                mChooseTv.setVisibility(VISIBLE);
                mLoadingPag.setVisibility(GONE);
                mPlayIv.setVisibility(VISIBLE);
                mPauseIv.setVisibility(GONE);
                mFlyingPag.setVisibility(GONE);

                PagUtils.stop(mFlyingPag);
                PagUtils.stop(mLoadingPag);

                mCoverIv.pauseSpin();
                break;
            default:
                break;
        }
    }

    public void setCollectStatus(MusicInfo music) {
        // Replaces the bound MusicInfo as well, so later requests and reply checks use this
        // object's musicId.
        musicInfo = music;
        mCollectIv.setImageResource(music.collected ? R.drawable.ks : R.drawable.kr);
    }

    public void setQQMusicVisible(boolean visible) {
        mQQMusicTv.setVisibility(visible ? VISIBLE : GONE);
        mQQMusicIv.setVisibility(visible ? VISIBLE : GONE);
    }

    private void requestMusic() {
        // Before the first bind this does nothing, and the pending bits stay set until the next
        // bind or reply clears them.
        if (musicInfo != null) {
            // The request is created and registered with this view once; later calls reuse it and
            // load whatever musicId is bound now.
            if (musicRequest == null) {
                musicRequest = new MusicInfoRequest(musicInfo.musicId);
                musicRequest.register(this);
            }
            musicRequest.loadData(musicInfo.musicId);
        }
    }

    @Override
    public void onLoadFinish(com.tencent.qqlive.model.AbstractModel request, int errCode, boolean isSucceed, Object response) {
        // The cast expects a GetMusicInfoResponse or null.
        GetMusicInfoResponse musicInfoResponse = (GetMusicInfoResponse) response;
        // A missing response or missing musicInfo falls back to an empty id for the comparison
        // below.
        String musicId = musicInfoResponse != null && musicInfoResponse.musicInfo != null ? musicInfoResponse.musicInfo.musicId : "";
        // Drops replies for a music other than the one now bound, which can happen after the view
        // is rebound to another item.
        if (musicInfo != null && ResourceUtils.isEqual((Object)musicId, musicInfo.musicId)) {
            if (errCode == 0) {
                if ((pendingActions & 1) == 1) {
                    dispatchPlay();
                }

                if ((pendingActions & 1 << 1) == 1 << 1) {
                    dispatchCollect();
                }

                if ((pendingActions & 1 << 2) == 1 << 2) {
                    dispatchChoose();
                }
            } else if (musicInfoResponse != null && !ResourceUtils.isEmpty(musicInfoResponse.errMsg)) {
                ToastHelper.show(musicInfoResponse.errMsg);
            }
        }
        // Cleared after every reply, matched or not, successful or not, so a failed action needs a
        // new tap.
        pendingActions = 0;
    }

    /**
     * Each callback receives the position passed to bind.
     */
    public interface MusicActionListener {
        void onPlay(int position);
        void onPause(int position);
        void onCollect(int position);
        void onChoose(int position);
        void onQQMusic(int position);
    }
}
