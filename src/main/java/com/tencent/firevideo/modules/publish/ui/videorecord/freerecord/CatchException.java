/*
 * An unchecked exception type that adds no fields or behavior.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord;

class CatchException extends RuntimeException {
}
