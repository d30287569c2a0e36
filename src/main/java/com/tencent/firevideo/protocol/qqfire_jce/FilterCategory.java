/*
 * Groups FilterInfo entries under a numeric category id and a name, as JCE tags 0 through 2.
 * categoryId is always written and read as required. categoryName and filterList are optional:
 * writeTo leaves them out when null, and readFrom reads them as not required. filterList is
 * decoded against the static sample cache_filterList, whose single default FilterInfo sets the
 * element type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FilterCategory extends JceStruct {
    /**
     * Filled with one default FilterInfo at class load and used only as the decoding template for
     * tag 2.
     */
    static ArrayList<FilterInfo> cache_filterList = new ArrayList<>();

    static {
        FilterInfo info = new FilterInfo();
        cache_filterList.add(info);
    }

    public int categoryId = 0;
    public String categoryName = "";
    /**
     * A category built with one or two arguments leaves filterList null, so its serialized form
     * has no tag 2, which readFrom accepts because that tag is optional.
     */
    public ArrayList<FilterInfo> filterList = null;

    public FilterCategory() {
        
    }

    public FilterCategory(int categoryId) {
        this.categoryId = categoryId;
    }

    public FilterCategory(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public FilterCategory(int categoryId, String categoryName, ArrayList<FilterInfo> filterList) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.filterList = filterList;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.categoryId, 0);
        if (this.categoryName != null) {
            stream.write(this.categoryName, 1);
        }

        if (this.filterList != null) {
            stream.write(this.filterList, 2);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.categoryId = stream.read(this.categoryId, 0, true);
        this.categoryName = stream.readString(1, false);
        // An unchecked cast; each element is decoded through FilterInfo's own readFrom.
        this.filterList = (ArrayList<FilterInfo>) stream.read(cache_filterList, 2, false);
    }

    @Override
    public String toString() {
        // filterList prints through ArrayList.toString, or as null when tag 2 was never set.
        return "FilterCategory { categoryId= " + this.categoryId + ",categoryName= " + this.categoryName + ",filterList= " + this.filterList + " }";
    }
}
