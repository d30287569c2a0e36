package com.tencent.firevideo.publish.composition;

import java.io.Serializable;

/**
 * 音频混合接口
 *
 *
 */

public interface TVK_IAudioMix extends Serializable {

}
