// Stand-in for the flexbox library's main-axis directions used by FlexboxLayout.setFlexDirection.
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
    int ROW_REVERSE = 1;
    int COLUMN = 2;
    int COLUMN_REVERSE = 3;
}
