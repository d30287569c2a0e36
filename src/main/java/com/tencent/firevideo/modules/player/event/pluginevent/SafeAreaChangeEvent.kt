/*
 * An event holding the Rect reference rather than a copy, so later mutations show through.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

import android.graphics.Rect

class SafeAreaChangeEvent(val rect: Rect)
