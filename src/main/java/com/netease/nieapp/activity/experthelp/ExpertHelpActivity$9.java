/*
 * Error listener for the question list request. It applies the same 400 ms minimum since startTime
 * as the success path before posting the error task. For example, an error arriving after 100 ms
 * is handled 300 ms later.
 */
package com.netease.nieapp.activity.experthelp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExpertHelpActivity$9 implements Response.ErrorListener
{
    ExpertHelpActivity$9( final ExpertHelpActivity activity, final long startTime )
    {
        super();
        this.activity = activity;
        this.startTime = startTime;
    }

    final ExpertHelpActivity activity;

    final long startTime;

    @Override
    public void onErrorResponse( final VolleyError error )
    {
        final long currentTimeMillis = System.currentTimeMillis();
        long delay = 0L;
        if ( currentTimeMillis - this.startTime < 400L )
        {
            delay = 400L - (currentTimeMillis - this.startTime);
        }
        this.activity.mList.postDelayed( new ExpertHelpActivity$9$1( this, error ), delay );
    }
}
