/*
 * Declares an empty state class whose instances carry no data.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.state

class BlankState
