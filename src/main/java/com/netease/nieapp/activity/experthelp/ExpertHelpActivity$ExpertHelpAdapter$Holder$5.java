/*
 * Click handler that opens the question detail screen for the row, passing the activity's helpId,
 * a questionId, and null as the last argument.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;

import com.netease.nieapp.model.experthelp.QuestionItem;
import com.netease.nieapp.widget.SafeClickListener;

class ExpertHelpActivity$ExpertHelpAdapter$Holder$5 extends SafeClickListener
{
    ExpertHelpActivity$ExpertHelpAdapter$Holder$5( final ExpertHelpActivity$ExpertHelpAdapter$Holder holder,
        final int position )
    {
        super();
        this.holder = holder;
        this.position = position;
    }

    final ExpertHelpActivity$ExpertHelpAdapter$Holder holder;

    final int position;

    @Override
    protected void onSafeClick( final View v )
    {
        // The questionId is read from the activity's questions list at the captured position when
        // the click happens, not from a bind-time item.
        QuestionDetailActivity.start( v.getContext(), this.holder.adapter.activity.helpId,
            ((QuestionItem)this.holder.adapter.activity.questions.get( this.position )).questionId, null );
    }
}
