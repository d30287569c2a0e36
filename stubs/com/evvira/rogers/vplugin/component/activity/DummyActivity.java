// Stand-in for the plugin framework's (com.evvira.rogers) placeholder activity: shown when a plugin activity can't be resolved, it closes at once.
package com.evvira.rogers.vplugin.component.activity;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
