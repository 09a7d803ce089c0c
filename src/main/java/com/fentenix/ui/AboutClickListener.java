/*
 * Any click on the view this listener is attached to goes back one step through the shared
 * PayViewManager.
 */
package com.fentenix.ui;

import android.view.View;

final class AboutClickListener implements android.view.View.OnClickListener
{

    final AboutView owner;

    AboutClickListener(AboutView aboutview)
    {
        owner = aboutview;
    }

    @Override
    public final void onClick(View view)
    {
        PayViewManager.getInstance().goBack();
    }
}
