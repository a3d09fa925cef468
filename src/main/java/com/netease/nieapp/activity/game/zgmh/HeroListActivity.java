/*
 * Pages through a chosen set of heroes, one detail fragment per page, starting at a requested one.
 * start passes the hero ids and a position. onCreate picks the matching heroes out of the cached
 * database, sorts them into the order of the ids, and maps the position from the id list onto the
 * hero list. The pager adapter reads the shared heroes list, and a page listener keeps the toolbar
 * title as current page over total.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.storage.GameDataStore;
import com.netease.nieapp.R;
import com.netease.nieapp.fragment.game.zgmh.herodb.HeroDetailWVFragment;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.model.zgmh.herodb.HeroDatabase;
import com.netease.nieapp.view.ToolbarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class HeroListActivity extends BaseActivity
{

    public static void start(Context context, String[] heroIds, int position)
    {
        Intent intent = new Intent(context, HeroListActivity.class);
        intent.putExtra("ids", heroIds);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.pager) ViewPager mPager;

    private ArrayList<String> heroIds;
    private ArrayList<Hero> heroes;
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_list);
        ButterKnife.bind(this);
        mToolbar.setActivity(this);

        Intent intent = getIntent();

        currentPosition = intent.getIntExtra("position", 0);

        // Ids absent from the database get no page, and repeated ids yield one page, so heroes can
        // be shorter than heroIds.
        heroIds = new ArrayList<String>(Arrays.asList(intent.getStringArrayExtra("ids")));
        HashSet<String> heroIdsSet = new HashSet<String>(heroIds);

        HeroDatabase heroDB = GameDataStore.getInstance().getHeroDatabase();

        // Without a cached database there is nothing to show, so the screen closes.
        if (null == heroDB)
        {
            finish();
        }
        else
        {
            Hero[] db = heroDB.heroes;
            heroes = new ArrayList<Hero>();

            for(Hero hero : db)
            {
                if (heroIdsSet.contains(hero.heroId))
                {
                    heroes.add(hero);
                }
            }

            // Keep the heroes in the order of the requested ids
            Collections.sort(heroes, new Comparator<Hero>() {
                @Override
                public int compare(Hero lhs, Hero rhs) {
                    // Example: ids [b, a] with heroes found as [a, b] give indexes 1 and 0, so a
                    // sorts after b and the list becomes [b, a]. Each indexOf scans the id list.
                    int li = heroIds.indexOf(lhs.heroId);
                    int ri = heroIds.indexOf(rhs.heroId);

                    if (li > ri)
                    {
                        return 1;
                    }
                    else if (li < ri)
                    {
                        return -1;
                    }
                    else
                    {
                        return 0;
                    }
                }
            });

            mPager.setAdapter(new HeroPagerAdapter(getSupportFragmentManager()));
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    // Pages are zero-based, so the third of five heroes shows 3/5.
                    mToolbar.setTitle((currentPosition + 1) + "/" + heroes.size());
                }
            });
            // The position refers to the requested ids; move it to the matching hero's page.
            if (currentPosition >= 0 && currentPosition < heroIds.size())
            {
                // Example: ids [x, y, z] where y is missing from the database and position 2 gives
                // z, found at hero index 1, so the pager opens on page 1. If the id is not found,
                // the position is left as given.
                String chosenId = heroIds.get(currentPosition);
                for (int i = 0; i < heroes.size(); i++)
                {
                    if (heroes.get(i).heroId.equals(chosenId))
                    {
                        currentPosition = i;
                        break;
                    }
                }
            }
            mPager.setCurrentItem(currentPosition);

            // ViewPager reports onPageSelected only when the item changes, so opening on page 0
            // never reaches the listener and the title is set here instead.
            if (currentPosition < 1)
            {
                mToolbar.setTitle((currentPosition + 1) + "/" + heroes.size());
            }
        }
    }

    /**
     * FragmentStatePagerAdapter keeps the saved state of pages that leave the screen rather than
     * the whole fragments. Count and pages come from heroes, which onCreate fills before setting
     * the adapter.
     */
    private class HeroPagerAdapter extends FragmentStatePagerAdapter {
        public HeroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return heroes.size();
        }

        @Override
        public Fragment getItem(int i) {
            return HeroDetailWVFragment.newInstance(heroes.get(i));
        }
    }
}
