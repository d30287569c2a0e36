/*
 * Concrete VideoClipInfo subclass that adds no members of its own.
 */
package com.tencent.firevideo.publish.data;

public class FileVideoClipInfo extends VideoClipInfo {
}
