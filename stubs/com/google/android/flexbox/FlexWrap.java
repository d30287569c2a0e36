// Stand-in for the flexbox library's wrap modes used by FlexboxLayout.setFlexWrap.
package com.google.android.flexbox;

public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
    int WRAP_REVERSE = 2;
}
