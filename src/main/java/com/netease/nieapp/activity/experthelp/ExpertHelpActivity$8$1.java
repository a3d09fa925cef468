/*
 * Applies a question list response after the minimum delay set by the success listener. An invalid
 * response shows an error and resets the load mode. A valid response updates both tab titles,
 * stores the help title, and then replaces or appends the questions depending on loadMode. It then
 * sets hasMore and the footer state, marks data as loaded, and runs a pending action once.
 */
package com.netease.nieapp.activity.experthelp;

import android.widget.TextView;

import com.netease.nieapp.validation.Validator;
import com.netease.nieapp.manager.StatsManager;
import com.netease.nieapp.R;
import com.netease.nieapp.model.experthelp.QuestionListResponse;

class ExpertHelpActivity$8$1 implements Runnable
{
    ExpertHelpActivity$8$1( final ExpertHelpActivity$8 host, final QuestionListResponse response )
    {
        super();
        this.host = host;
        this.response = response;
    }

    final ExpertHelpActivity$8 host;

    final QuestionListResponse response;

    @Override
    public void run()
    {
        // On invalid data, questions, hasMore and dataLoaded are left unchanged.
        if ( Validator.isInvalid( this.response ) )
        {
            ExpertHelpActivity.showError( this.host.activity, this.host.activity.getResources()
                .getString( R.string.loading__invalid_data ) );
            this.host.activity.resetLoadMode();
        }
        else
        {
            // The count text is written to tab 1 of both the header's tab view and mTabView; a
            // zero totalCount leaves both titles unchanged.
            if ( this.response.totalCount != 0 )
            {
                final TextView tabTitle = this.host.activity.headerView.getTabView().getTabTitle( 1 );
                if ( tabTitle != null )
                {
                    tabTitle.setText( String.format( "\u95ee\u7b54\u4e13\u533a%s",
                        new Object[] {this.host.activity.getQuestionCountText()} ) );
                }
                final TextView tabTitle2 = this.host.activity.mTabView.getTabTitle( 1 );
                if ( tabTitle2 != null )
                {
                    tabTitle2.setText( String.format( "\u95ee\u7b54\u4e13\u533a%s",
                        new Object[] {this.host.activity.getQuestionCountText()} ) );
                }
            }
            this.host.activity.helpTitle = this.response.helpTitle;
            // Any loadMode other than 3 replaces the list, and 3 appends this page to the existing
            // questions.
            if ( this.host.activity.loadMode != 3 )
            {
                this.host.activity.questions = this.response.questions;
                // The server list is stored first; setQuestions then receives the questions
                // StatsManager holds for this helpId.
                this.host.activity.setQuestions( StatsManager.getInstance().getQuestionsFor(
                    this.host.activity.helpId ) );
                // An empty list returns early: the footer goes to state 0, an adapter in mode 1
                // switches to mode 2, and hasMore and pendingAction stay as they were.
                if ( this.host.activity.questions.size() == 0 )
                {
                    this.host.activity.footerView.setState( 0 );
                    if ( this.host.activity.adapter != null && this.host.activity.adapter.getMode() == 1 )
                    {
                        this.host.activity.setListMode( 2 );
                    }
                    this.host.activity.resetLoadMode();
                    this.host.activity.dataLoaded = true;
                    return;
                }
                // A non-empty list moves an adapter in mode 2 back to mode 1, undoing the
                // empty-list switch.
                if ( this.host.activity.adapter != null && this.host.activity.adapter.getMode() == 2 )
                {
                    this.host.activity.setListMode( 1 );
                }
            }
            else
            {
                this.host.activity.appendQuestions( this.response.questions );
            }
            // Fewer than 30 questions in this response sets hasMore to false with footer state 3;
            // for example, an appended page of 12 ends paging.
            if ( this.response.questions.size() < 30 )
            {
                this.host.activity.hasMore = false;
                this.host.activity.footerView.setState( 3 );
            }
            else
            {
                this.host.activity.hasMore = true;
                this.host.activity.footerView.setState( 0 );
            }
            this.host.activity.resetLoadMode();
            this.host.activity.dataLoaded = true;
            // The pending action runs at most once, and only while visible; otherwise it is kept.
            if ( this.host.activity.visible && this.host.activity.pendingAction != null )
            {
                this.host.activity.pendingAction.run();
                this.host.activity.pendingAction = null;
            }
        }
    }
}
