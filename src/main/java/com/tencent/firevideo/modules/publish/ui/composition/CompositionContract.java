package com.tencent.firevideo.modules.publish.ui.composition;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;

import java.util.List;

import tv.fenvavex.videocore.TimeRange2;
import tv.fenvavex.videocore.filter.VideoFilter2;
import tv.fenvavex.videocore.play.IPlayer;

/**
 * What the composition screens and their menus hand each other: the editor's player reports to
 * the callbacks added to its binding.
 */
public interface CompositionContract {

    /**
     * Events of the editor's player and of the template it plays.
     */
    interface CompositionEditCallback {
        void onTemplateLoaded(ITemplate template);

        void onTemplateChanged(ITemplate template);

        void onTemplateChanged(int position, ITemplate template);

        void onTemplateSelected(int liveIndex, int tabIndex, ITemplate template);

        void onTemplateItemsChanged(List<ITemplateItem> items, ITemplate template);

        void onItemChanged(int position, ITemplate template);

        void onItemRemoved(int position, int realPosition, ITemplate template);

        void onItemsAdded(List<ITemplateItem> items, ITemplate template);

        void onSeekStart(SeekBar seekBar);

        void onSeekEnd(SeekBar seekBar);

        void onProgress(long currentPosition, IPlayer.PlayerStatus status);

        void onPlayerCreated(Surface surface, IPlayer player, FrameLayout container);

        /**
         * The view group over the player that overlays (such as stickers) go into.
         */
        void onContainerAttached(ViewGroup container);

        /**
         * The edit was reset: menus drop what they hold of it.
         */
        void onReset();

        void onThumbUrlChanged(String thumbUrl);

        /**
         * The screen is closing; the callback lets go of what it holds.
         */
        void release();

        // The composition screen tells the same events under these names; a change to its items
        // is also told as onTemplateItemsChanged.
        default void onPlayProgress(long currentPosition, IPlayer.PlayerStatus status) {
            onProgress(currentPosition, status);
        }

        default void onTemplateInited(ITemplate template) {
            onTemplateLoaded(template);
            onTemplateChanged(template);
        }

        default void onTemplateItemUpdate(int itemId, ITemplate template) {
            onItemChanged(itemId, template);
            onTemplateItemsChanged(template.listAllItems(), template);
        }

        default void onTemplateItemDeleted(int deletedId, int selectedId, ITemplate template) {
            onItemRemoved(deletedId, selectedId, template);
            onTemplateItemsChanged(template.listAllItems(), template);
        }

        default void onTemplateItemsAdded(List<ITemplateItem> items, ITemplate template) {
            onItemsAdded(items, template);
            onTemplateItemsChanged(template.listAllItems(), template);
        }

        default void onPlayerReady(Surface surface, IPlayer player, FrameLayout container) {
            onPlayerCreated(surface, player, container);
        }

        default void onMusicCoverChanged(String coverUrl) {
            onThumbUrlChanged(coverUrl);
        }
    }

    /**
     * A callback that takes no event; a menu overrides the events it follows.
     */
    class EditorPlayerListenerAdapter implements CompositionEditCallback {
        @Override
        public void onTemplateLoaded(ITemplate template) {
        }

        @Override
        public void onTemplateChanged(ITemplate template) {
        }

        @Override
        public void onTemplateChanged(int position, ITemplate template) {
        }

        @Override
        public void onTemplateSelected(int liveIndex, int tabIndex, ITemplate template) {
        }

        @Override
        public void onTemplateItemsChanged(List<ITemplateItem> items, ITemplate template) {
        }

        @Override
        public void onItemChanged(int position, ITemplate template) {
        }

        @Override
        public void onItemRemoved(int position, int realPosition, ITemplate template) {
        }

        @Override
        public void onItemsAdded(List<ITemplateItem> items, ITemplate template) {
        }

        @Override
        public void onSeekStart(SeekBar seekBar) {
        }

