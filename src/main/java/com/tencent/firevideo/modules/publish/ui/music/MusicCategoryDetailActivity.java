/*
 * An activity with no members of its own; all of its behaviour comes from CommonActivity.
 */
package com.tencent.firevideo.modules.publish.ui.music;

import com.tencent.firevideo.common.component.activity.CommonActivity;

public class MusicCategoryDetailActivity extends CommonActivity {
}
