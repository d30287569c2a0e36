package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;

import java.util.HashMap;

import tv.fenvavex.videocore.play.IPlayer;

/**
 * The template editor: its screen ({@link View}), its logic ({@link Presenter}) and the parts
 * of the screen that follow the editor ({@link Listener}).
 */
public final class TemplateContract {

    /**
     * Where the editor's player stood when it was last torn down (microseconds): a page opened
     * again with "back" resumes there.
     */
    public static long savedPosition;

    private TemplateContract() {
    }

    /**
     * A part of the screen that follows the editor: the player, the seek bar and the template's
     * items as they change.
     */
    public interface Listener {
        void onSurfaceReady(Surface surface, IPlayer mediaPlayer, FrameLayout playerCover);

        void onProgress(long progress, IPlayer.PlayerStatus status);

        void onSeekStart(SeekBar seekBar);

        void onSeekEnd(SeekBar seekBar);

        /**
         * A template was loaded, or its items changed as a whole.
         */
        void onTemplateChanged(ITemplate template);

        /**
         * The item with id itemId, at index of the item list, changed.
         */
        void onItemUpdated(int itemId, int index, ITemplate template);

        void onDataChanged();

        /**
         * The editor closes.
         */
        default void onRelease() {
        }
    }

    public interface View extends TemplateCompositionContract.TemplateCompositionPresenter {
        Context getHostContext();

        void addListener(Listener listener);

        @Override
        default void attachView(TemplateCompositionContract.TemplateCompositionView view) {
            addListener(view);
        }

        void onTemplateLoaded(ITemplate template);

        void setEdited(boolean edited);

        void setChanged(boolean changed);

        /**
         * A draft of this template is kept already.
         */
        void onDraftFound(IDraftItem item);

        /**
         * The item with id itemId, at index of the item list, changed.
         */
        void onTemplateChanged(int itemId, int index, ITemplate template);

        void onPositionUpdate(long position);

        void resumePlayer();
    }

    public interface Presenter {
        /**
         * Opens the template handed in (or the draft named) in the extras.
         */
        void init(Bundle extras);

        void refresh();

        void updateItem(int itemId, ITemplateItem item);

        void clearItem(int itemId);

        void updateTemplate(ITemplate template);

        void applyChosenVideo(int itemId, LocalVideo video);

        void applyRecordedVideos(int itemId, String[] paths);

        void putReportParams(HashMap<String, String> params);

        void setEntryMode(int entryMode);

        int getEntryMode();

        void publish();

        void release();
    }
}
