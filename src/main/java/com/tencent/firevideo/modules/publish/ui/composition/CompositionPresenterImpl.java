package com.tencent.firevideo.modules.publish.ui.composition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.Template;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateBGMAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateMusicAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.publish.VideoPublishActivity;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.TimeRange2;

/**
 * The free editor's logic: it opens the draft named in the intent, adds the videos handed in with
 * it, and keeps every edit (items, order, ratio, filter, music, stickers) in the draft's template,
 * telling the screen what changed. Times the screen gets are microseconds.
 */
public class CompositionPresenterImpl implements CompositionContract.CompositionPresenter {
    /** The frame size a chosen ratio is written as: this wide. */
    private static final int RATIO_WIDTH = 720;

    private final CompositionContract.PlayerBinding view;
    private final int chooseScene;
    private IDraftItem draft;
    private Template template;
    private boolean fromDraft;
    private boolean musicEditing;
    private TemplateBGMAudio musicBeforeEdit;
    private String musicCoverUrl;
    private String musicCoverBeforeEdit;

    public CompositionPresenterImpl(CompositionContract.PlayerBinding view, int chooseScene) {
        this.view = view;
        this.chooseScene = chooseScene;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle extras) {
        draft = DraftManager.instance().obtainDraft(extras.getString(DraftEditor.KEY_DRAFT_ID));
        template = (Template) DraftManager.instance().obtainTemplate(draft);
        List<LocalVideo> videos = (List<LocalVideo>) extras.getSerializable(DraftEditor.KEY_VIDEOS);
        fromDraft = videos == null;
        view.inflateMenu();
        view.setTemplate(template);
        view.setHasVideoClips(template.obtainItemsSize() > 0);
        if (videos != null) {
            addVideos(videos);
        }
    }

    @Override
    public void onResume() {
        if (template != null) {
            view.setPublishAble(TemplateUtils.isPublishable(template));
        }
    }

    /**
     * Nothing is held while another page is open: what it hands back comes through the screen.
     */
    @Override
    public void onActivityReturn() {
    }

    /**
     * The screen closes: the edit stays in the draft unless the draft was dropped.
     */
    @Override
    public void release() {
        if (draft != null && DraftManager.instance().obtainDraft(draft.draftId()) != null) {
            syncTemplate();
        }
    }

    @Override
    public ITemplateItem obtainItem(int itemId) {
        return template.obtainItem(itemId);
    }

    @Override
    public void updateItem(int itemId, ITemplateItem item) {
        template.updateItem(item);
        view.setHasEditedContent(true);
        view.updateTemplate(template, itemId);
        view.setPublishAble(TemplateUtils.isPublishable(template));
    }

    /**
     * The last video can't be deleted on its own: the whole edit is dropped instead.
     */
    @Override
    public boolean canDeleteItem(int itemId) {
        return template.obtainItemsSize() > 1;
    }

    /**
     * The screen is told the index the deleted video had and the id of the video that takes its
     * place (the next one, or the new last one).
     */
    @Override
    public void deleteItem(int itemId) {
        int index = indexOf(itemId);
        if (index < 0 || !template.deleteItem(itemId)) {
            return;
        }
        List<ITemplateItem> items = template.listAllItems();
        int selectedId = items.isEmpty() ? -1 : items.get(Math.min(index, items.size() - 1)).itemId();
        view.setHasEditedContent(true);
        view.setHasVideoClips(!items.isEmpty());
        view.deleteTemplateItem(template, index, selectedId);
        view.setPublishAble(TemplateUtils.isPublishable(template));
    }

    /**
     * Each video becomes a new item at the end, playing whole.
     */
    @Override
    public void addVideos(List<LocalVideo> videos) {
        List<ITemplateItem> added = new ArrayList<>();
        for (LocalVideo video : videos) {
            FreeTemplateItem item = new FreeTemplateItem();
            TemplateVideoClip videoClip = new TemplateVideoClip();
            videoClip.localPath = video.path;
            videoClip.timeRange = new TemplateTimeRange(0L, video.duration);
            item.setVideoClip(videoClip);
            added.add(template.addItem(item));
        }
        if (added.isEmpty()) {
            return;
        }
        view.setHasEditedContent(true);
        view.setHasVideoClips(true);
        view.addTemplateItem(template, added);
        view.setPublishAble(TemplateUtils.isPublishable(template));
    }

    @Override
    public long getItemStartTime(int itemId) {
        long startMs = 0;
        for (ITemplateItem item : template.listAllItems()) {
            if (item.itemId() == itemId) {
                return TimeUtils.msToUs(startMs);
            }
            startMs += item.durationMs();
        }
        return 0L;
    }

    @Override
    public CompositionContract.PlayOffset obtainPlayOffset(long templateTime) {
        CompositionContract.PlayOffset offset = new CompositionContract.PlayOffset();
        offset.templateTime = templateTime;
        long timeMs = TimeUtils.usToMs(templateTime);
        long startMs = 0;
        List<ITemplateItem> items = template.listAllItems();
        for (int i = 0; i < items.size(); i++) {
            ITemplateItem item = items.get(i);
            offset.itemId = item.itemId();
            offset.videoIndex = i;
            offset.itemOffset = TimeUtils.msToUs(Math.max(0L, timeMs - startMs));
            if (timeMs < startMs + item.durationMs()) {
                break;
            }
            startMs += item.durationMs();
        }
        offset.offset = offset.itemOffset;
        return offset;
    }

    @Override
    public void applyPlayOffset(CompositionContract.PlayOffset playOffset) {
        view.setHasEditedContent(true);
        view.updateTemplate(template, playOffset);
    }

