/*
 * Converts Serializable objects to byte arrays with Java object serialization and back, logging
 * failures and returning null instead of throwing. Both methods close the object stream before the
 * byte stream it wraps.
 */
package com.tencent.firevideo.common.utils.helper;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化工具类，将一个类序列化成二进制数组，或将二进制数组反序列化成一个类
 */

public class SerializationUtils {

    public static byte[] serialize(@NonNull Serializable object) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // ObjectOutputStream buffers its data, so the flush must precede toByteArray or the
            // array can miss trailing bytes.
            oos.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            // After logging, the method falls through to close both streams and return null.
            LogUtils.logErrorWithThrowable("SerializationUtils", "toBytes, obj = " + object.toString(), e);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return null;
    }


    public static <T extends Serializable> T deserialize(byte[] data) {
        ByteArrayInputStream bis = null;
        ObjectInputStream oos = null;
        try {
            bis = new ByteArrayInputStream(data);
            oos = new ObjectInputStream(bis);
            // Returns through MiscUtils.castAsType with T inferred from the call site; corrupt
            // data, an unknown class or a null array is caught and gives null.
            return MiscUtils.castAsType(oos.readObject());
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("SerializationUtils", "fromBytes", e);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception ignore) {
                LogUtils.logErrorWithThrowable("SerializationUtils", "fromBytes finally", ignore);
            }
        }
        return null;
    }

}
