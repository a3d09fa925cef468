/*
 * Click handler for a question row that opens the author's user home page, starting it from the
 * clicked view's context.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;

import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.experthelp.QuestionItem;
import com.netease.nieapp.widget.SafeClickListener;

class ExpertHelpActivity$ExpertHelpAdapter$Holder$1 extends SafeClickListener
{
    ExpertHelpActivity$ExpertHelpAdapter$Holder$1( final ExpertHelpActivity$ExpertHelpAdapter$Holder holder,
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
        // Requires item.author to be non-null, since its userId is read directly.
        UserHomePageActivity.start( v.getContext(), this.item.author.userId );
    }
}
