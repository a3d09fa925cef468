/*
 * Supplies the rows of the expert-help list in one of three modes: a single header row hosting a
 * container, one row per entry in the activity's questions list, or a single row inflated from
 * item_comment_shafa. The activity switches modes through setMode, and getCount and getView each
 * branch on the current mode. Question rows are recycled through Holder tags, and the header
 * container is built once and reused.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.netease.nieapp.R;
import com.netease.nieapp.fragment.WebFragment;

    public class ExpertHelpActivity$ExpertHelpAdapter extends BaseAdapter {

        final ExpertHelpActivity activity;
        private int mode = MODE_HEADER;

        WebFragment introFragment;

        public ExpertHelpActivity$ExpertHelpAdapter(ExpertHelpActivity activity, String helpId) {
            this.activity = activity;
            // The intro web fragment is built in the constructor, with helpId embedded as
            // article_id in a JSON string.
            introFragment = WebFragment.newInstance("", "{\"article_id\":\"" + helpId + "\"}", false, "html://html/ps/html/expert_intro.html", "f2f2f2", true);
        }

        private static final int MODE_HEADER = 0;
        private static final int MODE_QUESTION = 1;
        private static final int MODE_SHAFA = 2;

        public int getMode() {
            return mode;
        }

        /**
         * notifyDataSetChanged makes the list query getCount and getView again under the new mode.
         */
        public void setMode(int mode) {
            this.mode = mode;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            switch (mode) {
                case MODE_HEADER:
                    return 1;
                case MODE_QUESTION:
                    // If questions is still null, question mode shows no rows.
                    return activity.questions == null ? 0 : activity.questions.size();
                case MODE_SHAFA:
                    return 1;
                default:
                    return 0;
            }
        }

        /**
         * No row exposes an item object, and every row reports id 0.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        private FrameLayout containerView;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            switch (mode) {
                case MODE_HEADER:
                    // The header container is created only once and returned on every header-mode
                    // request. The runnable is posted to the list, so it runs only after this
                    // getView call has returned.
                    if (containerView == null) {
                        containerView = new FrameLayout(parent.getContext());
                        containerView.setId(R.id.container);
                        activity.mList.post(new ExpertHelpActivity$ExpertHelpAdapter$1(this));
                    }
                    return containerView;
                case MODE_QUESTION:
                    final ExpertHelpActivity$ExpertHelpAdapter$Holder holder;

                    // A convertView from header or shafa mode carries no Holder tag, so a fresh
                    // item_question view is inflated for it.
                    if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ExpertHelpActivity$ExpertHelpAdapter$Holder) {
                        holder = (ExpertHelpActivity$ExpertHelpAdapter$Holder) convertView.getTag();
                    } else {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
                        holder = new ExpertHelpActivity$ExpertHelpAdapter$Holder(this, convertView);
                        convertView.setTag(holder);
                    }

                    holder.bind(activity.questions.get(position), position);

                    return convertView;
                case MODE_SHAFA:
                    // A new view is inflated on every call, and convertView is ignored.
                    return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_shafa, parent, false);
                default:
                    // This is reached only for a mode other than the three constants; getCount
                    // returns 0 in that case.
                    return null;
            }
        }

    }
