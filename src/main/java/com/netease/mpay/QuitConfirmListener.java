/*
 * Logs pay step 4 and closes the dialog it belongs to. McardPayPage wires it to the cancel button
 * of the pay confirmation and the continue button of the exit prompt.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

class QuitConfirmListener
        implements View.OnClickListener
{
    final McardPayPage page;
    final Dialog dialog;

    QuitConfirmListener(McardPayPage mcardPayPage, Dialog dialog)
    {
        page = mcardPayPage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        McardPayPage.logPayStepFor(page, 4);
        dialog.dismiss();
    }
}
