/*
 * Declares the native entry points for texture processing, model setup, beauty parameters and
 * facial attribute queries, and loads two native libraries when the class is first used. initModel
 * reads its AssetManager from the Context given to the constructor, so it needs a non-null
 * Context. setBeauty turns an enum key and a string map into the ordinal and parallel arrays that
 * the native overload expects.
 */
package com.tencent.qqlive.multimedia.common.visionwidget.visionprocessnative;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.Iterator;
import java.util.Map;

public class Processnative
{
    public static int FACE_LANDMARK_NUM = 115;
    public static int MaxFaceSupported = 10;

    native public int processTexture(byte[] yuv, int width, int height, int isMirror, int rotAngle, int srcTexture, int dstTexture, int flags);//处理纹理
    native public void initModelByPath(AssetManager assetManager, String modelPath);
    native public void destoryModel();

    static {
        // Both libraries load in this order during class initialization. If either cannot be
        // loaded, an UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("face_mobile");
        System.loadLibrary("tvk_glaciesprocess");
    }

    public void initModel(String modelPath)
    {
        // Throws NullPointerException if the constructor was given a null Context.
        initModelByPath(mContext.getAssets(), modelPath);
    }

    public Processnative(Context context){
        mContext = context;
    }

    public void init(int bufLen, int landmarks_size){
        initInstance(bufLen, landmarks_size);
    }
    native public void initInstance(int bufLen, int landmarks_size);
    native public void stop();

    /**
     * Only the ordinal position reaches native code, so Smoothing is sent as 0 and LookUpTable as
     * 7. Inserting or reordering constants changes which parameter native code receives.
     */
    public enum BeautyParamKey{
        Smoothing,
        Brighting,//美白
        ThinFace,//瘦脸
        VFace,//v脸
        BigEyes,//大眼
        AllBeautyWeights,//总强度
        DrawLandmarks, //画点
        LookUpTable,//查找表
    };

    native public int setBeauty(int key, String[] sub_key, String[] sub_value, int succKeysCounts);
    public int setBeauty(BeautyParamKey key, Map<String, String> inMap){
        String [] rets = null;
        String [] values = null;
        // A null or empty map leaves both arrays null and the count 0, so native code gets no
        // entries.
        if(inMap!=null && inMap.size()>0){
            rets = new String[inMap.size()];
            values = new String[inMap.size()];
            // Keys and values are copied into parallel arrays at the same index, in the map's
            // iteration order. For example, {a=1, b=2} iterated as a then b gives [a, b], [1, 2]
            // and a count of 2.
            Iterator<String> iter = inMap.keySet().iterator();
            int index = 0;
            while(iter.hasNext()){
                rets[index] = iter.next();
                values[index] = inMap.get(rets[index]);
                index++;
            }
        }
        return setBeauty(key.ordinal(), rets, values, inMap != null ? inMap.size() : 0);
    }
    native public void setBeautyWeights(float[] beautyLeve);

    native public int getFacialAttributeValues(float face2d[], float face3dAngle[], float feature[]);

    private Context mContext;
}
