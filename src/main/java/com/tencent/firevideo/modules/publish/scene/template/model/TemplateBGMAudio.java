/*
 * Holds an ordered list of music entries and converts them into an SDK AudioClip array. Index
 * access and the size getter tolerate a null list, while getTemplateMusicAudios returns the live
 * list itself. clone copies entry by entry through each entry's clone, skipping nulls. Parceling
 * writes the list as a typed list and reads it back with TemplateMusicAudio's creator.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import java.util.Objects;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;


import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.AudioClip;

/**
 * 模板音乐来源
 */
public class TemplateBGMAudio implements Parcelable {


    public TemplateBGMAudio()
    {
        mMusicAudioList = new ArrayList<>();
    }

    /**
     * 根据索引获取TemplateMusicAudio
     *
     * @param listIndex 索引
     * @return 该索引对应的TemplateMusicAudio对象，可能为空
     */
    public TemplateMusicAudio getTemplateMusicAudio(int listIndex) {
        // An out-of-range index such as -1 or size() returns null instead of throwing.
        if (mMusicAudioList == null || listIndex < 0 || listIndex >= mMusicAudioList.size()) {
            return null;
        }
        return mMusicAudioList.get(listIndex);
    }

    public int getTemplateMusicAudioSize() {
        if (mMusicAudioList == null) {
            return 0;
        }

        return mMusicAudioList.size();
    }

    public List<TemplateMusicAudio> getTemplateMusicAudios() {
        // Returns the field itself, not a copy, so a caller's changes to the list change this
        // object.
        return mMusicAudioList;
    }
    /**
     * 存放所有的clip
     */
    public List<TemplateMusicAudio> mMusicAudioList;

    protected TemplateBGMAudio(Parcel in)
    {
        // A list written as null by writeTypedList is read back as null, so the list can be null
        // after unparceling.
        mMusicAudioList = in.createTypedArrayList(TemplateMusicAudio.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mMusicAudioList);
    }

    public static final Creator<TemplateBGMAudio> CREATOR = new Creator<TemplateBGMAudio>() {
        @Override
        public TemplateBGMAudio createFromParcel(Parcel in) {
            return new TemplateBGMAudio(in);
        }

        @Override
        public TemplateBGMAudio[] newArray(int size) {
            return new TemplateBGMAudio[size];
        }
    };

    @Override
    public String toString()
    {
        StringBuffer tempBuffer = new StringBuffer();
        if (mMusicAudioList != null && mMusicAudioList.size() > 0)
        {
            for (TemplateMusicAudio clip : mMusicAudioList)
            {
                if (clip != null)
                {
                    tempBuffer.append("TemplateMusicAudio: "+clip.toString()+ "\n");
                }
            }
        }
        return "TemplateBGMAudio{" +
                "mMusicAudioList=" + mMusicAudioList +
                '}';
    }
    @Override
    public TemplateBGMAudio clone()
    {
        TemplateBGMAudio musicSource = new TemplateBGMAudio();
        if (musicSource.mMusicAudioList == null)
        {
            musicSource.mMusicAudioList = new ArrayList<>();
        }
        if (this.mMusicAudioList != null && this.mMusicAudioList.size() > 0)
        {
            // Null entries are skipped; each kept entry is deep-copied through
            // TemplateMusicAudio.clone.
            for (TemplateMusicAudio clip:this.mMusicAudioList) {
                if (clip != null) {
                    musicSource.mMusicAudioList.add(clip.clone());
                }
            }
        }
        return musicSource;
    }

    /**
     * 转化为SDK的音频片段数组
     */
    @NonNull
    public AudioClip[] convertAudioClip() {
        AudioClip[] audioClips;
        // A null or empty list yields an empty array, never null, which matches @NonNull.
        if (mMusicAudioList != null && mMusicAudioList.size() != 0) {
            List<AudioClip> audioClipsList = new ArrayList<>();
            for (TemplateMusicAudio musicAudio : mMusicAudioList) {
                if (musicAudio != null) {
                    // Entries whose conversion returns null are left out, so three entries with
                    // one failing give an array of length 2.
                    AudioClip gaudioClip = musicAudio.convertAudioClip();
                    if (gaudioClip != null) {
                        audioClipsList.add(gaudioClip);
                    }
                }
            }
            if (audioClipsList.size() == 0) {
                audioClips = new AudioClip[0];
            } else {
                audioClips = audioClipsList.toArray(new AudioClip[audioClipsList.size()]);
            }
        } else {
            audioClips = new AudioClip[0];
        }
        return audioClips;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TemplateBGMAudio)) {
            return false;
        }

        TemplateBGMAudio that = (TemplateBGMAudio) o;

        // List equality compares entries in order with TemplateMusicAudio.equals, so the same
        // entries in a different order are unequal.
        return Objects.equals(mMusicAudioList, that.mMusicAudioList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mMusicAudioList);
    }
}
