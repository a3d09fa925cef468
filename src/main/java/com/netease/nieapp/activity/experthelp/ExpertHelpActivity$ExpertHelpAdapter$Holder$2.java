/*
 * Click handler that opens the image gallery with an ImageGallery built from the item's first
 * image, started from the activity's app context.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;

import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.experthelp.QuestionItem;
import com.netease.nieapp.widget.SafeClickListener;

class ExpertHelpActivity$ExpertHelpAdapter$Holder$2 extends SafeClickListener
{
    ExpertHelpActivity$ExpertHelpAdapter$Holder$2( final ExpertHelpActivity$ExpertHelpAdapter$Holder holder,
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
        // Requires item.images to hold at least one entry; any further images are not passed to
        // the gallery.
        ImageGalleryActivity.start( this.holder.adapter.activity.getAppContext(),
            ImageGallery.of( this.item.images.get( 0 ) ) );
    }
}
