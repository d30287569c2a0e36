/*
 * Wraps one boolean flag that is fixed when the object is constructed.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.state

class FlagState(private val enabled: Boolean)
