package com.tencent.firevideo.modules.publish.event;

/**
 * Posted on the global event bus once a work is published: the editors still open close.
 */
public class FinishEvent {
}
