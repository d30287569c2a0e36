/*
 * Groups a serializable MediaInfo type with three fixed integer tables (video types, audio types
 * and flags) and two package-visible static counters that start at zero.
 */
package com.tencent.firevideo.publish.composition;

import java.io.Serializable;

public class MediaCompositionHelper {


    public static final class MediaInfo implements Serializable {

    }

    private static final int[] videoTypes = new int[]{2, 1, 3};
    private static final int[] audioTypes = new int[]{2, 1, 8};
    private static final int[] flags = new int[]{0, 1};

    static int firstCounter = 0, secondCounter = 0;


}
