/*
 * Shows one music list in a fragment under a title bar. createIntent packs the MusicArgs bundle
 * and a title into the extras. handleIntent reads them in both onCreate and onNewIntent, so a
 * reused instance swaps in a new list and title. getCategoryOrKeyword exposes the category or
 * keyword carried in the launching intent.
 */
package com.tencent.firevideo.publish.ui.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.publish.ui.music.args.MusicArgs;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.view.TitleBar;

public class MusicListActivity extends CommonActivity {

    private TitleBar titleBar;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);

        titleBar = (TitleBar) findViewById(R.id.g9);

        handleIntent(getIntent());
        // Without a title extra, the title bar keeps whatever it showed before.
        if (title != null) {
            titleBar.setTitle(title);
        }

        titleBar.setTitleBarListener(new TitleBar.ExpandableTitleBarListenerAdapter() {
            @Override
            public void onBack() {
                MusicListActivity.this.finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
        if (title != null) {
            titleBar.setTitle(title);
        }
    }

    private void handleIntent(Intent intent) {
        // An intent without extras changes nothing: the current fragment and title stay.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        title = intent.getStringExtra("title");

        // The extras are copied into a new bundle before being handed to the fragment.
        Bundle bundle = new Bundle();
        bundle.putAll(intent.getExtras());

        ItemHolder listFragment = ItemHolder.create(bundle);
        // The replace goes ahead even after state is saved, at the cost of possibly losing it on
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.g_, listFragment).commitAllowingStateLoss();
    }

    public static Intent createIntent(Context context, int from, String key, String title) {
        Intent intent = new Intent(context, MusicListActivity.class);
        intent.putExtras(MusicArgs.create(from, key));
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public String getPageId() {
        return "10003021";
    }

    @Override
    public boolean shouldReport() {
        return true;
    }

    @Override
    public String getCategoryOrKeyword() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Gives the normalized value of the extra, with a missing key read as ""; with no
            // intent or no extras it gives null.
            return StringUtils.normalize(getIntent().getExtras().getString("rank_category_id_or_searchKeyword", ""));
        }
        return null;
    }
}
