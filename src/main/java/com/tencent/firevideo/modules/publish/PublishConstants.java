package com.tencent.firevideo.modules.publish;

/**
 * Limits of the publishing editors, in milliseconds.
 */
public final class PublishConstants {
    /** The longest work: 59 min 59 s, the most the editors' clocks show. */
    public static final long MAX_DURATION = 3599000L;
    /** A clip may run as long as a whole work. */
    public static final long MAX_CLIP_DURATION_MS = MAX_DURATION;
    /** The shortest clip the clip editor leaves: half a second. */
    public static final long MIN_CLIP_DURATION_MS = 500L;
    /** A work under 3 seconds can't be published. */
    public static final long MIN_PUBLISH_DURATION_MS = 3000L;

    private PublishConstants() {
    }
}