    /**
     * The ratio is kept as the work's frame size, {@link #RATIO_WIDTH} wide.
     */
    @Override
    public void updateRatio(float ratio) {
        if (ratio > 0 && ratio != template.videoRatio()) {
            template.videoWidth(RATIO_WIDTH);
            template.videoHeight(Math.round(RATIO_WIDTH / ratio));
            view.setHasEditedContent(true);
        }
        view.updateRatio(ratio);
    }

    @Override
    public void selectFilter(TemplateVideoFilter filter) {
        template.videoFilter(filter);
        view.setHasEditedContent(true);
        view.updateFilter(filter != null ? filter.convertFilter() : null);
    }

    /**
     * The filter menu opens over the frame the player shows, with the template's filter chosen.
     */
    @Override
    public void loadFilterFrame(long templateTime) {
        CompositionContract.PlayOffset offset = obtainPlayOffset(templateTime);
        Bitmap frame = null;
        ITemplateItem item = template.obtainItem(offset.itemId);
        if (item != null && item.videoPath() != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(item.videoPath());
                frame = retriever.getFrameAtTime(offset.itemOffset);
            } catch (RuntimeException e) {
                frame = null;
            } finally {
                try {
                    retriever.release();
                } catch (java.io.IOException ignored) {
                    // The retriever is dropped either way.
                }
            }
        }
        TemplateVideoFilter filter = template.videoFilter();
        view.setFilterList(filter != null ? filter.id() : null, filter != null ? filter.paramIntensity() : 0f, frame);
    }

    /**
     * The chosen music replaces the work's from its start; the music menu may still cancel it.
     */
    @Override
    public void selectMusic(MusicInfo musicInfo, String musicPath) {
        if (!musicEditing) {
            musicBeforeEdit = template.templateAudio();
            musicCoverBeforeEdit = musicCoverUrl;
            musicEditing = true;
        }
        TemplateMusicAudio musicAudio = new TemplateMusicAudio();
        musicAudio.setMusicID(musicInfo.musicId);
        musicAudio.setLocalPath(musicPath);
        musicAudio.setStartTimeMs(0L);
        musicAudio.setDurationMs(musicInfo.duration);
        musicAudio.setVolume(0.5f);
        TemplateBGMAudio audio = new TemplateBGMAudio();
        audio.getTemplateMusicAudios().add(musicAudio);
        template.templateAudio(audio);
        musicCoverUrl = musicInfo.thumbnailUrl;
        view.updateMusic(template);
    }

    @Override
    public String getMusicCoverUrl() {
        return musicCoverUrl;
    }

    @Override
    public void updateVolume(float musicVolume, float videoVolume) {
        TemplateMusicAudio musicAudio = currentMusic();
        if (musicAudio != null) {
            musicAudio.setVolume(musicVolume);
        }
        view.setHasEditedContent(true);
        view.updateVolume(musicVolume, videoVolume);
    }

    /**
     * The music now starts at range's start (ms); the preview plays the whole work over it.
     */
    @Override
    public void updateMusicRange(TemplateTimeRange range) {
        TemplateMusicAudio musicAudio = currentMusic();
        if (musicAudio == null) {
            return;
        }
        musicAudio.setStartTimeMs(range.start());
        view.setHasEditedContent(true);
        view.updateMusicRange(0L, new TimeRange2(0L, TimeUtils.msToUs(template.durationMs())),
                new TimeRange2(TimeUtils.msToUs(range.start()), TimeUtils.msToUs(range.duration())));
    }

    @Override
    public void confirmMusic() {
        musicEditing = false;
        musicBeforeEdit = null;
        view.setHasEditedContent(true);
        syncTemplate();
    }

    @Override
    public void cancelMusicEdit() {
        if (musicEditing) {
            template.templateAudio(musicBeforeEdit);
            musicCoverUrl = musicCoverBeforeEdit;
            musicEditing = false;
            musicBeforeEdit = null;
            view.updateMusic(template);
        }
    }

    @Override
    public void deleteMusic() {
        musicEditing = false;
        musicBeforeEdit = null;
        musicCoverUrl = null;
        template.templateAudio(null);
        view.setHasEditedContent(true);
        view.updateMusic(template);
    }

    @Override
    public void updateStickers(List<Sticker> stickers) {
        // The menu hands the sticker manager's own list, which the publish page refills from the draft.
        template.updatedStickers(new ArrayList<>(stickers));
        view.setHasEditedContent(true);
    }

    @Override
    public void syncTemplate() {
        draft.updateTemplate(template);
        DraftManager.instance().updateDraft(draft);
    }

    @Override
    public int getChooseScene() {
        return chooseScene;
    }

    @Override
    public boolean isFromDraft() {
        return fromDraft;
    }

    @Override
    public void deleteDraft() {
        DraftManager.instance().deleteDraft(draft);
    }

    /**
     * The edit is kept in the draft, which the publish page opens.
     */
    @Override
    public void publish() {
        syncTemplate();
        Intent intent = new Intent(view.getContext(), VideoPublishActivity.class);
        intent.putExtra(DraftEditor.KEY_DRAFT_ID, draft.draftId());
        view.getContext().startActivity(intent);
    }

    private TemplateMusicAudio currentMusic() {
        TemplateBGMAudio audio = template.templateAudio();
        return audio != null && audio.getTemplateMusicAudioSize() > 0 ? audio.getTemplateMusicAudio(0) : null;
    }

    private int indexOf(int itemId) {
        List<ITemplateItem> items = template.listAllItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).itemId() == itemId) {
                return i;
            }
        }
        return -1;
    }
}
