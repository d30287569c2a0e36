package com.tencent.firevideo.modules.publish.ui.music.event;

import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;

/**
 * A piece of music was chosen in the music library: its description and the local file it was
 * saved to. The editor that is open takes it as the work's music.
 */
public class MusicChosenEvent {
    public final MusicInfo musicInfo;
    public final String musicPath;

    public MusicChosenEvent(MusicInfo musicInfo, String musicPath) {
        this.musicInfo = musicInfo;
        this.musicPath = musicPath;
    }
}
