package com.fentenix.ui;

import android.view.View;

final class ServiceCenterClickListener implements View.OnClickListener {
    final ServiceCenterView view;

    ServiceCenterClickListener(final ServiceCenterView view) {
        this.view = view;
    }

    /**
     * Ignores both the clicked view and the held view, and always closes through PayViewManager.
     */
    public final void onClick(final View view) {
        PayViewManager.getInstance().closeServiceCenter();
    }
}
