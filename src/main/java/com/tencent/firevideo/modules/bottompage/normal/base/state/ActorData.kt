/*
 * Pairs an actor record with an accompanying client data string.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.state

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo

class ActorData(val actorInfo: ActorInfo, val clientData: String)
