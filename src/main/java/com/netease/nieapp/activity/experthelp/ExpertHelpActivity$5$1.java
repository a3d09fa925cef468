/*
 * Deferred task that scrolls the host activity's list to the top, run from the list's message
 * queue rather than inside the tab callback.
 */
package com.netease.nieapp.activity.experthelp;

class ExpertHelpActivity$5$1 implements Runnable
{
    ExpertHelpActivity$5$1( final ExpertHelpActivity$5 host )
    {
        super();
        this.host = host;
    }

    final ExpertHelpActivity$5 host;

    @Override
    public void run()
    {
        this.host.host.scrollListToTop();
    }
}
