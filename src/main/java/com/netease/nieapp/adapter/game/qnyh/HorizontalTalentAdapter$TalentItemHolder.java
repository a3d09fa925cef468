/*
 * Caches the views of one talent row in a horizontal list and fills them from a Talent. The
 * constructor binds the views, fixes their visibility and tags the row with itself. bind records
 * the talent and starts an asynchronous icon load whose callback checks that record. It also sets
 * the icon click to open a detail dialog for that talent.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.netease.nieapp.R;
import com.netease.nieapp.fragment.game.qnyh.TalentDetailDialog;
import com.netease.nieapp.model.qnyh.Talent;
import com.netease.nieapp.view.RatioRoundedImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;

class HorizontalTalentAdapter$TalentItemHolder {
    @Bind(R.id.skill_icon)
    RatioRoundedImageView talentIcon;
    @Bind(R.id.skill_name)
    TextView talentName;
    @Bind(R.id.checkbox)
    ImageView checkbox;
    @Bind(R.id.talent_level)
    TextView talentLevel;
    View itemView;
    final HorizontalTalentAdapter adapter;

    public HorizontalTalentAdapter$TalentItemHolder(HorizontalTalentAdapter adapter, View view) {
        this.adapter = adapter;
        this.itemView = view;
        ButterKnife.bind(this, view);
        view.setTag(this);
        // The checkbox stays hidden and the level stays shown for every row, and any click
        // listener on the whole row is removed, so only the icon responds.
        checkbox.setVisibility(View.GONE);
        talentLevel.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(null);
    }

    /**
     * Holds the talent from the latest bind call; load callbacks compare against it because a
     * reused row may have been rebound before its earlier image arrives.
     */
    private Talent boundTalent;

    public void bind(final Talent talent) {
        boundTalent = talent;
        ViewGroup.LayoutParams lp = talentIcon.getLayoutParams();
        // The request size is taken from the icon's layout params at bind time.
        AppImageLoader.getInstance().load(talent.icon, new ImageSize(lp.width, lp.height), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // The placeholder is set first, so a reused row does not keep showing the previous
                // talent's icon while loading.
                talentIcon.setImageDrawable(ContextCompat.getDrawable(talentIcon.getContext(), R.drawable.placeholder_light));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                // A null bitmap, or a row that now shows another talent, leaves the icon's image.
                if (bitmap != null && boundTalent == talent) {
                    talentIcon.setImageBitmap(bitmap);
                }
            }
        });
        // A new listener is set on each bind and captures this talent, so a click opens the
        // details of the talent currently shown.
        talentIcon.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The view's context must be a FragmentActivity for this cast; the school id is
                // read from the adapter when the click happens, not at bind time.
                TalentDetailDialog.show(((FragmentActivity) v.getContext()).getSupportFragmentManager(), adapter.school.schoolId, talent.talentId);

            }
        });
        talentName.setText(talent.talentName);
        // String.valueOf turns the level into text before it is set.
        talentLevel.setText(String.valueOf(talent.level));
    }
}
