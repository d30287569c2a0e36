package com.tencent.firevideo.modules.teenager.event;

/**
 * Posted once a new teenager-mode password is saved; the info page closes on it.
 */
public class TeenagerModePwdChangedEvent {
}
