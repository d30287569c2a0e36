package com.tencent.firevideo.modules.publish.ui.player;

import android.view.Surface;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.ui.view.sectionseekbar.SectionItem;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.TimeRange2;
import tv.fenvavex.videocore.VideoClip;
import tv.fenvavex.videocore.VideoSource;
import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.filter.VideoFilter2;
import tv.fenvavex.videocore.play.VideoPlayer;

/**
 * The preview player of the composition screens: it turns the template's items, in order, into
 * one video source with the chosen filter and volumes, plays it, and rebuilds it when the edit
 * changes. Times are microseconds.
 */
public class PlayerHelper {
    private ITemplate template;
    private VideoPlayer player;
    private VideoSize videoSize;
    private VideoFilter2 filter;
    private float ratio;
    private float musicVolume = 0.5f;
    private float videoVolume = 1f;
    private long musicSeekTimeMs;
    private TimeRange2 musicSubRange;
    private TimeRange2 musicRange;
    private ViewGroup stickerContainer;

    public void setTemplate(ITemplate template) {
        this.template = template;
    }

    /**
     * One seek bar section per item, as long as the item in milliseconds.
     */
    public List<SectionItem> getSections() {
        List<SectionItem> sections = new ArrayList<>();
        if (template != null) {
            for (ITemplateItem item : template.listAllItems()) {
                sections.add(new SectionItem((int) item.durationMs()));
            }
        }
        return sections;
    }

    /**
     * Builds the player of the template on the surface and puts it at templateTime; null while the
     * template has no video.
     */
    public VideoPlayer createPlayer(Surface surface, VideoSize videoSize, int playerType, long templateTime) {
        this.videoSize = videoSize;
        VideoSource source = buildSource();
        if (source == null) {
            return null;
        }
        release();
        player = new VideoPlayer(surface, source, playerType);
        player.setup(FireApplication.getInstance(), true);
        player.prepare();
        player.seekTo(templateTime);
        return player;
    }

    private VideoSource buildSource() {
        if (template == null) {
            return null;
        }
        List<VideoClip> clips = new ArrayList<>();
        for (ITemplateItem item : template.listAllItems()) {
            VideoClip[] itemClips = template.convertVideoClip(item);
            if (itemClips == null) {
                continue;
            }
            for (VideoClip clip : itemClips) {
                if (clip != null) {
                    clip.volume = videoVolume;
                    if (filter != null) {
                        clip.filter = filter;
                    }
                    if (ratio > 0) {
                        clip.aspectRatio = ratio;
                    }
                    clips.add(clip);
                }
            }
        }
        if (clips.isEmpty()) {
            return null;
        }
        VideoClip[] array = clips.toArray(new VideoClip[0]);
        return new VideoSource(array, videoSize != null ? videoSize : array[0].getSize(), toString() + "-template");
    }

    /**
     * Puts the rebuilt source into the running player, keeping its position.
     */
    private void updateSource() {
        if (player == null || player.isReleased()) {
            return;
        }
        VideoSource source = buildSource();
        if (source != null) {
            long position = player.getCurrentPosition();
            player.setComposition(source);
            player.seekTo(Math.min(position, source.getDuration()));
        }
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    public void seekTo(long templateTime) {
        if (player != null) {
            player.seekTo(templateTime);
        }
    }

    public void play() {
        if (player != null) {
            player.start();
        }
    }

    public void resume() {
        play();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void replay() {
        if (player != null) {
            player.seekTo(0L);
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void updateItem(ITemplateItem item) {
        if (template != null && item != null) {
            template.updateItem(item);
        }
        updateSource();
    }

    public void setCurrentItem(ITemplateItem item) {
        updateSource();
    }

    public void setPlayOffset(long offset) {
        seekTo(offset);
    }

    public void setFilter(VideoFilter2 filter) {
        this.filter = filter;
    }

    public void applyFilter() {
        updateSource();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setVolume(float musicVolume, float videoVolume) {
        this.musicVolume = musicVolume;
        this.videoVolume = videoVolume;
    }

    public void applyVolume() {
        updateSource();
    }

    public void applyMusic() {
        updateSource();
    }

    /**
     * The part of the music that plays under the template, the template's part it covers, and the
     * time (ms) the preview starts from.
     */
    public void setMusicRange(long seekTimeMs, TimeRange2 subRange, TimeRange2 musicRange) {
        this.musicSeekTimeMs = seekTimeMs;
        this.musicSubRange = subRange;
        this.musicRange = musicRange;
        updateSource();
    }

    public void setStickerContainer(ViewGroup container) {
        this.stickerContainer = container;
    }
}
