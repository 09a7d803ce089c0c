package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/** Another name of PayCallback2, kept for its implementers. */
public interface PayPluginListener extends PayCallback2 {
}
