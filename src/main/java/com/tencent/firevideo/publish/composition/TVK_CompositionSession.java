/*
 * Serializable composition session type that declares no state of its own.
 */
package com.tencent.firevideo.publish.composition;

import java.io.Serializable;

public class TVK_CompositionSession implements Serializable {
}
