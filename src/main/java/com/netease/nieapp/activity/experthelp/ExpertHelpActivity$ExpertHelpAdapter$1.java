/*
 * Runnable that replaces the content of R.id.container with the adapter's introFragment through
 * the activity's support fragment manager. Because commit is used, the change is scheduled rather
 * than applied at once.
 */
package com.netease.nieapp.activity.experthelp;

import com.netease.nieapp.R;

class ExpertHelpActivity$ExpertHelpAdapter$1 implements Runnable
{
    ExpertHelpActivity$ExpertHelpAdapter$1( final ExpertHelpActivity$ExpertHelpAdapter host )
    {
        super();
        this.host = host;
    }

    final ExpertHelpActivity$ExpertHelpAdapter host;

    @Override
    public void run()
    {
        this.host.activity.getSupportFragmentManager().beginTransaction()
            .replace( R.id.container, this.host.introFragment ).commit();
    }
}
