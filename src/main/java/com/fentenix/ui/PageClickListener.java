/*
 * Handles the title bar's left button on AccountView. It reports a page-specific event for page 0
 * or 1, then delegates to goBack, which decides whether to return to page 0 or exit.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

final class PageClickListener implements View.OnClickListener {
    final AccountView accountView;

    PageClickListener(AccountView accountView) {
        this.accountView = accountView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.accountView.getCurrentPage()) {
            case 0:
                EventReporter.report("24201", null);
                break;
            case 1:
                EventReporter.report("24302", null);
                break;
        }
        this.accountView.goBack();
    }
}
