/*
 * Runnable that smoothly scrolls the host's list to position 0 with a top offset of
 * headerTotalHeight minus pinnedBottom; for example, 600 and 120 give an offset of 480 pixels.
 */
package com.netease.nieapp.activity.experthelp;

class ExpertHelpActivity$6 implements Runnable
{
    ExpertHelpActivity$6( final ExpertHelpActivity host )
    {
        super();
        this.host = host;
    }

    final ExpertHelpActivity host;

    @Override
    public void run()
    {
        this.host.mList.smoothScrollToPositionFromTop( 0, -this.host.pinnedBottom + this.host.headerTotalHeight );
    }
}
