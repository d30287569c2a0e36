package com.tencent.firevideo.presentation.module.edit.model;

import io.reactivex.disposables.Disposable;
import tv.fenvavex.videocore.VideoClip;

/**
 * One clip as the time picker lays it out: its source file, where it starts and how long it lasts
 * (microseconds), the layer it is drawn on and the turn its frames need; with the clip it reads
 * frames from and the work that fetches them, both let go when the picker drops the clip.
 */
public class EditClipModel {
    public VideoClip clip;
    public Disposable disposable;
    private String path;
    private long start;
    private long duration;
    private int layer;
    private int rotation;
    private int rotateTimes;
    public int width;
    public int height;

    public EditClipModel(String path, long start, long duration) {
        this.path = path;
        this.start = start;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setRotateTimes(int rotateTimes) {
        this.rotateTimes = rotateTimes;
    }

    /**
     * The same clip placed anew; the frame source and pending work stay with the original.
     */
    public EditClipModel copy() {
        EditClipModel copy = new EditClipModel(path, start, duration);
        copy.layer = layer;
        copy.rotation = rotation;
        copy.rotateTimes = rotateTimes;
        return copy;
    }
}
