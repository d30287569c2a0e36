/*
 * Holds one video filter setting that can be filled from JSON through Gson, passed between
 * components as a Parcelable, and turned into a videocore VideoFilter by convertFilter. mType
 * picks the kind: 0 is no filter, 1 is a beauty filter driven only by intensity, and 2 is a lookup
 * filter whose bitmap comes from a soft-cached Bitmap or an asset path. The two-argument setters
 * take a type and switch the object to it, clearing or keeping the other fields depending on the
 * kind. The cached bitmap is transient and never parceled, so only update and clone carry it to
 * another instance.
 */
package com.tencent.firevideo.publish.template.model;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.firevideo.base.FireApplication;

import java.io.InputStream;
import java.lang.ref.SoftReference;

import tv.fenvavex.videocore.filter.BeautyFilter;
import tv.fenvavex.videocore.filter.LookupFilter;
import tv.fenvavex.videocore.filter.VideoFilter;

public class TemplateVideoFilter implements Parcelable {

    /**
     * 0 makes convertFilter return null, 1 builds a BeautyFilter and 2 builds a LookupFilter; any
     * other value also gives null.
     */
    @SerializedName("type")
    private int mType = 0;

    @SerializedName("name")
    private String mName = "";

    @SerializedName("id")
    private String mId = "";

    /**
     * Stays 0.6 by default; convertFilter replaces a zero or negative value with 0.6 for beauty
     * and 1.0 for lookup.
     */
    @SerializedName("intensity")
    private float mParamIntensity = 0.6f;

    // @see mParamBmpLocalPath
    @SerializedName("url")
    private String mParamBmpRemotePath = "";

    // Asset path of the lookup bitmap.
    @SerializedName("path")
    private String mParamBmpLocalPath = "";

    /**
     * Transient, so Gson skips it, and writeToParcel leaves it out. The soft reference lets the
     * collector reclaim the bitmap, after which convertFilter falls back to the asset path.
     */
    private transient SoftReference<Bitmap> mParamCachedBitmap = null;

    public static final Parcelable.Creator<TemplateVideoFilter> CREATOR =
            new Parcelable.Creator<TemplateVideoFilter>() {
                public TemplateVideoFilter createFromParcel(Parcel in) {
                    return new TemplateVideoFilter(in);
                }

                public TemplateVideoFilter[] newArray(int size) {
                    return new TemplateVideoFilter[size];
                }
            };


    public TemplateVideoFilter() {
    }

    /**
     * Beauty filter; name, id and both paths keep their empty-string defaults.
     */
    public TemplateVideoFilter(float intensity) {
        mType = 1;
        mParamIntensity = intensity;
    }

