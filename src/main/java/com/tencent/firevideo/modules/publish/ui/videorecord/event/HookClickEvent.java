package com.tencent.firevideo.modules.publish.ui.videorecord.event;

/**
 * A tap on the record page outside its open menus: the menus close.
 */
public class HookClickEvent {
}
