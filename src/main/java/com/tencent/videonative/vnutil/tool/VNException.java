/*
 * An unchecked exception that carries only a message; catching IllegalArgumentException also
 * catches it.
 */
package com.tencent.videonative.vnutil.tool;

public class VNException extends IllegalArgumentException {
    
    public VNException(String message) {
        super(message);
    }
}
