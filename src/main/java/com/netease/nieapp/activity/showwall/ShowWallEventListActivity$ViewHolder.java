/*
 * Holds the views of one event row, which ButterKnife binds from the given row view. The three
 * image slots are gathered into an array so callers can fill them by index.
 */
package com.netease.nieapp.activity.showwall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;

class ShowWallEventListActivity$ViewHolder {


    @Bind(R.id.desc_1)
    TextView desc1;
    @Bind(R.id.desc_2)
    TextView desc2;
    ImageView[] imageViews;

    @Bind(R.id.images)
    View images;
    @Bind(R.id.img_1)
    ImageView img1;
    @Bind(R.id.img_2)
    ImageView img2;
    @Bind(R.id.img_3)
    ImageView img3;

    public ShowWallEventListActivity$ViewHolder(View view){
        ButterKnife.bind(this, view);
        // This must run after bind, or all three slots in the array would be null.
        imageViews=new ImageView[]{img1,img2,img3};
    }
}
