/*
 * Shows one hero's detail page and starts a comparison with another hero. onCreate looks up the
 * hero whose id came in the intent in the cached hero database and closes the screen if none
 * matches. Otherwise it titles the toolbar and adds the detail fragment. The compare button opens
 * hero selection, and the chosen hero's id comes back through onActivityResult, which then opens
 * the comparison screen.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.storage.GameDataStore;
import com.netease.nieapp.R;
import com.netease.nieapp.fragment.game.zgmh.herodb.HeroDetailWVFragment;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.model.zgmh.herodb.HeroDatabase;
import com.netease.nieapp.view.ToolbarView;

public class HeroDetailWVActivity extends BaseActivity
{
    private Hero hero = null;
    @Bind(R.id.toolbar) ToolbarView mToolbar;

    public static void start(Context context, String heroId)
    {
        Intent intent = new Intent(context, HeroDetailWVActivity.class);
        intent.putExtra("heroId", heroId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles only a successful result with request code 10086, reading the selected hero's id
        // from the param_select_hero extra.
        if (10086 == requestCode && RESULT_OK == resultCode)
        {
            HeroCompareWVActivity.start(this, hero.heroId, data.getStringExtra("param_select_hero"));
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.compare)
    void onCompareClick()
    {
        SelectHeroActivity.openSelectHero(getHostActivity(), false, hero.heroId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_herodetail);
        ButterKnife.bind(this);

        setupToolbar(mToolbar);

        String heroId = getIntent().getStringExtra("heroId");

        HeroDatabase heroDB = GameDataStore.getInstance().getHeroDatabase();
        if (null != heroDB)
        {
            // The loop does not break, so if several heroes share the id the last one wins.
            for(Hero candidate : heroDB.heroes)
            {
                if (candidate.heroId.equals(heroId))
                {
                    hero = candidate;
                }
            }
        }

        // Closing when no hero matches, for example when no database is cached yet, means hero is
        // always set for onCompareClick and onActivityResult.
        if (null == hero)
        {
            finish();
        }
        else
        {
            mToolbar.setTitle(hero.name);
            // After a recreation the fragment manager restores the existing fragment, so adding it
            // again would stack a second copy.
            if (null == savedInstanceState)
            {
                getSupportFragmentManager()
                .beginTransaction()
                .add(
                        R.id.container,
                        HeroDetailWVFragment.newInstance(hero)
                ).commit();
            }
        }
    }
}
