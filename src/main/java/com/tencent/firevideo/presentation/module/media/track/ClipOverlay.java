package com.tencent.firevideo.presentation.module.media.track;

import tv.fenvavex.videocore.Overlay;

/**
 * A layer of a template (a sticker or an effect) that the players draw over its clips.
 */
public class ClipOverlay extends Overlay {
}
