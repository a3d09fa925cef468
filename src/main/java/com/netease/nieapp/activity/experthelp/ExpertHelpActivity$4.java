/*
 * Click handler for a header tab: a guarded click selects tab index 1 on the host's header tab
 * view through the activity's static selectTab.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ExpertHelpActivity$4 extends SafeClickListener
{
    ExpertHelpActivity$4( final ExpertHelpActivity host )
    {
        super();
        this.host = host;
    }

    final ExpertHelpActivity host;

    @Override
    protected void onSafeClick( final View v )
    {
        ExpertHelpActivity.selectTab( this.host, this.host.headerView.getTabView(), 1 );
    }
}
