/*
 * A full-screen, focusable popup that lists hero names and reports the tapped row. The constructor
 * inflates the layout, binds the list and click handlers, shows one of two side placeholders
 * depending on index, and fills the list from heroNames. Choosing a row calls the listener with
 * its position and dismisses the window, and a tap on the root layout just dismisses it.
 */
package com.netease.nieapp.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.netease.nieapp.R;

public class EmbattleSelectHeroPopupWindow extends PopupWindow {

    public interface OnHeroSelectedListener {
        /**
         * Receives the list position of the chosen name, which is its index in heroNames.
         */
        void onHeroSelected(int converted);
    }

    @Bind(R.id.list) ListView mListView;

    private OnHeroSelectedListener heroListener;
    
    public EmbattleSelectHeroPopupWindow(Context context, int index, String[] heroNames , OnHeroSelectedListener listener) {
        // Starts with an empty placeholder view; the inflated layout replaces it once it has been
        // bound and filled.
        super(new View(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.heroListener = listener;
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
        View view = LayoutInflater.from(context).inflate(R.layout.popup_embattle_select_hero, null);
        ButterKnife.bind(this, view);
        // Index 0 hides the left placeholder and shows the right one; any other index does the
        // reverse.
        if(index == 0){
            view.findViewById(R.id.left_placeholder).setVisibility(View.GONE);
            view.findViewById(R.id.right_placeholder).setVisibility(View.VISIBLE);
        }
        else{
            view.findViewById(R.id.left_placeholder).setVisibility(View.VISIBLE);
            view.findViewById(R.id.right_placeholder).setVisibility(View.GONE);
        }
        mListView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_select_hero_option, heroNames));
        setContentView(view);
    }

    @OnClick(R.id.root_layout)
    void onClickOutside(){
        dismiss();
    }

    @OnItemClick(R.id.list)
    void onFilterSelected(int position){
        if(heroListener!=null){
            heroListener.onHeroSelected(position);
        }
        dismiss();
    }
}
