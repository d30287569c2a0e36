/*
 * Horizontal panel that shows the prompt for one template item: a dialogue list and a sample-video
 * player. setPrompterInfo picks the portrait or landscape dialogue list, hides the other one, and
 * passes the info to both the list and the player. As a RecordProgressListener, it forwards
 * recording progress and status changes to the player, which does the syncing.
 */
package com.tencent.firevideo.publish.ui.videorecord.templaterecord.prompter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.ui.videorecord.RecordProgressListener;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;

import java.util.List;

import tv.fenvavex.videocore.VideoClip;

public class PrompterView extends LinearLayout implements RecordProgressListener {

    @BindView(R.id.a2s)
    DialogueView rvDialogue916;
    @BindView(R.id.a2t)
    DialogueView rvDialogue169;
    @BindView(R.id.a2u)
    PrompterVideoView flPlayer;

    private PrompterInfo info;

    public PrompterView(@NonNull Context context) {
        this(context, null);
    }

    public PrompterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrompterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(StringUtils2.getColor(R.color.an));
        inflate(context, R.layout.i3, this);
        ButterKnife.bind(this);
    }

    public void setPrompterInfo(PrompterInfo info) {
        this.info = info;
        Logger.log("RecordTag", " setPrompterInfo " + info);

        DialogueView dialogue;
        // Exactly one of the two lists is visible, chosen by isPortrait.
        if (info.isPortrait) {
            rvDialogue169.setVisibility(GONE);
            rvDialogue916.setVisibility(VISIBLE);
            dialogue = rvDialogue916;
        } else {
            rvDialogue916.setVisibility(GONE);
            rvDialogue169.setVisibility(VISIBLE);
            dialogue = rvDialogue169;
        }
        dialogue.setData(info);

        // The player must be set up before any recording status arrives, because its status
        // handling uses the tab plugin created here.
        flPlayer.setupPrompter(info);
    }

    @Override
    public void onProgressUpdate(long currentTimeStamp, long totalTimeStamp) {
        // Only the current time is used, scaled by 1000, so 2500 becomes 2500000; the total is
        // ignored.
        flPlayer.updatePosition(currentTimeStamp * 1000);
    }

    @Override
    public void onRecordStatusChanged(int status) {
        Logger.log("RecordTag", " recordStatusChanged " + status);
        flPlayer.onRecordStatusChanged(status);
    }

    /**
     * Carries the prompt for one item: the dialogue lines, the preceding preset clip as foreplay,
     * the item's own example clip, and the orientation. dialogues and example stay null for items
     * that are not custom clips; foreplay is null unless the previous item is a preset clip.
     */
    public static class PrompterInfo {
        public List<String> dialogues;
        public VideoClip foreplay;
        public VideoClip example;
        public boolean isPortrait;

        @Override
        public String toString() {
            return "PrompterInfo{" +
                    ", dialogues=" + dialogues +
                    ", foreplay=" + foreplay +
                    ", example=" + example +
                    ", isPortrait=" + isPortrait +
                    '}';
        }
    }
}
