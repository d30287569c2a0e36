package com.tencent.firevideo.modules.publish.ui.composition;

import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;

import java.util.List;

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
        void addListener(CompositionEditCallback callback);

        /**
         * Turns the binding's edit callbacks on or off; the sticker menu turns them off while a
         * sticker's time range is being edited.
         */
        void setEnabled(boolean enabled);

        /**
         * The menu's stickers changed; the edit takes them over.
         */
        void onStickersChanged(List<Sticker> stickers);
    }
}
