/*
 * Runnable that calls refreshQuestions on the host activity, so a reload can be posted or delayed
 * instead of run inline.
 */
package com.netease.nieapp.activity.experthelp;

class ExpertHelpActivity$7 implements Runnable
{
    ExpertHelpActivity$7( final ExpertHelpActivity host )
    {
        super();
        this.host = host;
    }

    final ExpertHelpActivity host;

    @Override
    public void run()
    {
        this.host.refreshQuestions();
    }
}
