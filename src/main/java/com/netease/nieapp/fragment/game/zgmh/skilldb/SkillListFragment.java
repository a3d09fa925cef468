/*
 * Shows one group of skills as a ListView, one row per Skill, with a name, icon, color-tinted
 * mask, an attribute grid and a variable number of description lines. The skills and a
 * color-name-to-int map arrive through the fragment arguments. The list's footer, adapter and
 * scroll listener are attached by loadList, which runs right away for the first tab, one second
 * after view creation for the others, or as soon as the tab is selected, whichever comes first.
 * Each row reuses its views through holders bound by ButterKnife.
 */
package com.netease.nieapp.fragment.game.zgmh.skilldb;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.zgmh.skilldb.Skill;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.widget.AppImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class SkillListFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    @Bind(R.id.list)
    protected ListView mList;

    private ArrayList<Skill> skills;
    /**
     * Looked up with skill.color to get the ARGB int that tints each row's icon mask.
     */
    private HashMap<String, Integer> colorToValue;
    private boolean initInstantly;

    /**
     * Everything is stored in the arguments Bundle rather than in fields, so onCreate can read it
     * back after the system recreates the fragment.
     */
    public static SkillListFragment newInstance(ArrayList<Skill> skills, HashMap<String, Integer> map, boolean initInstantly) {
        SkillListFragment fragment = new SkillListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("skills", skills);
        args.putSerializable("color_to_value", map);
        args.putBoolean("init_instantly", initInstantly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Guards loadList so the footer and adapter are added only once per ListView, since both the
     * delayed post and tab selection can call it.
     */
    private boolean listInitialized;

    /**
     * Runs at most once per created view. It can be reached from the delayed post and from tab
     * selection, and isAdded() stops a late delayed call on a detached fragment.
     */
    private void loadList() {
        if (!listInitialized && isAdded()) {
            LoadingFooterView loadingView = new LoadingFooterView(getActivity());
            // A footer added before setAdapter works on every Android version; passing false as
            // the last argument makes it non-selectable.
            loadingView.setState(3);
            mList.addFooterView(loadingView, null, false);
            mList.setAdapter(skillAdapter);
            mList.setOnScrollListener(new AppImageLoader.ScrollPauseListener());

            listInitialized = true;
        }
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        if (selected) {
            loadList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skills = getArguments().getParcelableArrayList("skills");
        colorToValue = (HashMap<String, Integer>) getArguments().getSerializable("color_to_value");
        initInstantly = getArguments().getBoolean("init_instantly");
        // Reset here as well as in onCreateView, because a new fragment instance has no list set
        // up yet.
        listInitialized = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_skill_database, container, false);
        ButterKnife.bind(this, view);
        // A recreated view holds a fresh ListView without footer or adapter, so the flag must be
        // cleared each time the view is built.
        listInitialized = false;

        if (initInstantly) {
            loadList();
        } else {
            // Tabs other than the first delay setup by 1000 ms on the main thread. If the user
            // selects the tab earlier, onSelectedChanged does it first and the delayed call
            // becomes a no-op.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadList();
                }
            }, 1000);
        }

        return view;
    }

    /**
     * Created with the fragment but first queried only after setAdapter in loadList, which runs
     * after onCreate has filled skills.
     */
    private ListAdapter skillAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return skills.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ItemViewHolder holder;
            // A recycled row already carries its ItemViewHolder as its tag, along with the
            // attribute grid and description views built on earlier binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_skill_database, viewGroup, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // bind
            bindView(convertView, holder, position);
            return convertView;
        }

        // Refills a possibly recycled row for skills[position]. Each data entry is a list whose
        // first item is the attribute name and second its value; desc holds one string per
        // description line.
        private void bindView(View itemView, ItemViewHolder holder, int position) {
            Skill skill = skills.get(position);

            holder.name.setText(skill.name);

            // The loop picks the fewest columns (1 to 3) whose two rows hold all attributes: 2
            // attributes give 1 column, 3 or 4 give 2, and 5 or more give 3. Attributes past the
            // sixth get no cell.
            int column = 3;

            // fewest columns (at most 3) that fit the attributes into two rows
            for (int i = 0; i < column; i++) {
                if ((i + 1) * 2 >= skill.data.size()) {
                    column = i + 1;
                    break;
                }
            }
            // With one column the row count equals the attribute count (0, 1 or 2). Otherwise both
            // rows are used.
            int row = column == 1 ? skill.data.size() : 2;

            final LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

            // The 2×3 grid of attribute cells is built only once per row view and then reused, so
            // later binds only change texts and visibility.
            if (holder.basicAttrs.getChildCount() == 0) {
                int marginTopBottom = getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
                for (int i = 0; i < 2; i++) {
                    LinearLayout layout = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, i == 0 ? 0 : marginTopBottom, 0, 0);
                    layout.setLayoutParams(params);
                    for (int j = 0; j < 3; j++) {
                        final View child = inflater.inflate(R.layout.item_zgmh_skill_attr, layout, false);
                        child.setTag(new AttrViewHolder(child));
                        layout.addView(child);
                        // Every cell has weight 1 and zero width, so the cells left VISIBLE in a
                        // row split its width evenly while GONE cells take no space.
                        child.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    }
                    holder.basicAttrs.addView(layout);
                }
            }
            for (int i = 0; i < 2; i++) {
                LinearLayout layout = (LinearLayout) holder.basicAttrs.getChildAt(i);
                for (int j = 0; j < 3; j++) {
                    // Cells are filled row by row with column as the stride. For example, 3
                    // attributes with column 2 put indices 0 and 1 in the first row and 2 in the
                    // second, and hide cell j=2 of each row and index 3.
                    int index = i * column + j;
                    View child = layout.getChildAt(j);
                    if (index < skill.data.size() && j < column && i < row) {
                        child.setVisibility(View.VISIBLE);
                        ArrayList<String> dataRow = skill.data.get(index);
                        String attr = dataRow.get(0);
                        String value = dataRow.get(1);
                        AttrViewHolder viewHolder = (AttrViewHolder) child.getTag();
                        viewHolder.attr.setText(attr);
                        viewHolder.value.setText(value);
                    } else {
                        child.setVisibility(View.GONE);
                    }
                }
            }
            // desc
            int skillDescCount = holder.skillDescs.getChildCount();
            // The description views form a grow-only pool: views are added until there are as many
            // as this skill needs, and surplus views from a longer skill stay in place.
            for (int i = skillDescCount; i < skill.desc.size(); i++) {
                View child = inflater.inflate(R.layout.item_zgmh_skill_db_skill_desc, holder.skillDescs, false);
                child.setTag(new DescViewHolder(child));
                holder.skillDescs.addView(child);
                child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Views past this skill's description count are hidden rather than removed, so a
            // later, longer skill can reuse them.
            for (int i = 0; i < holder.skillDescs.getChildCount(); i++) {
                View child = holder.skillDescs.getChildAt(i);
                if (i >= skill.desc.size()) {
                    child.setVisibility(View.GONE);
                } else {
                    child.setVisibility(View.VISIBLE);
                    ((DescViewHolder) child.getTag()).desc.setText(skill.desc.get(i));
                }
            }
            AppImageLoader.getInstance().displayImage(skill.icon, holder.icon);
            // The mask is tinted with PorterDuff MULTIPLY using the color int that colorToValue
            // maps from skill.color.
            holder.iconMask.setColorFilter(new PorterDuffColorFilter(colorToValue.get(skill.color), PorterDuff.Mode.MULTIPLY));
        }
    };

    /**
     * Its ButterKnife.bind call runs the generated ItemViewHolder binder, which fills these fields
     * from the inflated row.
     */
    protected class ItemViewHolder {
        @Bind(R.id.icon) ImageView icon;
        @Bind(R.id.icon_mask) ImageView iconMask;
        @Bind(R.id.name) TextView name;
        @Bind(R.id.basic_attrs) LinearLayout basicAttrs;
        @Bind(R.id.skill_descs) LinearLayout skillDescs;

        public ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    protected class AttrViewHolder {
        @Bind(R.id.attr) TextView attr;
        @Bind(R.id.value) TextView value;

        public AttrViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    protected static class DescViewHolder {
        @Bind(R.id.skill_desc) TextView desc;

        public DescViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
