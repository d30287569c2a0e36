package com.tencent.firevideo.modules.publish.ui.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.modules.publish.ui.music.data.MusicArgs;

/** The music search's result list: empty until the user searches, then the list of the words. */
public class MusicSearchFragment extends MusicListFragment {

    public static MusicListFragment newSearchInstance(Bundle args) {
        MusicSearchFragment fragment = new MusicSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean shouldWaitForArgs(Bundle args) {
        return TextUtils.isEmpty(args.getString(MusicArgs.KEY_DATA_KEY));
    }

    /** Back to the state before a search: no error or empty notice left from the last one. */
    public void resetState() {
        View view = getView();
        if (view != null) {
            setShowLoading(false);
        }
    }
}
