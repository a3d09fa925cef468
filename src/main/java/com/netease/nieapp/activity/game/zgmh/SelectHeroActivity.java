/*
 * Shows the hero database as a grid fragment narrowed by grade and type, then either returns one
 * picked hero to the caller or passes a team of two to six to EmbattleActivity. The database comes
 * from GameDataStore or, when absent, from a HeroDbRequest whose raw reply is saved there;
 * applyHeroColors then gives each hero a display colour and shows the grid. In multi-select mode
 * onHeroSelected edits selectedHeroes, and refreshSelectedHeroes rebuilds the bottom strip, the
 * finish button and the fragment's selection from it. Filter state lives only in the order of
 * gradeOptions and typeOptions: index 0 is the active choice.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.game.zgmh.embattle_strategy.SelectHeroDatabaseGridFragment;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.model.zgmh.herodb.HeroDatabase;
import com.netease.nieapp.network.HeroDbRequest;
import com.netease.nieapp.storage.GameDataStore;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.window.EmbattleSelectHeroPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectHeroActivity extends BaseActivity implements SelectHeroDatabaseGridFragment.OnSelectHeroListener {

    /**
     * Index 0 of each array is the no-filter label that filterHeroes tests for; the rest are the
     * choices in the order the popups list them.
     */
    public static final String[] gradeLabels = new String[]{"全部品级", "橙将", "紫将", "蓝将", "绿将"};
    public static final String[] typeLabels = new String[]{"全部类型", "骁将", "玄家", "飞羽", "策士"};

    @Bind(R.id.loading)
    LoadingView mLoading;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.grade_text)
    TextView mGradeText;
    /**
     * Starts as the very gradeLabels array; promoteGradeOption swaps in a reordered copy, so the
     * shared constant's elements are never written here.
     */
    public String[] gradeOptions = gradeLabels;

    @Bind(R.id.type_text)
    TextView mTypeText;
    public String[] typeOptions = typeLabels;

    @Bind(R.id.bottom_shadow)
    View mBottomShadow;


    public static void openSelectHero(Activity activity, boolean multi) {
        openSelectHero(activity, multi, null);
    }

    /**
     * The request code tells the caller which mode answered: 10086 for a single pick, 126 for a
     * team. excludeSelectHerId may be null and reaches the grid fragment through excludeHeroId.
     */
    public static void openSelectHero(Activity activity, boolean multi, String excludeSelectHerId) {
        Intent intent = new Intent(activity, SelectHeroActivity.class);
        intent.putExtra("multi_select", multi);
        intent.putExtra("exclude_select_hero_id", excludeSelectHerId);
        final int requestCode;
        if (!multi) {
            requestCode = 10086;
        } else {
            requestCode = 126;
        }
        activity.startActivityForResult(intent, requestCode);
    }


    private List<Hero> selectedHeroes;
    private boolean multiSelect;
    private String excludeHeroId;

    private HeroDatabase heroDatabase;

    @OnClick(R.id.grade)
    void onGradeClick(View v) {
        // The popup lists gradeOptions in their current order, so the active grade is item 0 and
        // picking it is ignored. The negative y offset of the anchor's height makes the dropdown's
        // top line up with the row's top instead of opening below it.
        new EmbattleSelectHeroPopupWindow(this, 0, gradeOptions, new EmbattleSelectHeroPopupWindow.OnHeroSelectedListener() {
            @Override
            public void onHeroSelected(int option) {
                if (option != 0) {
                    mGradeText.setText(gradeOptions[option]);
                    promoteGradeOption(option);
                    filterHeroes();
                }
            }
        }).showAsDropDown(v, 0, -v.getHeight());
    }

    @OnClick(R.id.type)
    void onTypeClick(View v) {
        new EmbattleSelectHeroPopupWindow(this, 1, typeOptions, new EmbattleSelectHeroPopupWindow.OnHeroSelectedListener() {
            @Override
            public void onHeroSelected(int option) {
                if (option != 0) {
                    mTypeText.setText(typeOptions[option]);
                    promoteTypeOption(option);
                    filterHeroes();
                }
            }
        }).showAsDropDown(v, 0, -v.getHeight());
    }


    /**
     * Rebuilds the grid from the full database using the choices at index 0. A grade label is
     * matched by its first character plus 色 against hero.color, so 紫将 keeps heroes whose color is
     * 紫色; a type label must equal hero.type. Does nothing until the database has loaded.
     */
    private void filterHeroes() {
        if (heroDatabase != null) {
            List<Hero> resolveHeroes = new ArrayList<>();
            for (Hero hero : heroDatabase.heroes) {
                String expectGrade = gradeOptions[0];
                if (expectGrade.equals("全部品级") || hero.color.equals(expectGrade.substring(0, 1) + "色")) {
                    String expectType = typeOptions[0];
                    if (expectType.equals("全部类型") || hero.type.equals(expectType)) {
                        resolveHeroes.add(hero);
                    }
                }
            }
            // The Hero objects are shared with the database, so the alias colours set by
            // applyHeroColors carry into the filtered grid.
            showHeroGrid(resolveHeroes.toArray(new Hero[resolveHeroes.size()]));
        }
    }

    // Moves the chosen option to the front so that index 0 is the active filter.
    private void promoteGradeOption(int option) {
        // The others are taken from gradeLabels, not the current order, so they fall back to label
        // order: picking 紫将 gives [紫将, 全部品级, 橙将, 蓝将, 绿将], and then picking 全部品级 (now index 1)
        // restores the original order.
        List<String> newOptions = new ArrayList<>();
        String preOption = gradeOptions[option];
        newOptions.add(preOption);
        for (String option1 : gradeLabels) {
            if (!option1.equals(preOption)) {
                newOptions.add(option1);
            }
        }
        gradeOptions = newOptions.toArray(new String[0]);
    }

    // Moves the chosen option to the front so that index 0 is the active filter.
    private void promoteTypeOption(int option) {
        List<String> newOptions = new ArrayList<>();
        String preOption = typeOptions[option];
        newOptions.add(preOption);
        for (String option1 : typeLabels) {
            if (!option1.equals(preOption)) {
                newOptions.add(option1);
            }
        }
        typeOptions = newOptions.toArray(new String[0]);
    }

    /**
     * Only the heroId goes back, under param_select_hero, with RESULT_OK.
     */
    private void finishWithHero(Hero hero) {
        Intent intent = new Intent();
        intent.putExtra("param_select_hero", hero.heroId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Replaces the container's content with a new grid fragment tagged current, the tag
     * refreshSelectedHeroes looks up; the current picks are copied in so a new grid starts with
     * them. selectedHeroes must already exist.
     */
    private void showHeroGrid(Hero[] heroes) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, SelectHeroDatabaseGridFragment.newInstance(heroes, multiSelect, selectedHeroes.toArray(new Hero[0]), excludeHeroId), "current")
                .commit();
    }

    /**
     * Sets each hero's alias to the colorMap entry for hero.color prefixed with #E6, the alpha
     * byte of an #AARRGGBB string, so a mapped FF8800 becomes #E6FF8800 for Color.parseColor.
     * Reading from colorMap each time means a second call gives the same result. Shows the
     * unfiltered grid.
     */
    private void applyHeroColors() {
        if (heroDatabase != null) {
            for (Hero hero : heroDatabase.heroes) {
                String heroColor = heroDatabase.colorMap.get(hero.color);
                heroColor = "#E6" + heroColor;
                hero.alias = heroColor;
            }
            showHeroGrid(heroDatabase.heroes);
        }
    }

    @Override
    public boolean onHeroSelected(Hero hero, boolean isSelect) {
        // Single mode: a pick finishes the activity at once, and a deselect is refused with false.
        if (!multiSelect) {
            if (isSelect) {
                finishWithHero(hero);
                return true;
            }
            return false;
        } else {
            if (isSelect) {
                // The cap of six is checked before the duplicate test, so with six chosen even a
                // hero already in the list is refused with a toast and false.
                if (selectedHeroes.size() == 6) {
                    Toast.makeText(this, "最多只能选择6个武将哦", Toast.LENGTH_LONG).show();
                    return false;
                }
                boolean existsOccureCount = false;
                for (Hero hero1 : selectedHeroes) {
                    if (hero1.heroId.equals(hero.heroId)) {
                        existsOccureCount = true;
                        break;
                    }
                }
                // A repeated heroId is not added twice but still returns true.
                if (!existsOccureCount) {
                    selectedHeroes.add(hero);
                    refreshSelectedHeroes();
                }
                return true;
            } else {
                // Removes every entry with this heroId and redraws only when one was found.
                int removeOccureCount = 0;
                for (Iterator<Hero> itr = selectedHeroes.iterator(); itr.hasNext(); ) {
                    Hero hero1 = itr.next();
                    if (hero1.heroId.equals(hero.heroId)) {
                        itr.remove();
                        removeOccureCount++;
                    }
                }
                if (removeOccureCount > 0) {
                    refreshSelectedHeroes();
                }
                return true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hero);
        ButterKnife.bind(this);

        mToolbar.setActivity(this);
        mToolbar.setTitle("选择武将");

        mLoading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadHeroData();
            }
        });


        Intent intent = getIntent();
        multiSelect = intent.getBooleanExtra("multi_select", true);
        excludeHeroId = intent.getStringExtra("exclude_select_hero_id");
        // selectedHeroes must exist before refreshSelectedHeroes and showHeroGrid below, which
        // both read it.
        selectedHeroes = new ArrayList<>();

        heroDatabase = GameDataStore.getInstance().getHeroDatabase();

        // Single mode has no team strip, so the layer and shadow are hidden and
        // refreshSelectedHeroes is never run.
        if (!multiSelect) {
            findViewById(R.id.selected_layer).setVisibility(View.GONE);
            mBottomShadow.setVisibility(View.GONE);
        } else {
            refreshSelectedHeroes();
        }

        // A cached database is coloured and shown at once; otherwise it is loaded and coloured on
        // success.
        if (heroDatabase == null) {
            loadHeroData();
        } else {
            applyHeroColors();
        }
    }


    /**
     * Every change to selectedHeroes in this class is followed by a call here.
     */
    private void refreshSelectedHeroes() {

        TextView finishBtn = (TextView) findViewById(R.id.finish_btn);
        finishBtn.setText("完成" + selectedHeroes.size());
        // The count shows on the button, which works only from two heroes up; onHeroSelected keeps
        // the upper bound of six.
        if (selectedHeroes.size() < 2) {
            finishBtn.setEnabled(false);
            finishBtn.setOnClickListener(null);
        } else {
            finishBtn.setEnabled(true);
            finishBtn.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // The team goes to EmbattleActivity as an array copy; finish is not called
                    // here.
                    EmbattleActivity.start(SelectHeroActivity.this, selectedHeroes.toArray(new Hero[0]));
                }
            });
        }

        ViewGroup container = (ViewGroup) findViewById(R.id.selected_container);

        container.removeAllViews();
        if (selectedHeroes.size() == 0) {
            container.addView(createEmptyView());
        }
        for (Hero hero : selectedHeroes) {
            container.addView(createSelectedHeroView(hero, container));
        }

        if (selectedHeroes.size() > 0) {
            final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.selected_scroll_view);
            // The 100 ms delay lets the views just added be laid out, so the scroll to the right
            // end reaches the newest pick, which is added last.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100);
        }

        SelectHeroDatabaseGridFragment fragment = (SelectHeroDatabaseGridFragment) getSupportFragmentManager().findFragmentByTag("current");
        // While the database is still loading no grid exists yet, so the sync is skipped.
        if (fragment != null) {
            fragment.setSelectedHeroes(selectedHeroes.toArray(new Hero[0]));
        }
    }

    private TextView createEmptyView() {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        textView.setLayoutParams(params);
        textView.setText("请选择2-6个英雄");
        // getDimensionPixelSize already returns pixels, so the unit is PX; the default sp unit
        // would scale the size a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal));
        return textView;
    }


    private View createSelectedHeroView(final Hero hero, ViewGroup container) {
        // attachToRoot is false because refreshSelectedHeroes adds the view itself; the container
        // only supplies layout params.
        View view = LayoutInflater.from(this).inflate(R.layout.item_embattle_hero_selected, container, false);
        AppImageLoader.getInstance().displayImage(hero.icon, (ImageView) view.findViewById(R.id.icon));
        View nameView = view.findViewById(R.id.name);
        TextView textView = (TextView) view.findViewById(R.id.name);
        textView.setText(hero.name);
        nameView.setBackgroundColor(Color.parseColor(hero.alias));
        View removeBtn = view.findViewById(R.id.remove_btn);
        removeBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Removes only the first match and redraws if one was found.
                boolean existElement = false;
                for (Iterator<Hero> itr = selectedHeroes.iterator(); itr.hasNext(); ) {
                    Hero hero_ = itr.next();
                    if (hero_.heroId.equals(hero.heroId)) {
                        itr.remove();
                        existElement = true;
                        break;
                    }
                }
                if (existElement) {
                    refreshSelectedHeroes();
                }
            }
        });

        return view;
    }


    private void loadHeroData() {
        execute(new HeroDbRequest(new Response.Listener<HeroDatabase>() {
            @Override
            public void onResponse(HeroDatabase model) {
                // A null model or a null resolve() result counts as failure and leaves
                // heroDatabase unchanged.
                if (model == null || model.resolve() == null) {
                    mLoading.setFailed("获取武将数据库失败");
                } else {
                    mLoading.setState(0);
                    heroDatabase = model;
                    applyHeroColors();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The retry listener set in onCreate calls loadHeroData again after this failure.
                mLoading.setFailed(new ErrorToaster(getHostActivity()).getErrorMessage(error));
            }
        }) {
            // Parsing goes through parseDatabase; the parsed result is still the parent's.
            @Override
            protected HeroDatabase parseResponse(String response) {
                return parseDatabase(response);
            }


            // Caches the raw response before parsing it.
            protected HeroDatabase parseDatabase(String response) {
                GameDataStore.getInstance().saveHeroDatabase(response);
                return super.parseResponse(response);
            }
        });
        // State 1 is set once the request is handed to execute; success sets 0, and failure calls
        // setFailed instead.
        mLoading.setState(1);
    }

}
