/*
 * Holds an ad type byte, an ad key int, an optional poster list and two strings, written and read
 * under JCE tags 0 to 4. The two numbers are always written, and every tag is optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAGalleryPosterPager extends JceStruct {
    static ArrayList<Poster> cache_posterList = new ArrayList<>();
    public byte adType = 0;
    public int adKey = 0;
    public ArrayList<Poster> posterList = null;
    public String extension = "";
    public String adSerialNumber = "";

    public ONAGalleryPosterPager() {
    }

    public ONAGalleryPosterPager(byte adType0, int adKey0, ArrayList<Poster> posterList0, String extension0, String adSerialNumber0) {
        adType = adType0;
        adKey = adKey0;
        posterList = posterList0;
        extension = extension0;
        adSerialNumber = adSerialNumber0;
    }

    public void writeTo(JceOutputStream _os) {
        // Primitives cannot be null, so they are written even at their default of 0.
        _os.write(this.adType, 0);
        _os.write(this.adKey, 1);
        if (this.posterList != null) {
            _os.write(this.posterList, 2);
        }
        if (this.extension != null) {
            _os.write(this.extension, 3);
        }
        if (this.adSerialNumber != null) {
            _os.write(this.adSerialNumber, 4);
        }
    }

    static {
        // A single Poster in the prototype list fixes the element type the decoder builds for tag
        // 2.
        cache_posterList.add(new Poster());
    }

    public void readFrom(JceInputStream _is) {
        // When tag 0 or tag 1 is absent, the current field value comes back unchanged, which is 0
        // on a fresh object.
        this.adType = _is.read(this.adType, 0, false);
        this.adKey = _is.read(this.adKey, 1, false);
        this.posterList = (ArrayList) _is.read(cache_posterList, 2, false);
        this.extension = _is.readString(3, false);
        this.adSerialNumber = _is.readString(4, false);
    }
}
