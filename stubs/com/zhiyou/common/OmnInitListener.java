/* Stand-in for the Zhiyou channel SDK's init listener (outside code, not had here). */
package com.zhiyou.common;

public interface OmnInitListener extends OmnListener {
    /** The player signed in another account. */
    void onSwitchAccount();
}
