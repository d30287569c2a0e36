/*
 * Serializable video product type that declares no state.
 */
package com.tencent.firevideo.publish.data;

import java.io.Serializable;

public class VideoProduct implements Serializable {

}
