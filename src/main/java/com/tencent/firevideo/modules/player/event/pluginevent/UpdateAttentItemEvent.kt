/*
 * Event object holding one AttentItem, read-only once it is constructed.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.protocol.qqfire_jce.AttentItem

class UpdateAttentItemEvent(val attentItem: AttentItem)
