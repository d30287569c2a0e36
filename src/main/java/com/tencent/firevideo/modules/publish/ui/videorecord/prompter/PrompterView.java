/*
 * Lays out the prompter next to the recording: a dialogue list for either portrait or landscape
 * plus the example video player, all bound from one inflated layout. setPrompterInfo shows only
 * the dialogue list matching the info's orientation, fills it, and then passes the same info to
 * the player. The other public methods forward pause, resume and visibility to the player. Hiding
 * also ends the player's event subscription, so a hidden prompter ignores record events.
 * PrompterInfo carries the data built from RecordData.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.prompter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordData;

import java.util.Arrays;
import java.util.List;

import tv.fenvavex.videocore.VideoClip;

/**
 * 镜拍台词UI
 */
public class PrompterView extends LinearLayout {
    @BindView(R.id.aeg)
    DialogueView rvDialogue916;

    @BindView(R.id.aeh)
    DialogueView rvDialogue169;

    @BindView(R.id.aei)
    PrompterVideoView flPlayer;


    public PrompterView(@NonNull Context context) {
        this(context, null);
    }

    public PrompterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrompterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.prompter, this);
        // Binding after the inflate fills the three @BindView fields, and a missing id fails here.
        ButterKnife.bind(this);
    }

    public void setPrompterInfo(PrompterInfo info){
        Logger.log("RecordTag", " setPrompterInfo " +info);

        DialogueView view;
        if(info.isPortrait){
            rvDialogue169.setVisibility(GONE);
            rvDialogue916.setVisibility(VISIBLE);
            view = rvDialogue916;
        }else{
            rvDialogue916.setVisibility(GONE);
            rvDialogue169.setVisibility(VISIBLE);
            view = rvDialogue169;
        }
        // DialogueView fixes its orientation on its first data, so each list only ever receives
        // infos of its own orientation.
        view.setData(info);

        flPlayer.applyPrompter(info);
    }

    public void resumePrompter() {
        flPlayer.resume();
    }

    public void pausePrompter() {
        flPlayer.pausePlayback();
    }

    public void hidePrompter() {
        setVisibility(GONE);
        flPlayer.unregisterEvents();
    }

    public void showPrompter() {
        setVisibility(VISIBLE);
        flPlayer.registerEvents();
    }

    public void setTopMargin(int topMargin) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only ConstraintLayout params carry the margin set here; under any other parent type the
        // call does nothing.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) layoutParams;
            clp.topMargin = topMargin;
            setLayoutParams(layoutParams);
        }
    }

    public static class PrompterInfo{
        public boolean isPortrait;//是否是9:16

        public List<String> dialogues;
        public final boolean recordingEnabled;

        @Nullable
        public VideoClip foreplay;
        @Nullable
        public VideoClip example;

        public PrompterInfo(RecordData recordData, boolean isHorizontalRatio){
            // Any ratio that is not horizontal counts as portrait.
            isPortrait = !isHorizontalRatio;
            if(recordData.getExample() != null){
                example = recordData.getExample().convertVideoClip();
            }
            if(recordData.getForeplay() != null){
                foreplay = recordData.getForeplay().convertVideoClip();
            }
            String text = recordData.getDialogueText();
            // Splits on line feeds, e.g. "Hi\nBye" gives [Hi, Bye], and a trailing line feed adds
            // no empty entry; Arrays.asList returns a fixed-size list backed by the array.
            String[] array = text.split("\n");
            dialogues = Arrays.asList(array);
            recordingEnabled = recordData.isRecordingEnabled();
        }

        /**
         * Disposes the video and audio tracks of whichever clips were built and skips any that are
         * absent.
         */
        public void disposeClips(){
            if(foreplay != null){
                foreplay.getVideoTrack().dispose();
                foreplay.getAudioTrack().dispose();
            }
            if(example != null){
                example.getVideoTrack().dispose();
                example.getAudioTrack().dispose();
            }
        }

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
