package com.netease.nieapp.activity.game.stzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.stzb.HeroAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.stzb.Hero;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the hero list by name as the user types. Opened for a result, it shows a select
 * action on each hero and returns the chosen one as "selected_hero" with RESULT_OK.
 */
public class HeroSearchActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.keyword)
    EditText mEditText;

    @Bind(R.id.clear)
    ImageButton mClearBtn;

    @Bind(R.id.grid)
    GridView mGrid;

    @Bind(R.id.no_result_tip)
    View mNoResultTip;

    @Bind(R.id.search_icon)
    ImageView mSearchIcon;

    private ArrayList<Hero> heroes;
    private ArrayList<String> filteredIds;
    private boolean showSelect;

    /**
     * Opens the search without a select action. buttonCenterX is the search button's screen x,
     * from which the search icon slides in; -1 skips the animation.
     */
    public static void launch(Activity c, ArrayList<Hero> heroes, int buttonCenterX) {
        c.startActivity(createIntent(c, heroes, null, false, buttonCenterX));
        c.overridePendingTransition(0, 0);
    }

    /**
     * Opens the search for a result. Heroes whose id is in filteredIds are not offered.
     */
    public static void launch(Activity c, ArrayList<Hero> heroes, ArrayList<String> filteredIds,
                              int requestCode, int buttonCenterX) {
        c.startActivityForResult(createIntent(c, heroes, filteredIds, true, buttonCenterX), requestCode);
        c.overridePendingTransition(0, 0);
    }

    private static Intent createIntent(Activity c, ArrayList<Hero> heroes, ArrayList<String> filteredIds,
                                       boolean showSelect, int buttonCenterX) {
        Intent intent = new Intent(c, HeroSearchActivity.class);
        intent.putParcelableArrayListExtra("heroes", heroes);
        intent.putStringArrayListExtra("filtered_ids", filteredIds);
        intent.putExtra("show_select", showSelect);
        intent.putExtra("x", buttonCenterX);
        return intent;
    }

    /**
     * The heroes whose name contains every word, in list order.
     */
    public static ArrayList<Hero> filterHeroes(List<Hero> heroes, String[] words) {
        ArrayList<Hero> result = new ArrayList<>();
        for (Hero hero : heroes) {
            if (hero.name != null && StringUtils.indexesOfAll(words, hero.name) != null) {
                result.add(hero);
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stzb_hero_search);
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "");

        heroes = getIntent().getParcelableArrayListExtra("heroes");
        if (heroes == null) {
            finish();
            return;
        }
        filteredIds = getIntent().getStringArrayListExtra("filtered_ids");
        showSelect = getIntent().getBooleanExtra("show_select", false);
        if (savedInstanceState == null) {
            slideInSearchIcon(getIntent().getIntExtra("x", -1));
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mClearBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                mEditText.setText("");
            }
        });
        search(mEditText.getText().toString().trim());
    }

    /**
     * An empty keyword shows no heroes and no "no result" tip.
     */
    private void search(String keyword) {
        ArrayList<Hero> result = keyword.length() == 0
                ? new ArrayList<Hero>() : filterHeroes(heroes, StringUtils.splitWords(keyword));
        mClearBtn.setVisibility(keyword.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        mNoResultTip.setVisibility(keyword.length() != 0 && result.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        mGrid.setAdapter(new HeroAdapter(result, showSelect, filteredIds, new HeroAdapter.HeroSelectListener() {
            @Override
            public void onHeroSelected(Hero hero) {
                Intent data = new Intent();
                data.putExtra("selected_hero", hero);
                setResult(RESULT_OK, data);
                finish();
            }
        }));
    }

    private void slideInSearchIcon(final int buttonCenterX) {
        if (buttonCenterX == -1) {
            return;
        }
        mSearchIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mSearchIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] loc = new int[2];
                mSearchIcon.getLocationOnScreen(loc);
                mSearchIcon.setTranslationX(buttonCenterX - loc[0]);
                mSearchIcon.animate().translationX(0)
                        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .start();
                return false;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
