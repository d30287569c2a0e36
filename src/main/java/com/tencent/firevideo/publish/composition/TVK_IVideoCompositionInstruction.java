/*
 * Serializable marker interface for video composition instructions; it declares no methods.
 */
package com.tencent.firevideo.publish.composition;

import java.io.Serializable;

public interface TVK_IVideoCompositionInstruction extends Serializable {
}
