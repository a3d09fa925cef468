/*
 * Supplies a list of a school's talents to an AdapterView, one row per talent. The constructor
 * copies the non-null talents into a list. getView inflates or reuses a row and hands the talent
 * to the row's TalentItemHolder, which fills in the icon, name and level. The holder remembers the
 * talent it last bound, so an image load that finishes after the row is recycled does not replace
 * the newer talent's icon. Tapping the icon opens a detail dialog keyed by the adapter's school id
 * and the talent's id.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.netease.nieapp.R;
import com.netease.nieapp.fragment.game.lineup.TalentDetailDialog;
import com.netease.nieapp.model.qnyh.School;
import com.netease.nieapp.model.qnyh.Talent;
import com.netease.nieapp.view.RatioRoundedImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class HorizontalTalentAdapter extends BaseAdapter {

    private School school;
    private ArrayList<Talent> talents;

    /**
     * The array itself must be non-null, or the for-each throws. Null entries are dropped, so
     * positions count only real talents: {a, null, b} gives a count of 2, with b at position 1.
     */
    public HorizontalTalentAdapter(School school, Talent[] talents) {
        this.school = school;
        this.talents = new ArrayList<Talent>();
        for ( Talent talent : talents ) {
            if ( talent != null ) this.talents.add(talent);
        }
    }

    public Talent getTalent(int index) {
        return talents.get(index);
    }

    @Override
    public int getCount() {
        return talents.size();
    }

    @Override
    public Object getItem(int position) {
        return getTalent(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it does not follow a talent if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TalentItemHolder talentItemHolder;
        // A fresh row gets a new holder, which stores itself as the row's tag. A recycled row gets
        // its holder back from that tag, so the tag must not be reused for anything else.
        if ( convertView == null ) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qnyh_skill_and_talent, parent, false);
            talentItemHolder = new TalentItemHolder(convertView);
        } else {
            talentItemHolder = (TalentItemHolder) convertView.getTag();
        }
        talentItemHolder.bind(getTalent(position));
        return convertView;
    }

    class TalentItemHolder {

        View itemView;

        @Bind(R.id.skill_icon)
        RatioRoundedImageView talentIcon;
        @Bind(R.id.skill_name)
        TextView talentName;
        @Bind(R.id.checkbox)
        ImageView checkbox;
        @Bind(R.id.talent_level)
        TextView talentLevel;

        private Talent boundTalent;

        /**
         * Hides the checkbox, shows the level and clears any row click listener, so in this list
         * only the icon reacts to taps.
         */
        public TalentItemHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
            checkbox.setVisibility(View.GONE);
            talentLevel.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
        }

        /**
         * Records the talent before the image request starts, so the load listener can compare it
         * with whatever the row shows when the bitmap arrives. Every call replaces the icon's
         * click listener, so a recycled row always opens the current talent.
         */
        public void bind(final Talent talent) {
            boundTalent = talent;
            ViewGroup.LayoutParams layoutParams = talentIcon.getLayoutParams();
            // The image is requested at the icon's layout width and height.
            AppImageLoader.getInstance().displayImage(talent.icon, new ImageSize(layoutParams.width, layoutParams.height), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    talentIcon.setImageDrawable(ContextCompat.getDrawable(talentIcon.getContext(), R.drawable.placeholder_light));
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The bitmap replaces the placeholder only when it is non-null and the row still
                    // shows this talent; otherwise the current image stays.
                    if ( loadedImage != null && boundTalent == talent ) {
                        talentIcon.setImageBitmap(loadedImage);
                    }
                }
            });
            talentIcon.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // The cast requires the view's context to be a FragmentActivity; any other
                    // context throws here.
                    FragmentActivity activity = (FragmentActivity) v.getContext();
                    TalentDetailDialog.loadAndShowTalentDetail(activity.getSupportFragmentManager(), school.schoolId, talent.talentId);
                }
            });
            talentName.setText(talent.talentName);
            talentLevel.setText(String.valueOf(talent.level));
        }
    }
}
