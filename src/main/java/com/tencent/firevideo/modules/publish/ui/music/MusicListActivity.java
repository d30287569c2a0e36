/*
 * Hosts one MusicListFragment under a title bar. The fragment's arguments are a copy of the
 * launching intent's extras, and the bar shows the intent's title. createIntent builds such an
 * intent from a source type, data key and title. onCreate and onNewIntent both pass their intent
 * through handleIntent and then apply the title, and the reported page extra comes from the
 * rank_category_id_or_searchKeyword extra.
 */
package com.tencent.firevideo.modules.publish.ui.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.publish.ui.music.data.MusicArgs;
import com.tencent.firevideo.modules.view.TitleBar;

/**
 * 音乐列表Activity
 */
public class MusicListActivity extends CommonActivity {
    private TitleBar titleBar;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_list);
        titleBar = (TitleBar) findViewById(R.id.hj);
        handleIntent(getIntent());
        // The title is set only when the intent carried one; otherwise the bar is left as it is.
        if (title != null)
            titleBar.setTitle(title);
        titleBar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // Same rule as onCreate: a null title leaves the bar unchanged, and an intent without
        // extras keeps the earlier title.
        if (title != null)
            titleBar.setTitle(title);
    }

    /**
     * Every intent with extras puts a new MusicListFragment in the container, replacing the one
     * shown before.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            title = intent.getStringExtra("title");
            Bundle args = new Bundle();
            // The extras go into a new bundle that becomes the fragment's arguments.
            args.putAll(intent.getExtras());
            MusicListFragment musicListFragment = MusicListFragment.newInstance(args);
            // Replace leaves only the newest list in the container. commitAllowingStateLoss lets
            // this run even after state was saved, at the cost of the change possibly being lost
            // on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.hk, musicListFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Extras come from MusicArgs.build, plus the title that handleIntent reads back.
     */
    public static Intent createIntent(Context context, int sourceType, String dataKey, String title) {
        Intent intent = new Intent(context, MusicListActivity.class);
        intent.putExtras(MusicArgs.build(sourceType, dataKey));
        intent.putExtra("title", title);
        return intent;
    }


    @Override
    public String getPageId() {
        return "10003021";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public String getPageExtra() {
        // Null when there is no intent or extras; otherwise the extra, defaulting to an empty
        // string, is passed through StringUtils2.format.
        return getIntent() == null || getIntent().getExtras() == null ? null : StringUtils2.format(getIntent().getExtras().getString("rank_category_id_or_searchKeyword", ""));
    }
}
