package com.tencent.firevideo.modules.publish.ui.music;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.music.cache.MusicCache;
import com.tencent.firevideo.modules.publish.ui.music.data.MusicArgs;
import com.tencent.firevideo.modules.publish.ui.music.event.MusicChosenEvent;
import com.tencent.firevideo.modules.publish.ui.music.view.MusicItemView;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.CollectUpdateMusicRequest;
import com.tencent.firevideo.protocol.qqfire_jce.CollectUpdateMusicResponse;
import com.tencent.firevideo.protocol.qqfire_jce.GetMusicListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetMusicListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;
import com.tencent.firevideo.protocol.qqfire_jce.SearchMusicRequest;
import com.tencent.firevideo.protocol.qqfire_jce.SearchMusicResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

/**
 * One list of music (a category, a rank or a search, by MusicArgs): each row plays, collects or
 * chooses its piece. A chosen piece is fetched into MusicCache and handed to the open editor by a
 * MusicChosenEvent.
 */
public class MusicListFragment extends MusicPageFragment implements MusicItemView.MusicActionListener {
    static final int SOURCE_CATEGORY = 2;
    static final int SOURCE_RANK = 3;
    static final int SOURCE_SEARCH = 4;

    private final ArrayList<MusicInfo> musics = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private MusicListModel model;
    private CommonTipsView tipsView;
    private MediaPlayer player;
    private int playingPosition = -1;

    public static MusicListFragment newInstance(Bundle args) {
        MusicListFragment fragment = new MusicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.publish_music_list, container, false);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.music_list_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        tipsView = (CommonTipsView) root.findViewById(R.id.music_list_tips);
        tipsView.setOnClickListener(v -> {
            if (model != null) {
                model.refresh();
            }
            if (pageStateListener != null) {
                pageStateListener.onRetry();
            }
        });
        if (model == null && getArguments() != null && !shouldWaitForArgs(getArguments())) {
            loadWithArgs(getArguments());
        }
        return root;
    }

    /** A search page waits for its words before it loads. */
    protected boolean shouldWaitForArgs(Bundle args) {
        return false;
    }

    public void setShowLoading(boolean show) {
        if (tipsView != null) {
            tipsView.setVisibility(show ? View.VISIBLE : View.GONE);
            tipsView.setLoading(show);
        }
    }

    public void clearList() {
        stopPlaying();
        musics.clear();
        adapter.notifyDataSetChanged();
    }

    public void loadWithArgs(Bundle args) {
        if (model != null) {
            model.cancel();
        }
        model = new MusicListModel(args.getInt(MusicArgs.KEY_SOURCE_TYPE), args.getString(MusicArgs.KEY_DATA_KEY, ""));
        model.register((source, errCode, isCache, data) -> {
            if (source != model) {
                return;
            }
            if (errCode == 0) {
                musics.clear();
                musics.addAll(model.getDataList());
                adapter.notifyDataSetChanged();
                setShowLoading(false);
                if (musics.isEmpty() && tipsView != null) {
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.showText(getString(R.string.publish_music_empty));
                }
            } else if (musics.isEmpty() && tipsView != null) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.showErrorCode(errCode);
            }
            if (pageStateListener != null) {
                pageStateListener.onPageReady();
            }
        });
        setShowLoading(true);
        model.loadData();
    }

    @Override
    public void onPlay(int position) {
        MusicInfo music = position < musics.size() ? musics.get(position) : null;
        if (music == null || music.materialInfo == null) {
            return;
        }
        stopPlaying();
        playingPosition = position;
        adapter.notifyItemChanged(position);
        player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(music.materialInfo.downloadUrl);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stopPlaying());
            player.prepareAsync();
        } catch (Exception e) {
            stopPlaying();
        }
    }

    @Override
    public void onPause(int position) {
        if (position == playingPosition) {
            stopPlaying();
        }
    }

    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
        int old = playingPosition;
        playingPosition = -1;
        if (old >= 0 && old < musics.size()) {
            adapter.notifyItemChanged(old);
        }
    }

    @Override
    public void onCollect(int position) {
        MusicInfo music = musics.get(position);
        CollectUpdateMusicRequest request = new CollectUpdateMusicRequest();
        request.collected = !music.collected;
        request.musicIdList = new ArrayList<>();
        request.musicIdList.add(music.musicId);
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request,
                (requestId, errCode, req, rsp, head) -> {
                    if (errCode == 0 && rsp instanceof CollectUpdateMusicResponse && ((CollectUpdateMusicResponse) rsp).errCode == 0) {
                        View view = getView();
                        if (view != null) {
                            view.post(() -> {
                                music.collected = request.collected;
                                adapter.notifyDataSetChanged();
                            });
                        }
                    }
                });
    }

    @Override
    public void onChoose(int position) {
        MusicInfo music = musics.get(position);
        MusicCache.getInstance().fetch(music, path -> {
            if (path == null) {
                return;
            }
            stopPlaying();
            GlobalEventBus.post(new MusicChosenEvent(music, path));
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
    }

    @Override
    public void onQQMusic(int position) {
        ActionManager.doAction2(musics.get(position).action, getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPlaying();
        if (model != null) {
            model.cancel();
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MusicItemView view = new MusicItemView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setMusicActionListener(MusicListFragment.this);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MusicItemView view = (MusicItemView) holder.itemView;
            view.bind(musics.get(position), position);
            view.setMusicState(position == playingPosition ? 3 : 1);
            view.setQQMusicVisible(musics.get(position).action != null);
            if (position == musics.size() - 1 && model != null && model.hasNextPage()) {
                model.getNextPage();
            }
        }

        @Override
        public int getItemCount() {
            return musics.size();
        }
    }

    /** Pages a music list: GetMusicList for a category or a rank, SearchMusic for search words. */
    static class MusicListModel extends PreGetNextPageModel<MusicInfo> {
        private final int sourceType;
        private final String dataKey;

        MusicListModel(int sourceType, String dataKey) {
            this.sourceType = sourceType;
            this.dataKey = dataKey;
        }

        private JceStruct request(String pageContext) {
            if (sourceType == SOURCE_SEARCH) {
                return new SearchMusicRequest(dataKey, pageContext);
            }
            GetMusicListRequest request = new GetMusicListRequest();
            request.id = dataKey;
            request.contentType = sourceType;
            request.pageContext = pageContext;
            return request;
        }

        @Override
        protected Object sendRequest() {
            return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request(""), this);
        }

        @Override
        protected Object sendGetNextPageRequest() {
            return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request(mPageContext), this);
        }

        @Override
        protected int checkResponseIsSuccess(JceStruct response) {
            return response instanceof SearchMusicResponse ? ((SearchMusicResponse) response).errCode
                    : ((GetMusicListResponse) response).errCode;
        }

        @Override
        protected String getPageContextFromResponse(JceStruct response) {
            return response instanceof SearchMusicResponse ? ((SearchMusicResponse) response).pageContext
                    : ((GetMusicListResponse) response).pageContext;
        }

        @Override
        protected boolean getHasNextPageFromResponse(JceStruct response) {
            return response instanceof SearchMusicResponse ? ((SearchMusicResponse) response).hasNextPage
                    : ((GetMusicListResponse) response).hasNextPage;
        }

        @Override
        protected ArrayList<MusicInfo> getResponseResultList(JceStruct response, boolean isFirstPage) {
            return response instanceof SearchMusicResponse ? ((SearchMusicResponse) response).musicInfoList
                    : ((GetMusicListResponse) response).musicInfoList;
        }
    }
}
