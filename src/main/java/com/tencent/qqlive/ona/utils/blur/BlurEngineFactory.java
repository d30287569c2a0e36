/*
 * Maps an engine constant to a new engine instance.
 */
package com.tencent.qqlive.ona.utils.blur;

class BlurEngineFactory {
    public static final int NATIVE_STACK_BLUR = 1;
    public static final int JAVA_STACK_BLUR = 0;

    static BlurEngine createEngine(int type) {
        switch (type){
            case NATIVE_STACK_BLUR:
                return new NativeStackBlurProcess();
            case JAVA_STACK_BLUR:
                return new JavaStackBlurProcess();
            // Any unknown type, such as 5, falls back to the Java engine, so createEngine never
            // returns null.
            default:
                return new JavaStackBlurProcess();
        }
    }
}
