/*
 * Tab selection listener for mTabView that posts a scroll-to-top task to the list when index 1 is
 * selected while mTabView already reports index 1 as current.
 */
package com.netease.nieapp.activity.experthelp;

import com.netease.nieapp.view.TabView;

class ExpertHelpActivity$5 implements TabView.OnTabSelectListener
{
    ExpertHelpActivity$5( final ExpertHelpActivity host )
    {
        super();
        this.host = host;
    }

    final ExpertHelpActivity host;

    @Override
    public void onTabSelected( final int index )
    {
        if ( this.host.mTabView.getCurrentSelectedIndex() == 1 && index == 1 )
        {
            this.host.mList.post( new ExpertHelpActivity$5$1( this ) );
        }
    }
}