    /**
     * Lookup filter; nullable arguments are stored as given, so the getters can return null here.
     */
    public TemplateVideoFilter(float intensity, @Nullable String name, @Nullable String id, @Nullable String bmpRemotePath, @Nullable String bmpLocalPath) {
        mType = 2;
        mName = name;
        mId = id;
        mParamIntensity = intensity;
        mParamBmpRemotePath = bmpRemotePath;
        mParamBmpLocalPath = bmpLocalPath;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the cached bitmap stays null
     * after unparceling.
     */
    private TemplateVideoFilter(Parcel in) {
        mType = in.readInt();
        mName = in.readString();
        mId = in.readString();
        mParamIntensity = in.readFloat();
        mParamBmpRemotePath = in.readString();
        mParamBmpLocalPath = in.readString();
    }

    /**
     * A null source is ignored. The bitmap is not copied: a new SoftReference is made to the same
     * Bitmap object, or the cache is cleared if the source's reference is unset or already
     * reclaimed.
     */
    public void update(TemplateVideoFilter from) {
        if (from == null)
            return;
        this.mType = from.type();
        this.mName = from.name();
        this.mId = from.id();
        this.mParamIntensity = from.paramIntensity();
        this.mParamBmpRemotePath = from.paramBmpRemotePath();
        this.mParamBmpLocalPath = from.paramBmpLocalPath();
        if (from.mParamCachedBitmap == null || from.mParamCachedBitmap.get() == null) {
            this.mParamCachedBitmap = null;
        } else {
            Bitmap bmp = from.paramCachedBitmap();
            this.mParamCachedBitmap = new SoftReference<>(bmp);
        }
    }

    /**
     * Strings are compared null-safely, intensity by exact float equality, and cached bitmaps by
     * identity, so two filters with equal paths but separately decoded bitmaps are unequal, while
     * a reclaimed reference compares as null.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if (this == object) {
            return true;
        }
        if (!(object instanceof TemplateVideoFilter)) {
            result = false;
        } else {
            TemplateVideoFilter filter = (TemplateVideoFilter) object;
            if (this.type() != filter.type())
                result = false;
            else if (this.name() != null ? !this.name().equals(filter.name()) : filter.name() != null)
                result = false;
            else if (this.id() != null ? !this.id().equals(filter.id()) : filter.id() != null)
                result = false;
            else if (this.paramIntensity() != filter.paramIntensity())
                result = false;
            else if (this.paramBmpRemotePath() != null ? !this.paramBmpRemotePath().equals(filter.paramBmpRemotePath()) : filter.paramBmpRemotePath() != null)
                result = false;
            else if (this.paramBmpLocalPath() != null ? !this.paramBmpLocalPath().equals(filter.paramBmpLocalPath()) : filter.paramBmpLocalPath() != null)
                result = false;
            else if (this.paramCachedBitmap() != null ? this.paramCachedBitmap() != filter.paramCachedBitmap() : filter.paramCachedBitmap() != null)
                result = false;
            else if (this.paramCachedBitmap() != null ? this.paramCachedBitmap() != filter.paramCachedBitmap() : filter.paramCachedBitmap() != null)
                result = false;
        }
        return result;
    }

    /**
     * Builds a fresh instance instead of calling super.clone; the clone shares the same Bitmap
     * object through its own soft reference, or has none if it was reclaimed.
     */
    @Override
    protected TemplateVideoFilter clone() {
        TemplateVideoFilter filter = new TemplateVideoFilter();
        filter.mType = mType;
        filter.mName = mName;
        filter.mId = mId;
        filter.mParamIntensity = mParamIntensity;
        filter.mParamBmpRemotePath = mParamBmpRemotePath;
        filter.mParamBmpLocalPath = mParamBmpLocalPath;
        if (this.mParamCachedBitmap != null && mParamCachedBitmap.get() != null) {
            Bitmap bmp = this.mParamCachedBitmap.get();
            filter.mParamCachedBitmap = new SoftReference<>(bmp);
        }
        return filter;
    }

    /**
     * For type 2 a live cached bitmap wins over the asset path, and the remote url is never used
     * here. Example: type 2, intensity 0 and a cached bitmap give LookupFilter(bmp, 1.0); type 1
     * with intensity -1 gives BeautyFilter(0.6). Type 2 with neither source returns null.
     */
    public VideoFilter convertFilter() {
        VideoFilter filter = null;
        if (mType == 0) {
            filter = null;
        } else if (mType == 1) {

            float intensity = (mParamIntensity <= 0.0f) ? 0.6f : mParamIntensity;
            filter = new BeautyFilter(intensity);

        } else if (mType == 2) {

            if (mParamCachedBitmap != null && mParamCachedBitmap.get() != null) {

                float intensity = (mParamIntensity <= 0.0f) ? 1.0f : mParamIntensity;
                Bitmap bmp = mParamCachedBitmap.get();
                filter = new LookupFilter(bmp, intensity);

            } else if (!TextUtils.isEmpty(mParamBmpLocalPath)) {

                try {
                    float intensity = (mParamIntensity <= 0.0f) ? 1.0f : mParamIntensity;
                    // The path is opened relative to the application's assets root. A bitmap
                    // decoded here is not stored in the cache, so each call decodes again.
                    AssetManager assets = FireApplication.instance().getAssets();
                    InputStream in = assets.open(mParamBmpLocalPath);
                    // The finally closes the stream even when decoding or LookupFilter throws; any
                    // exception, including one from close, lands in the outer catch and the method
                    // returns null.
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        filter = new LookupFilter(bitmap, intensity);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return filter;
    }

    /**
     * Resets this instance in place to the no-filter defaults and returns it for chaining.
     */
    public TemplateVideoFilter noneFilter() {
        mType = 0;
        mName = "";
        mId = "";
        mParamIntensity = 0.6f;
        mParamBmpRemotePath = "";
        mParamBmpLocalPath = "";
        mParamCachedBitmap = null;
        return this;
    }

    /**
     * Type 1 switches to beauty and drops every lookup source; type 2 only changes intensity and
     * keeps the sources; other types are ignored. Name and id are never touched.
     */
    public void paramIntensity(int type, float val) {
        if (type == 1) {
            mType = type;
            mParamIntensity = val;
            mParamBmpRemotePath = "";
            mParamBmpLocalPath = "";
            mParamCachedBitmap = null;
        } else if (type == 2) {
            mType = type;
            mParamIntensity = val;
        }
    }

    /**
     * Setting a remote path also resets intensity to 0.6, but leaves the local path and cached
     * bitmap as they were.
     */
    public void paramBmpRemotePath(int type, String path) {
        if (type == 2) {
            mType = type;
            mParamIntensity = 0.6f;
            mParamBmpRemotePath = path;
        }
    }

    public void paramBmpLocalPath(int type, String path) {
        if (type == 2) {
            mType = type;
            mParamBmpLocalPath = path;
        }
    }

    /**
     * Wrapping a null bitmap leaves a reference whose get() is null, which every reader treats as
     * no cache.
     */
    public void paramCachedBitmap(int type, Bitmap bmp) {
        if (type == 2) {
            mType = type;
            mParamCachedBitmap = new SoftReference<>(bmp);
        }
    }

    public int type() {
        return mType;
    }

    public String name() {
        return mName;
    }

    public String id() {
        return mId;
    }

    public float paramIntensity() {
        return mParamIntensity;
    }

    public String paramBmpRemotePath() {
        return mParamBmpRemotePath;
    }

    public String paramBmpLocalPath() {
        return mParamBmpLocalPath;
    }

    /**
     * Returns ".png" whatever the paths hold.
     */
    public String paramBmpType() {
        return ".png";
    }

    /**
     * Null when the cache was never set or the bitmap was reclaimed.
     */
    public Bitmap paramCachedBitmap() {
        if (mParamCachedBitmap != null)
            return mParamCachedBitmap.get();

        return null;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor; null paths are written as empty strings, while name
     * and id are written as they are.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeString(mName);
        dest.writeString(mId);
        dest.writeFloat(mParamIntensity);
        dest.writeString(mParamBmpRemotePath == null ? "" : mParamBmpRemotePath);
        dest.writeString(mParamBmpLocalPath == null ? "" : mParamBmpLocalPath);
    }

    /**
     * Type 0 and any unknown type print "[ NONE ]".
     */
    @Override
    public String toString() {
        if (mType == 1) {
            return "[ type : beauty , name :" + mName + " , id :" + mId + ", intensity :" + mParamIntensity;
        } else if (mType == 2) {
            return "[ type : look_up , name :" + mName + " , id :" + mId + ", intensity :" + mParamIntensity
                    + " , remote_id :" + mParamBmpRemotePath + " ,  local_path : " + mParamBmpLocalPath
                    + ", cachedBmp :" + mParamCachedBitmap + " ] ";
        }
        return "[ NONE ]";
    }
}
