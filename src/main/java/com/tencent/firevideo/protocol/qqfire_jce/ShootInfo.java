/*
 * Bundles shooting settings (an int cameraFacing, a float ratio, an int rotation, a filterID,
 * named float parameters, a countdown flag and a list of clips) and moves them to and from JCE
 * tagged binary under tags 0 to 6 in field order. Primitive fields are always written, while
 * reference fields are written only when non-null. readFrom treats every tag as optional, and
 * primitives fall back to their current value. The static caches hold one sample map entry and one
 * sample ShootClipInfo, so the decoder knows the types inside parameters and shootClips.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ShootInfo extends JceStruct {

    /**
     * Shared by every instance and set up once in the static block. The single map entry and the
     * single list element exist only to carry type information for decoding.
     */
    static Map<String, Float> cache_parameters;
    static ArrayList<ShootClipInfo> cache_shootClips;

    static {
        cache_parameters = new HashMap<>();
        cache_parameters.put("", 0.0f);
        cache_shootClips = new ArrayList<>();
        cache_shootClips.add(new ShootClipInfo());
    }

    public int cameraFacing = 0;
    public float ratio = 0.0F;
    public int rotation = 0;
    public String filterID = "";
    public Map<String, Float> parameters = null;
    /**
     * Defaults to true, so a fresh object that reads a stream without tag 5 keeps the countdown
     * switch on.
     */
    public boolean countdownSwitch = true;
    public ArrayList<ShootClipInfo> shootClips = null;

    public ShootInfo() {

    }

    public ShootInfo(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public ShootInfo(int cameraFacing, float ratio) {
        this.cameraFacing = cameraFacing;
        this.ratio = ratio;
    }

    public ShootInfo(int cameraFacing, float ratio, int rotation) {
        this.cameraFacing = cameraFacing;
        this.ratio = ratio;
        this.rotation = rotation;
    }

    public ShootInfo(int cameraFacing, float ratio, int rotation, String filterID) {
        this.cameraFacing = cameraFacing;
        this.ratio = ratio;
        this.rotation = rotation;
        this.filterID = filterID;
    }

    /**
     * The constructors set a growing prefix of fields in declaration order, and the map and list
     * are stored by reference. Any field not passed keeps its default: for example,
     * countdownSwitch stays true unless the six- or seven-argument form is used.
     */
    public ShootInfo(int cameraFacing, float ratio, int rotation, String filterID, Map<String, Float> parameters) {
        this.cameraFacing = cameraFacing;
        this.ratio = ratio;
        this.rotation = rotation;
        this.filterID = filterID;
        this.parameters = parameters;
    }

    public ShootInfo(int cameraFacing, float ratio, int rotation, String filterID, Map<String, Float> parameters, boolean countdownSwitch) {
        this.cameraFacing = cameraFacing;
        this.ratio = ratio;
        this.rotation = rotation;
        this.filterID = filterID;
        this.parameters = parameters;
        this.countdownSwitch = countdownSwitch;
    }

    public ShootInfo(int cameraFacing, float ratio, int rotation, String filterID, Map<String, Float> parameters, boolean countdownSwitch, ArrayList<ShootClipInfo> shootClips) {
        this.cameraFacing = cameraFacing;
        this.ratio = ratio;
        this.rotation = rotation;
        this.filterID = filterID;
        this.parameters = parameters;
        this.countdownSwitch = countdownSwitch;
        this.shootClips = shootClips;
    }

    /**
     * cameraFacing, ratio, rotation and countdownSwitch are written even at their defaults.
     * filterID, parameters and shootClips are omitted when they are null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.cameraFacing, 0);
        _os.write(this.ratio, 1);
        _os.write(this.rotation, 2);
        if (null != this.filterID) {
            _os.write(this.filterID, 3);
        }
        if (null != this.parameters) {
            _os.write(this.parameters, 4);
        }
        _os.write(this.countdownSwitch, 5);
        if (null != this.shootClips) {
            _os.write(this.shootClips, 6);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.cameraFacing = _is.read(this.cameraFacing, 0, false);
        this.ratio = _is.read(this.ratio, 1, false);
        this.rotation = _is.read(this.rotation, 2, false);
        this.filterID = _is.readString(3, false);
        // Unchecked cast. The decoder takes the String key and Float value types from the sample
        // entry in cache_parameters.
        this.parameters = (Map<String, Float>) _is.read(cache_parameters, 4, false);
        this.countdownSwitch = _is.read(this.countdownSwitch, 5, false);
        this.shootClips = (ArrayList<ShootClipInfo>) _is.read(cache_shootClips, 6, false);
    }

    public String toString() {
        return "ShootInfo { cameraFacing= " + this.cameraFacing + ",ratio= " + this.ratio + ",rotation= " + this.rotation + ",filterID= " + this.filterID + ",parameters= " + this.parameters + ",countdownSwitch= " + this.countdownSwitch + ",shootClips= " + this.shootClips + " }";
    }

}