        @Override
        public void onSeekEnd(SeekBar seekBar) {
        }

        @Override
        public void onProgress(long currentPosition, IPlayer.PlayerStatus status) {
        }

        @Override
        public void onPlayerCreated(Surface surface, IPlayer player, FrameLayout container) {
        }

        @Override
        public void onContainerAttached(ViewGroup container) {
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onThumbUrlChanged(String thumbUrl) {
        }

        @Override
        public void release() {
        }
    }

    /**
     * The editor's player as the menus see it.
     */
    interface PlayerBinding {
        void addEditCallback(CompositionEditCallback callback);

        default void addListener(CompositionEditCallback callback) {
            addEditCallback(callback);
        }

        /**
         * The sticker menu turns the binding off while a sticker's time range is being edited and
         * on again after; the composition screen keeps its callbacks running either way.
         */
        default void setEnabled(boolean enabled) {
        }

        /**
         * The menu's stickers changed; the edit takes them over.
         */
        default void onStickersChanged(List<Sticker> stickers) {
            updateStickers(stickers);
        }

        void updateStickers(List<Sticker> stickers);

        Context getContext();

        /** The template is ready: the menus are inflated, then the template is set. */
        void inflateMenu();

        void setTemplate(ITemplate template);

        void deleteTemplateItem(ITemplate template, int deletedId, int selectedId);

        void addTemplateItem(ITemplate template, List<ITemplateItem> items);

        void updateTemplate(ITemplate template, int itemId);

        void updateTemplate(ITemplate template, PlayOffset playOffset);

        void updateFilter(VideoFilter2 filter);

        void updateRatio(float aspectRatio);

        void setFilterList(String selectedName, float intensity, Bitmap source);

        void setPublishAble(boolean canPublish);

        void setHasEditedContent(boolean hasEditedContent);

        void setHasVideoClips(boolean hasVideoClips);

        void replay();

        void updateVolume(float musicVolume, float videoVolume);

        void updateMusic(ITemplate template);

        void showMusicInfo(MusicInfo musicInfo, String path);

        void updateMusicRange(long seekTimeMs, TimeRange2 subRange, TimeRange2 musicRange);

        void setPlayerControlVisible(boolean visible);

        void showDraftDialog(IDraftItem draft);

        void showTip(String result);

        void refresh();
    }

    /**
     * Where the player stands in the template: the item, the time within that item and within the
     * whole template (microseconds), and the item's index among the videos.
     */
    class PlayOffset {
        public int itemId;
        public long itemOffset;
        public long templateTime;
        public int videoIndex;
        public long offset;
    }

    /**
     * The editing logic behind a composition screen: it keeps the draft and its template and tells
     * the screen ({@link PlayerBinding}) what changed.
     */
    interface CompositionPresenter {
        void init(Bundle extras);

        void onResume();

        void onActivityReturn();

        void release();

        ITemplateItem obtainItem(int itemId);

        void updateItem(int itemId, ITemplateItem item);

        boolean canDeleteItem(int itemId);

        void deleteItem(int itemId);

        void addVideos(List<LocalVideo> videos);

        /** Microseconds from the template's start to the item's start. */
        long getItemStartTime(int itemId);

        PlayOffset obtainPlayOffset(long templateTime);

        void applyPlayOffset(PlayOffset playOffset);

        void updateRatio(float ratio);

        void selectFilter(TemplateVideoFilter filter);

        void loadFilterFrame(long templateTime);

        void selectMusic(MusicInfo musicInfo, String musicPath);

        String getMusicCoverUrl();

        void updateVolume(float musicVolume, float videoVolume);

        void updateMusicRange(TemplateTimeRange range);

        void confirmMusic();

        void cancelMusicEdit();

        void deleteMusic();

        void updateStickers(List<Sticker> stickers);

        /** Writes the template into its draft. */
        void syncTemplate();

        int getChooseScene();

        boolean isFromDraft();

        void deleteDraft();

        void publish();
    }
}
