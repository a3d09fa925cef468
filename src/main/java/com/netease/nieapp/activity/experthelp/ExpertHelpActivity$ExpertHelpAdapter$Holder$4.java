/*
 * Click handler that deletes a question from the row, acting only when a user is logged in. For a
 * type 4 item, it first deletes the local file at the path of the first image URI. It then removes
 * the record from StatsManager by the user's mpayUid, the helpId and the item id. Finally it drops
 * the list entry and redraws the list in mode 1.
 */
package com.netease.nieapp.activity.experthelp;

import android.net.Uri;
import android.view.View;

import com.netease.nieapp.manager.StatsManager;
import com.netease.nieapp.model.experthelp.QuestionItem;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.SafeClickListener;

import java.io.File;

class ExpertHelpActivity$ExpertHelpAdapter$Holder$4 extends SafeClickListener
{
    ExpertHelpActivity$ExpertHelpAdapter$Holder$4( final ExpertHelpActivity$ExpertHelpAdapter$Holder holder,
        final QuestionItem item, final int position )
    {
        super();
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    final ExpertHelpActivity$ExpertHelpAdapter$Holder holder;

    final QuestionItem item;

    final int position;

    @Override
    protected void onSafeClick( final View v )
    {
        final LoginUser loginUser = LoginManager.getInstance().getLoginUser();
        // With no logged-in user, the click does nothing.
        if ( loginUser != null )
        {
            if ( this.item.type == 4 )
            {
                final String path = Uri.parse( this.item.images.get( 0 ) ).getPath();
                new File( path ).delete();
            }
            StatsManager.getInstance().deleteQuestion( loginUser.mpayUid, this.holder.adapter.activity.helpId,
                this.item.id );
            // Removal uses the index captured when the listener was bound, not the item's
            // identity.
            this.holder.adapter.activity.questions.remove( this.position );
            this.holder.adapter.activity.setListMode( 1 );
        }
    }
}
