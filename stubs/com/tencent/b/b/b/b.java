// Stand-in for the remote-config SDK's log entry (named b): the app registers it as a config-load
// listener, so it is one (joined to CommonConfigManager.ConfigLoadListener).
package com.tencent.b.b.b;

import com.tencent.firevideo.common.global.config.CommonConfigManager;

public interface b extends CommonConfigManager.ConfigLoadListener {
}
