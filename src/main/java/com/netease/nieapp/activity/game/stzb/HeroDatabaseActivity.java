/*
 * Shows the hero catalogue as a grid that can be filtered by star level, faction, soldier type and
 * cost, and in select mode returns a chosen hero to the caller. onCreate reads the launch mode and
 * calls preloadHeroes, which fetches the hero JSON through StaticResourceManager and then has
 * parseHeroes read and decode it off the main thread. Once decoded, the heroes feed a HeroAdapter,
 * and each filter gets a sorted reference list of distinct values plus a working copy whose order
 * the drop-downs change. The four drop-down handlers do nothing until that copy exists, and a
 * picked hero leaves through finishWithHero, whether it comes from the grid, the search screen or
 * a detail screen.
 */
package com.netease.nieapp.activity.game.stzb;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.stzb.HeroAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.stzb.Hero;
import com.netease.nieapp.model.stzb.HeroList;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.SafeClickListener;
import com.netease.nieapp.window.ParamsDropDownPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class HeroDatabaseActivity extends BaseActivity {

  /**
   * Intent extra keys: LAUNCH_TYPE holds "normal" or TYPE_SELECT, and FILTERED_IDS holds the hero
   * IDs handed to the adapter and the search screen in select mode.
   */
  private static final String LAUNCH_TYPE = "launch_type";
  private static final String FILTERED_IDS = "filtered_ids";
  private static final String TYPE_SELECT = "select";

  @Bind(R.id.toolbar)
  ToolbarView mToolbar;
  @Bind(R.id.loading)
  LoadingView mLoadingView;
  @Bind(R.id.grid)
  GridView mGrid;
  @Bind(R.id.star_text)
  TextView mStarText;
  @Bind(R.id.country_text)
  TextView mCountryText;
  @Bind(R.id.soldier_type_text)
  TextView mSoldierTypeText;
  @Bind(R.id.cost_text)
  TextView mCostText;
  @Bind(R.id.empty)
  LoadingView mEmptyView;
  /**
   * Both are read once in onCreate; filteredIds is null unless the screen was opened through
   * launchForSelect.
   */
  String launchType;
  ArrayList<String> filteredIds;

  ArrayList<Hero> heroes;
  HeroAdapter adapter;

  /**
   * Working copies of the four value lists, in the order their drop-downs show them. Each stays
   * null until parseHeroes succeeds, which the click handlers use as their data-ready check, and
   * index 0 holds the value currently applied.
   */
  ArrayList<String> countries;
  ArrayList<String> soldierTypes;
  ArrayList<Float> costs;
  ArrayList<Integer> starOptions;

  /**
   * Reference lists: a leading null for no filter, then each distinct value in ascending order.
   * moveToFront rebuilds the working copies from them, so they must keep this order after parsing.
   */
  final ArrayList<Integer> starValues = new ArrayList<>(12);
  final ArrayList<String> factionValues = new ArrayList<>(12);
  final ArrayList<String> soldierValues = new ArrayList<>(12);
  final ArrayList<Float> costValues = new ArrayList<>(12);

  /**
   * Formats the cost at position p of the working list to one decimal with an English locale, so
   * the separator is a dot on every device; 3.5f gives "3.5", and the null entry shows the
   * placeholder label.
   */
  final String formatCost(int p) {
    Float c = costs.get(p);
    return c == null ? "Cost" : String.format(Locale.ENGLISH, "%.1f", c);
  }

  /**
   * The null entry shows the column's placeholder; any other type is shown with a one-character
   * suffix appended.
   */
  final String formatSoldier(int p) {
    String soldier = soldierTypes.get(p);
    return soldier == null ? "兵种" : soldier + "兵";
  }

  /**
   * Asks StaticResourceManager for the hero JSON and, only on success, parses the local copy
   * through parseHeroes. Both callbacks skip their UI work once the activity is finishing. The
   * retry button calls this too, so a failure can be retried without reopening the screen.
   */
  final void preloadHeroes() {
    mLoadingView.setState(1);
    StaticResourceManager.getInstance().getResource("s1-res/game/stzb/heroes.json", new StaticResourceManager.ResourceCallback() {
      @Override
      public void onSuccess(String path) {
        if (!isFinishing()) {
          parseHeroes();
        }
      }

      @Override
      public void onFailure(String msg) {
        if (!isFinishing()) {
          mLoadingView.setFailed("数据获取失败，请稍后重试");
        }
      }
    });
  }

  /**
   * Returns the faction at position p, or the placeholder label for the null entry.
   */
  private String formatCountry(int p) {
    String country = countries.get(p);
    return country == null ? "阵营" : country;
  }

  /**
   * Values 0 to 9 pick the matching single character of the ten-character numeral string and add
   * the star suffix; for example, 3 takes substring(3, 4). Any other value falls back to its
   * digits, so 12 gives "12" plus the suffix.
   */
  private String formatStar(int p) {
    Integer v = starOptions.get(p);
    return v == null ? "星级" : v >= 0 && v < "零一二三四五六七八九".length()
            ? "零一二三四五六七八九".substring(v, v + 1) + "星" : v + "星";
  }

  /**
   * Opens the catalogue for browsing and passes runningTime on to startActivityWithRequestCode.
   */
  public static void launch(final Context context, final Integer runningTime) {
    final Intent intent = new Intent(context, HeroDatabaseActivity.class);
    intent.putExtra(LAUNCH_TYPE, "normal");
    startActivityWithRequestCode(context, intent, runningTime);
  }

  /**
   * Opens the catalogue for picking a hero; the reply reaches activity under the given code, which
   * is named resultCode here. placedHeroes is copied into an ArrayList because the intent extra
   * takes one.
   */
  public static void launchForSelect(final FragmentActivity activity, final int resultCode, final List<String> placedHeroes) {
    final Intent intent = new Intent(activity, HeroDatabaseActivity.class);
    intent.putExtra(LAUNCH_TYPE, HeroDatabaseActivity.TYPE_SELECT);
    intent.putStringArrayListExtra(FILTERED_IDS, new ArrayList<>(placedHeroes));
    activity.startActivityForResult(intent, resultCode);
  }

  /**
   * Jumps straight to a hero's detail page by ID without opening this screen.
   */
  public static void openHero(FragmentActivity activity, String id) {
    Jumper.createRoleDetail(id).jump(activity);
  }

  /**
   * Every select path ends here: the hero goes back under the "hero" extra with RESULT_OK, and the
   * screen closes.
   */
  private void finishWithHero(Hero hero) {
    Intent data = new Intent();
    data.putExtra("hero", hero);
    setResult(RESULT_OK, data);
    finish();
  }

  // Puts the chosen entry first and the remaining entries back in their original order.
  private <T> void moveToFront(ArrayList<T> a, ArrayList<T> b, int p) {
    // a is the working list and b the reference list. v is located in b, the entries after it are
    // copied back unchanged, and the entries before it shift up one slot. With b = [null, A, B, C]
    // and a equal to b, p = 2 gives v = B and i = 2, then a[3] = C, a[2] = A, a[1] = null and a[0]
    // = B, so a = [B, null, A, C]. Picking position 1 (the null) from there gives i = 0 and
    // restores a to b. This relies on a holding the same elements as b.
    T v = a.get(p);
    int i = b.indexOf(v);
    for (int n = b.size() - 1; n > i; n--) {
      a.set(n, b.get(n));
    }
    for (; i > 0; i--) {
      a.set(i, b.get(i - 1));
    }
    a.set(0, v);
  }

  final void parseHeroes() {
    // Reads and decodes the file on a background thread and applies the result on the main thread.
    // A null result covers both a missing file and JSON without a heroes list.
    new AsyncTask<Void, Void, ArrayList<Hero>>() {
      @Override
      protected ArrayList<Hero> doInBackground(Void... params) {
        byte[] bytes = StaticResourceManager.getInstance().readBytes("s1-res/game/stzb/heroes.json");
        if (bytes == null) {
          return null;
        }
        // Decoded with the platform's default charset.
        String s = new String(bytes);
        HeroList heroList = new JsonHelper().fromJson(s, HeroList.class);
        return (heroList == null || heroList.heroes == null) ? null : heroList.heroes;
      }

      @Override
      protected void onPostExecute(final ArrayList<Hero> result) {
        if (!isFinishing()) {
          // On failure the loading view shows a retry message and no list field is set, so the
          // filter buttons stay inactive.
          if (result == null) {
            mLoadingView.setFailed("数据获取失败，请稍后重试");
          } else {
            mLoadingView.setState(0);
            HeroDatabaseActivity.this.heroes = result;
            // The adapter gets the select mode, the excluded IDs and a listener that finishes with
            // a hero picked directly from the grid.
            HeroDatabaseActivity.this.adapter =
                    new HeroAdapter(result, TYPE_SELECT.equals(launchType), filteredIds, new HeroAdapter.HeroSelectListener() {
                      @Override
                      public void onHeroSelected(Hero hero) {
                        finishWithHero(hero);
                      }
                    });
            mGrid.setAdapter(adapter);
            mGrid.setEmptyView(mEmptyView);
            // A null entry stands for "no filter" and stays at the top of each list.
            starValues.add(null);
            soldierValues.add(null);
            factionValues.add(null);
            costValues.add(null);
            // Collects each distinct value per filter. contains() also stops a hero with a null
            // field from adding a second null, so the no-filter entry stays unique.
            for (Hero hero : result) {
              if (!factionValues.contains(hero.country)) {
                factionValues.add(hero.country);
              }
              if (!starValues.contains(hero.quality)) {
                starValues.add(hero.quality);
              }
              if (!costValues.contains(hero.cost)) {
                costValues.add(hero.cost);
              }
              if (!soldierValues.contains(hero.type)) {
                soldierValues.add(hero.type);
              }
            }
            // ValueComparator keeps the null first and sorts the rest in ascending order; for
            // example, [null, 5, 3] becomes [null, 3, 5].
            Collections.sort(factionValues, new ValueComparator<String>());
            Collections.sort(starValues, new ValueComparator<Integer>());
            Collections.sort(costValues, new ValueComparator<Float>());
            Collections.sort(soldierValues, new ValueComparator<String>());
            // The working copies start in reference order, so each drop-down first shows no filter
            // at the top.
            HeroDatabaseActivity.this.starOptions = new ArrayList<>(starValues);
            HeroDatabaseActivity.this.countries = new ArrayList<>(factionValues);
            HeroDatabaseActivity.this.costs = new ArrayList<>(costValues);
            HeroDatabaseActivity.this.soldierTypes = new ArrayList<>(soldierValues);
            mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Select mode opens a detail screen under request code 2, whose reply
                // onActivityResult handles; browse mode opens the detail page directly.
                if (launchType.equals(TYPE_SELECT)) {
                  HeroDetailSelectActivity.launch(getHostActivity(), adapter.getHero(position), 2);
                } else {
                  Jumper.createRoleDetail(adapter.getHero(position).id).jump(getHostActivity());
                }
              }
            });
            // Rebuilds the menu so onCreateOptionsMenu can show the search item now that the
            // adapter exists.
            supportInvalidateOptionsMenu();
          }
        }
      }
    }.execute();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the search screen, which replies under "selected_hero", and request code 2
    // is the detail select screen, which replies under "hero". Either reply is forwarded to the
    // caller, while a cancelled or empty reply leaves this screen open.
    if (requestCode == 1 && resultCode == RESULT_OK &&
            data != null) {
      Hero hero = data.getParcelableExtra("selected_hero");
      if (hero != null) {
        finishWithHero(hero);
      }
    } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
      Hero hero = data.<Hero> getParcelableExtra("hero");
      if (hero != null) {
        finishWithHero(hero);
      }
    }
  }

  @OnClick(R.id.soldier_type)
  void onArmsClick(View view) {
    // There is nothing to show until parsing has set the list.
    if (soldierTypes == null) {
      return;
    }
    final ParamsDropDownPopupWindow window =
            new ParamsDropDownPopupWindow(getHostActivity(), view.getWidth());
    window.setAdapter(new OptionAdapter() {
      @Override
      public int getCount() {
        return soldierTypes.size();
      }

      @Override
      public Object getItem(int position) {
        return getOptionText(position);
      }

      @Override
      public String getOptionText(int p) {
        return formatSoldier(p);
      }
    });
    window.setItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the value already in effect, so picking it only closes the popup.
        if (position != 0) {
          moveToFront(soldierTypes, soldierValues, position);
          mSoldierTypeText.setText(formatSoldier(0));
          // The adapter receives only the first character of the chosen soldier type, and null is
          // passed unchanged for no filter.
          String v = soldierTypes.get(0);
          if (v != null) {
            v = v.substring(0, 1);
          }
          adapter.setTypeFilter(v);
        }
        window.dismiss();
      }
    });
    // The y offset lifts the popup by the anchor's height plus a small spacing, so it opens over
    // the anchor instead of below it.
    window.showAsDropDown(view, 0, -view.getHeight() -
            getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
  }

  @OnClick(R.id.cost_text_view)
  void onCostClick(View view) {
    // Same flow as onArmsClick, except that the whole cost value goes to the adapter.
    if (costs == null) {
      return;
    }
    final ParamsDropDownPopupWindow window =
            new ParamsDropDownPopupWindow(getHostActivity(), view.getWidth());
    window.setAdapter(new OptionAdapter() {
      @Override
      public int getCount() {
        return costs.size();
      }

      @Override
      public Object getItem(int position) {
        return getOptionText(position);
      }

      @Override
      public String getOptionText(int p) {
        return formatCost(p);
      }
    });
    window.setItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
          moveToFront(costs, costValues, position);
          mCostText.setText(formatCost(0));
          adapter.setCostFilter(costs.get(0));
        }
        window.dismiss();
      }
    });
    window.showAsDropDown(view, 0, -view.getHeight() -
            getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
  }

  @OnClick(R.id.country)
  void onCountryClick(View view) {
    // Same flow for factions; the chosen name, or null for no filter, goes to the adapter as it
    // is.
    if (countries == null) {
      return;
    }
    final ParamsDropDownPopupWindow window =
            new ParamsDropDownPopupWindow(getHostActivity(), view.getWidth());
    window.setAdapter(new OptionAdapter() {
      @Override
      public int getCount() {
        return countries.size();
      }

      @Override
      public Object getItem(int position) {
        return getOptionText(position);
      }

      @Override
      public String getOptionText(int p) {
        return formatCountry(p);
      }
    });
    window.setItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
          moveToFront(countries, factionValues, position);
          mCountryText.setText(formatCountry(0));
          adapter.setFactionFilter(countries.get(0));
        }
        window.dismiss();
      }
    });
    window.showAsDropDown(view, 0, -view.getHeight() -
            getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stzb_hero_database);
    ButterKnife.bind(this);

    // Both launch methods set LAUNCH_TYPE, while FILTERED_IDS is absent for browse launches.
    launchType = getIntent().getStringExtra(LAUNCH_TYPE);
    filteredIds = getIntent().getStringArrayListExtra(FILTERED_IDS);

    setupToolbar(mToolbar, launchType.equals(TYPE_SELECT) ? "选择武将" : "武将库");

    // The retry button repeats the whole fetch-and-parse sequence.
    mLoadingView.setOnRetryClickListener(new SafeClickListener() {
      @Override
      protected void onSafeClick(View v) {
        preloadHeroes();
      }
    });

    mEmptyView.setEmpty("此分类下无武将");

    // Loading starts only after the views are bound and the launch mode is known, since the
    // callbacks use both.
    preloadHeroes();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.stzb_hero_search, menu);
    // Search stays hidden until a hero list has loaded with at least two entries; a count of 0 or
    // 1 hides it.
    if (adapter == null || adapter.getCount() <= 1) {
      menu.findItem(R.id.search).setVisible(false);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.search:
        // The search item's x position on screen goes to the search screen. Select mode also
        // passes the excluded IDs and request code 1, whose reply onActivityResult handles.
        final int[] location = new int[2];
        findViewById(R.id.search).getLocationOnScreen(location);
        if (TYPE_SELECT.equals(launchType)) {
          HeroSearchActivity.launch(HeroDatabaseActivity.this, heroes, filteredIds, 1,
                  location[0]);
        } else {
          HeroSearchActivity.launch(HeroDatabaseActivity.this, heroes, location[0]);
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @OnClick(R.id.star)
  void onStarClick(View view) {
    // Same drop-down flow as the other filters, applied to star levels.
    if (starOptions == null) {
      return;
    }
    final ParamsDropDownPopupWindow window =
            new ParamsDropDownPopupWindow(getHostActivity(), view.getWidth());
    window.setAdapter(new OptionAdapter() {
      @Override
      public int getCount() {
        return starOptions.size();
      }

      @Override
      public Object getItem(int position) {
        return getOptionText(position);
      }

      @Override
      public String getOptionText(int p) {
        return formatStar(p);
      }
    });
    window.setItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
          moveToFront(starOptions, starValues, position);
          mStarText.setText(formatStar(0));
          // The chosen level, or null for no filter, goes to the adapter.
          adapter.setLevelFilter(starOptions.get(0));
        }
        window.dismiss();
      }
    });
    window.showAsDropDown(view, 0, -view.getHeight() -
            getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
  }

  /**
   * Sorts a filter's values in ascending order, with the null "no filter" entry first.
   */
  static class ValueComparator<T extends Comparable<T>> implements Comparator<T> {
    /**
     * Two nulls compare as 0, a null on one side sorts it first (compare(null, 3) = -1), and
     * otherwise natural order applies.
     */
    @Override
    public int compare(T lhs, T rhs) {
      if (lhs == null || rhs == null) {
        return lhs == rhs ? 0 : (lhs == null ? -1 : 1);
      }
      return lhs.compareTo(rhs);
    }
  }

  /**
   * The rows of a filter drop-down: one text row per option.
   */
  abstract static class OptionAdapter extends BaseAdapter {
    /**
     * Text for the row at position, which each subclass also returns from getItem.
     */
    public abstract String getOptionText(int position);

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Recycled rows are reused as they are, so the row layout's root must be a TextView for this
      // cast to hold.
      TextView textView = (TextView) convertView;
      if (textView == null) {
        textView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dropdown_params, parent, false);
      }
      textView.setText(getOptionText(position));
      return textView;
    }
  }
}
