/*
 * Describes the colour filter applied to a template video clip and builds the matching video core
 * filter from it. mType picks one of three modes: none; beauty, which uses only an intensity; or
 * lookup, which carries an id, version and thumbnail plus a lookup table known by remote path,
 * local path and an optional in-memory Bitmap. The typed setters switch the mode and clear or keep
 * the lookup fields to match. convertFilter reads the current mode to produce a BeautyFilter, a
 * LookupFilter or null. Every field except the cached Bitmap is parceled and hashed; equals, clone
 * and update also carry the Bitmap.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.tencent.firevideo.common.base.resource.cache.file.FileCache;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.ui.filter.FilterKeyUtils;
import com.tencent.firevideo.modules.publish.ui.filter.FilterLookup;
import com.tencent.firevideo.protocol.qqfire_jce.FilterInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Objects;

import tv.fenvavex.videocore.filter.BeautyFilter;
import tv.fenvavex.videocore.filter.LookupFilter;
import tv.fenvavex.videocore.filter.VideoFilter2;

public class TemplateVideoFilter implements Parcelable {

    /**
     * Uses the private Parcel constructor, whose read order must match writeToParcel. The cached
     * Bitmap is not parceled, so a rebuilt filter starts without one.
     */
    public static final Creator<TemplateVideoFilter> CREATOR = new Creator<TemplateVideoFilter>() {
        @Override
        public TemplateVideoFilter createFromParcel(Parcel in) {
            return new TemplateVideoFilter(in);
        }

        @Override
        public TemplateVideoFilter[] newArray(int size) {
            return new TemplateVideoFilter[size];
        }
    };

    private int mType = ITemplateConstant.FILTER_TYPE_NONE;                                     // 滤镜类型 0:None; 1:Beauty; 2:LookUp
    private String mName = "";                                 // 滤镜名称
    /**
     * The default of 0.6 is the same value convertFilter substitutes for a beauty filter with a
     * non-positive intensity.
     */
    private float mParamIntensity = 0.6f;                      // 滤镜强度

    private String mId = "";                                   // 滤镜唯一ID
    private String mVersion = "";                              // 滤镜版本号
    private String mParamThumbnail = "";                       // 滤镜缩略图 URL
    private String mParamBmpRemotePath = "";                   // 色彩查找表 URL
    private String mParamBmpLocalPath = "";                    // 色彩查找表本地缓存路径
    /**
     * Held through a SoftReference, so get() may return null at any time; readers must allow for
     * that, and convertFilter then loads the table by id.
     */
    private transient SoftReference<Bitmap> mParamCachedBitmap = null; // 缓存的色彩查找表Bitmap

    /**
     * Leaves every field at its declared default: the none type, intensity 0.6 and empty strings.
     */
    public TemplateVideoFilter() {
    }

    /**
     * Creates a beauty filter; all lookup fields keep their empty defaults.
     */
    public TemplateVideoFilter(float intensity) {
        this.mType = ITemplateConstant.FILTER_TYPE_BEAUTY;
        this.mParamIntensity = intensity;
    }

    /**
     * Creates a lookup filter. The nullable arguments are stored as given, so these fields may be
     * null, which equals, toString and writeToParcel tolerate.
     */
    public TemplateVideoFilter(float intensity, @Nullable String name, @Nullable String filterId,
                               @Nullable String filterVersion, @Nullable String url, @Nullable String bmpRemoteUrl,
                               @Nullable String bmpLocalPath) {
        this.mType = ITemplateConstant.FILTER_TYPE_LOOP_UP;
        this.mName = name;
        this.mId = filterId;
        this.mVersion = filterVersion;
        this.mParamIntensity = intensity;

        this.mParamThumbnail = url;
        this.mParamBmpRemotePath = bmpRemoteUrl;
        this.mParamBmpLocalPath = bmpLocalPath;
    }

    /**
     * Reads in the order writeToParcel writes: type, name, id, version, intensity, then thumbnail,
     * remote path and local path.
     */
    private TemplateVideoFilter(Parcel in) {
        mType = in.readInt();
        mName = in.readString();
        mId = in.readString();
        mVersion = in.readString();
        mParamIntensity = in.readFloat();
        mParamThumbnail = in.readString();
        mParamBmpRemotePath = in.readString();
        mParamBmpLocalPath = in.readString();
    }

    /**
     * Takes everything from FilterInfo except the table location. The remote path is left empty,
     * and the local path is looked up in the file cache under a key built from id and version, or
     * left empty if no file is returned.
     */
    public TemplateVideoFilter(FilterInfo fi) {
        mType = fi.type;
        mName = fi.name;
        mId = fi.filterId;
        mVersion = fi.filterVersion;
        mParamIntensity = fi.intensity;

        mParamThumbnail = fi.thumbnailUrl;

        mParamBmpRemotePath = "";
        File file = FileCache.getInstance().getFile(5, FilterKeyUtils.buildKey(fi.filterId, fi.filterVersion), "", "");
        mParamBmpLocalPath = (file != null) ? file.getAbsolutePath() : "";
        mParamCachedBitmap = null;
    }

    /**
     * Copies every field from the argument. The Bitmap is shared through a new SoftReference only
     * if it is still alive; otherwise this filter's cache is cleared. A null argument changes
     * nothing.
     */
    public void update(TemplateVideoFilter filter) {
        if (filter != null) {
            this.mType = filter.type();
            this.mName = filter.name();
            this.mId = filter.id();
            this.mVersion = filter.version();
            this.mParamIntensity = filter.paramIntensity();

            this.mParamThumbnail = filter.paramThumbnail();
            this.mParamBmpRemotePath = filter.paramBmpRemotePath();
            this.mParamBmpLocalPath = filter.paramBmpLocalPath();

            if (filter.mParamCachedBitmap != null && filter.mParamCachedBitmap.get() != null) {
                this.mParamCachedBitmap = new SoftReference<Bitmap>(filter.paramCachedBitmap());
            } else {
                this.mParamCachedBitmap = null;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TemplateVideoFilter)) {
            return false;
        }

        TemplateVideoFilter other = (TemplateVideoFilter) obj;
        // Strings compare by content, with null equal to null; intensity compares with ==; the
        // cached Bitmap compares by identity. Two filters holding different Bitmap objects are
        // therefore unequal even when the pixels match.
        return (this.type() == other.type())
                && (this.name() != null ? this.name().equals(other.name()) : other.name() == null)
                && (this.id() != null ? this.id().equals(other.id()) : other.id() == null)
                && (this.paramIntensity() == other.paramIntensity())
                && (this.paramThumbnail() != null ? this.paramThumbnail().equals(other.paramThumbnail()) : other.paramThumbnail() == null)
                && (this.paramBmpRemotePath() != null ? this.paramBmpRemotePath().equals(other.paramBmpRemotePath()) : other.paramBmpRemotePath() == null)
                && (this.paramBmpLocalPath() != null ? this.paramBmpLocalPath().equals(other.paramBmpLocalPath()) : other.paramBmpLocalPath() == null)
                && (this.paramCachedBitmap() != null ? this.paramCachedBitmap() == other.paramCachedBitmap() : other.paramCachedBitmap() == null)
                && (this.version() != null ? this.version().equals(other.version()) : other.version() == null);
    }

    @Override
    public int hashCode() {
        // Leaves out the cached Bitmap, which equals does compare. Filters that are equal still
        // hash the same, because every hashed field is among those compared.
        return Objects.hash(mType, mName, mId, mParamIntensity, mParamThumbnail, mParamBmpRemotePath, mParamBmpLocalPath, mVersion);
    }

    @Override
    protected TemplateVideoFilter clone() {
        TemplateVideoFilter filter = new TemplateVideoFilter();
        filter.mType = mType;
        filter.mName = mName;
        filter.mId = mId;
        filter.mVersion = mVersion;
        filter.mParamIntensity = mParamIntensity;

        filter.mParamThumbnail = mParamThumbnail;
        filter.mParamBmpRemotePath = mParamBmpRemotePath;
        filter.mParamBmpLocalPath = mParamBmpLocalPath;

        if (mParamCachedBitmap != null && mParamCachedBitmap.get() != null) {
            filter.mParamCachedBitmap = new SoftReference<Bitmap>(mParamCachedBitmap.get());
        }

        return filter;
    }

    /**
     * Returns null for the none type, for any other unknown type, and for a lookup filter whose
     * Bitmap is neither cached nor loadable or whose LookupFilter construction throws. A
     * non-positive intensity is replaced by the mode's default: a beauty intensity of 0 becomes
     * 0.6, a lookup intensity of -1 becomes 1.0, and 0.8 passes through unchanged.
     */
    public VideoFilter2 convertFilter() {
        VideoFilter2 videoFilter = null;
        if (this.mType == ITemplateConstant.FILTER_TYPE_BEAUTY) {
            videoFilter = new BeautyFilter(this.mParamIntensity <= 0 ? 0.6f : this.mParamIntensity);
        } else if (this.mType == ITemplateConstant.FILTER_TYPE_LOOP_UP) {
            // 优先查找缓存的 Bitmap.
            if (this.mParamCachedBitmap != null && this.mParamCachedBitmap.get() != null) {
                videoFilter = new LookupFilter(this.mParamCachedBitmap.get(),
                        this.mParamIntensity <= 0 ? 1.0f : this.mParamIntensity);
            } else {
                // Loads the table by id when the soft cache is empty or reclaimed. The loaded
                // Bitmap is not stored back into mParamCachedBitmap, so the next call loads it
                // again.
                Bitmap bmp = FilterLookup.loadBitmap(this.mId);
                if (bmp != null) {
                    try {
                        videoFilter = new LookupFilter(bmp, this.mParamIntensity <= 0 ? 1.0f : this.mParamIntensity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return videoFilter;
    }

    /**
     * Resets this object in place to the none-mode defaults and returns it for chaining; any
     * caller holding the same instance sees the change.
     */
    public TemplateVideoFilter noneFilter() {
        this.mType = ITemplateConstant.FILTER_TYPE_NONE;
        this.mName = "";
        this.mId = "";
        this.mVersion = "";
        this.mParamIntensity = 0.6f;

        this.mParamThumbnail = "";
        this.mParamBmpRemotePath = "";
        this.mParamBmpLocalPath = "";
        this.mParamCachedBitmap = null;
        return this;
    }

    /**
     * Switching to beauty also drops all lookup data (thumbnail, both paths and the Bitmap) but
     * keeps name, id and version. For lookup, only type and intensity change; any other type is
     * ignored.
     */
    public void paramIntensity(int type, float intensity) {
        if (type == ITemplateConstant.FILTER_TYPE_BEAUTY) {
            this.mType = type;
            this.mParamIntensity = intensity;

            this.mParamThumbnail = "";
            this.mParamBmpRemotePath = "";
            this.mParamBmpLocalPath = "";
            this.mParamCachedBitmap = null;
        } else if (type == ITemplateConstant.FILTER_TYPE_LOOP_UP) {
            this.mType = type;
            this.mParamIntensity = intensity;
        }
    }

    /**
     * Acts only for the lookup type and also resets intensity to 0.6, so call paramIntensity
     * afterwards if a different strength is wanted.
     */
    public void paramBmpRemotePath(int type, String path) {
        if (type == ITemplateConstant.FILTER_TYPE_LOOP_UP) {
            this.mType = type;
            this.mParamIntensity = 0.6f;
            this.mParamBmpRemotePath = path;
        }
    }

    /**
     * Ignored unless type is lookup; switches the mode to lookup without touching intensity or any
     * other field.
     */
    public void paramBmpLocalPath(int type, String path) {
        if (type == ITemplateConstant.FILTER_TYPE_LOOP_UP) {
            this.mType = type;
            this.mParamBmpLocalPath = path;
        }
    }

    /**
     * Ignored unless type is lookup. The Bitmap is held softly, so it may later be reclaimed, and
     * convertFilter will then load the table by id.
     */
    public void paramCachedBitmap(int type, Bitmap bitmap) {
        if (type == ITemplateConstant.FILTER_TYPE_LOOP_UP) {
            this.mType = type;
            this.mParamCachedBitmap = new SoftReference<Bitmap>(bitmap);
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

    public String version() {
        return mVersion;
    }

    public float paramIntensity() {
        return mParamIntensity;
    }

    /**
     * Sets intensity without changing the type or clearing any other field, unlike the typed
     * overload.
     */
    public void paramIntensity(float intensity) {
        mParamIntensity = intensity;
    }

    public String paramThumbnail() {
        return mParamThumbnail;
    }

    public String paramBmpRemotePath() {
        return mParamBmpRemotePath;
    }

    public String paramBmpLocalPath() {
        return mParamBmpLocalPath;
    }

    /**
     * Returns a fixed extension, whatever the paths hold.
     */
    public String paramBmpType() {
        return ".png";
    }

    /**
     * Null when no Bitmap was set or when it has been reclaimed.
     */
    public Bitmap paramCachedBitmap() {
        return (mParamCachedBitmap != null) ? mParamCachedBitmap.get() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Output depends on the mode; the none mode prints no fields at all.
        if( mType == ITemplateConstant.FILTER_TYPE_BEAUTY ) {
            return "[ type : beauty , name :" + mName + " , id :" + mId + ", intensity :" + mParamIntensity;
        } else if( mType == ITemplateConstant.FILTER_TYPE_LOOP_UP ) {
            return "[ type : look_up , name :"
                    + mName
                    + " , id :" + mId + ", version :" + mVersion
                    + ", intensity :" + mParamIntensity
                    + " , remote_id :" + mParamBmpRemotePath
                    + " ,  local_path : " + mParamBmpLocalPath
                    + ", thumbnail :" + mParamThumbnail
                    + " , cachedBmp :" + mParamCachedBitmap
                    + " ] ";
        } else {
            return "[ NONE ]";
        }
    }

    /**
     * Name, id and version are written as they are, possibly null. The last three strings are
     * written as empty when null, so a null thumbnail or path comes back as an empty string after
     * parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeString(mName);
        dest.writeString(mId);
        dest.writeString(mVersion);
        dest.writeFloat(mParamIntensity);
        dest.writeString(mParamThumbnail == null ? "" : mParamThumbnail);
        dest.writeString(mParamBmpRemotePath == null ? "" : mParamBmpRemotePath);
        dest.writeString(mParamBmpLocalPath == null ? "" : mParamBmpLocalPath);
    }

}
