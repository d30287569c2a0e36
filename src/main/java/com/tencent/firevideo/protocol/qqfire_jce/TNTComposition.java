/*
 * Describes a whole composition as a JCE struct: a resource, composition info, lists of video and
 * audio tracks, a sticker track and a video effect track. All six fields are references that start
 * null. writeTo sends each non-null field under tags 0 to 5, and readFrom decodes the same tags in
 * the same order. The static cache_ fields tell the decoder the type of each nested struct and the
 * element type of each list. Nested types such as TNTEffectTrack and TNTCompositionInfo encode
 * themselves through their own writeTo and readFrom, so the composition is written and read as a
 * tree.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TNTComposition extends JceStruct {
    public TNTResource resource = null;
    public TNTCompositionInfo info = null;
    public ArrayList<TNTVideoTrack> videoTracks = null;
    public ArrayList<TNTAudioTrack> audioTracks = null;
    public TNTStickerTrack stickerTrack = null;
    public TNTEffectTrack videoEffectTrack = null;

    /**
     * Each constructor sets a leading run of fields in tag order. Fields not passed stay null and
     * are left out by writeTo.
     */
    public TNTComposition() {
    }

    public TNTComposition(TNTResource resource) {
        this.resource = resource;
    }

    public TNTComposition(TNTResource resource, TNTCompositionInfo info) {
        this.resource = resource;
        this.info = info;
    }

    public TNTComposition(TNTResource resource, TNTCompositionInfo info, ArrayList<TNTVideoTrack> videoTracks) {
        this.resource = resource;
        this.info = info;
        this.videoTracks = videoTracks;
    }

    public TNTComposition(TNTResource resource, TNTCompositionInfo info, ArrayList<TNTVideoTrack> videoTracks, ArrayList<TNTAudioTrack> audioTracks) {
        this.resource = resource;
        this.info = info;
        this.videoTracks = videoTracks;
        this.audioTracks = audioTracks;
    }

    public TNTComposition(TNTResource resource, TNTCompositionInfo info, ArrayList<TNTVideoTrack> videoTracks, ArrayList<TNTAudioTrack> audioTracks, TNTStickerTrack stickerTrack) {
        this.resource = resource;
        this.info = info;
        this.videoTracks = videoTracks;
        this.audioTracks = audioTracks;
        this.stickerTrack = stickerTrack;
    }

    public TNTComposition(TNTResource resource, TNTCompositionInfo info, ArrayList<TNTVideoTrack> videoTracks, ArrayList<TNTAudioTrack> audioTracks, TNTStickerTrack stickerTrack, TNTEffectTrack videoEffectTrack) {
        this.resource = resource;
        this.info = info;
        this.videoTracks = videoTracks;
        this.audioTracks = audioTracks;
        this.stickerTrack = stickerTrack;
        this.videoEffectTrack = videoEffectTrack;
    }

    /**
     * Every field here is a reference, so a default-constructed composition writes no tags at all,
     * and reading that output back gives null for every field.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.resource) {
            _os.write(this.resource, 0);
        }
        if (null != this.info) {
            _os.write(this.info, 1);
        }
        if (null != this.videoTracks) {
            _os.write(this.videoTracks, 2);
        }
        if (null != this.audioTracks) {
            _os.write(this.audioTracks, 3);
        }
        if (null != this.stickerTrack) {
            _os.write(this.stickerTrack, 4);
        }
        if (null != this.videoEffectTrack) {
            _os.write(this.videoEffectTrack, 5);
        }
    }

    static TNTResource cache_resource = new TNTResource();
    static TNTCompositionInfo cache_info = new TNTCompositionInfo();
    /**
     * The sample lists get one element each so the list reader knows which struct to build for
     * each entry. These statics are shared by all instances and serve only as decoding templates.
     */
    static ArrayList<TNTVideoTrack> cache_videoTracks = new ArrayList();

    static {
        // initialize the 'cache'
        cache_videoTracks.add(new TNTVideoTrack());
    }

    static ArrayList<TNTAudioTrack> cache_audioTracks = null;

    static {
        // initialize the 'cache'
        cache_audioTracks = new ArrayList();
        cache_audioTracks.add(new TNTAudioTrack());
    }

    static TNTStickerTrack cache_stickerTrack = new TNTStickerTrack();
    static TNTEffectTrack cache_videoEffectTrack = new TNTEffectTrack();

    /**
     * Every read is marked optional, so any tag missing from the stream yields null for that field
     * instead of an exception. The casts depend on the templates passed for tags 0 to 5.
     */
    public void readFrom(JceInputStream _is) {
        this.resource = (TNTResource) _is.read(cache_resource, 0, false);
        this.info = (TNTCompositionInfo) _is.read(cache_info, 1, false);
        this.videoTracks = (ArrayList<TNTVideoTrack>) _is.read(cache_videoTracks, 2, false);
        this.audioTracks = (ArrayList<TNTAudioTrack>) _is.read(cache_audioTracks, 3, false);
        this.stickerTrack = (TNTStickerTrack) _is.read(cache_stickerTrack, 4, false);
        this.videoEffectTrack = (TNTEffectTrack) _is.read(cache_videoEffectTrack, 5, false);
    }


    /**
     * Nested values print through their own toString, so the output nests each struct's braces,
     * and null fields print as null.
     */
    public String toString() {
        StringBuilder ret = new StringBuilder("TNTComposition { ");
        ret.append("resource= ").append(this.resource);
        ret.append(",info= ").append(this.info);
        ret.append(",videoTracks= ").append(this.videoTracks);
        ret.append(",audioTracks= ").append(this.audioTracks);
        ret.append(",stickerTrack= ").append(this.stickerTrack);
        ret.append(",videoEffectTrack= ").append(this.videoEffectTrack);
        ret.append(" }");
        return ret.toString();
    }
}
