/*
 * Success listener for a question list request. It holds the response until at least 400 ms have
 * passed since startTime, then posts the handling task to the list. For example, a reply 150 ms
 * after the start waits 250 ms, and a reply after 500 ms is posted with zero delay.
 */
package com.netease.nieapp.activity.experthelp;

import com.android.volley.Response;
import com.netease.nieapp.model.experthelp.QuestionListResponse;

class ExpertHelpActivity$8 implements Response.Listener<QuestionListResponse>
{
    ExpertHelpActivity$8( final ExpertHelpActivity activity, final long startTime )
    {
        super();
        this.activity = activity;
        this.startTime = startTime;
    }

    final ExpertHelpActivity activity;

    final long startTime;

    @Override
    public void onResponse( final QuestionListResponse response )
    {
        final long currentTimeMillis = System.currentTimeMillis();
        long delay = 0L;
        if ( currentTimeMillis - this.startTime < 400L )
        {
            delay = 400L - (currentTimeMillis - this.startTime);
        }
        this.activity.mList.postDelayed( new ExpertHelpActivity$8$1( this, response ), delay );
    }
}
