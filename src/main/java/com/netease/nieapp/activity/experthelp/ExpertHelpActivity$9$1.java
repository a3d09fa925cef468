/*
 * Failure task that builds a message from the Volley error with an ErrorToaster on the app
 * context, shows it through the activity's showError, and then resets the load mode.
 */
package com.netease.nieapp.activity.experthelp;

import com.android.volley.VolleyError;
import com.netease.nieapp.widget.ErrorToaster;

class ExpertHelpActivity$9$1 implements Runnable
{
    ExpertHelpActivity$9$1( final ExpertHelpActivity$9 host, final VolleyError error )
    {
        super();
        this.host = host;
        this.error = error;
    }

    final ExpertHelpActivity$9 host;

    final VolleyError error;

    @Override
    public void run()
    {
        ExpertHelpActivity.showError( this.host.activity, new ErrorToaster( this.host.activity.getAppContext() )
            .build( this.error ) );
        this.host.activity.resetLoadMode();
    }
}
