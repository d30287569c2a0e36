// Stand-in for the plugin framework's (com.evvira.rogers) log sink interface.
package com.evvira.rogers.helper;

public interface ILog {
    void i(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
