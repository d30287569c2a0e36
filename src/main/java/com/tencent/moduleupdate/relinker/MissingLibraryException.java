/*
 * Unchecked exception whose message is the library name passed in.
 */
package com.tencent.moduleupdate.relinker;

public class MissingLibraryException extends RuntimeException {
    public MissingLibraryException(String library) {
        super(library);
    }
}
