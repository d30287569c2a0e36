/*
 * Pairs a start and an end integer, stored exactly as passed.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.state

class PositionRange(val start: Int, val end: Int)
