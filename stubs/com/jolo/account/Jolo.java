/* Stand-in for the Jolo channel SDK's account callback type (outside code, not had here). */
package com.jolo.account;

import android.content.Intent;

public final class Jolo {
    private Jolo() {
    }

    /** resultCode is Activity.RESULT_OK when an account signed in; data holds its extras. */
    public interface onAccountResult {
        void onAccount(int resultCode, Intent data);
    }
}
