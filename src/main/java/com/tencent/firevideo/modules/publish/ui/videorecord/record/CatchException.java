/*
 * An unchecked exception type with no fields, message or behaviour of its own.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.record;

class CatchException extends RuntimeException {
}
