/*
 * Supplies a VRConfig on request; implementations decide which configuration is returned.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr.config;

public interface IVRConfigChooser {

    VRConfig getVRConfig();
}
