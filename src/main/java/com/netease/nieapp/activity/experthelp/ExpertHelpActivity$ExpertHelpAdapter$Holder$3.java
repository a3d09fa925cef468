/*
 * Click handler that passes the row's bound QuestionItem to the activity's static resumeQuestion.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;

import com.netease.nieapp.model.experthelp.QuestionItem;
import com.netease.nieapp.widget.SafeClickListener;

class ExpertHelpActivity$ExpertHelpAdapter$Holder$3 extends SafeClickListener
{
    ExpertHelpActivity$ExpertHelpAdapter$Holder$3( final ExpertHelpActivity$ExpertHelpAdapter$Holder holder,
        final QuestionItem item )
    {
        super();
        this.holder = holder;
        this.item = item;
    }

    final ExpertHelpActivity$ExpertHelpAdapter$Holder holder;

    final QuestionItem item;

    @Override
    protected void onSafeClick( final View v )
    {
        ExpertHelpActivity.resumeQuestion( this.holder.adapter.activity, this.item );
    }
}
