/*
 * An activity with no members of its own, beyond what CommonActivity gives.
 */
package com.tencent.firevideo.publish.ui.music;

import com.tencent.firevideo.base.CommonActivity;

public class MusicCategoryDetailActivity extends CommonActivity {
}
