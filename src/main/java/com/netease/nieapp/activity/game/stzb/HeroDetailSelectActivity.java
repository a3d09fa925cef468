package com.netease.nieapp.activity.game.stzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.WebFragment;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.stzb.Hero;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ThrottledClickListener;

/**
 * Shows a hero's detail page with a select button; selecting returns the hero as "hero" with
 * RESULT_OK.
 */
public class HeroDetailSelectActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.select)
    View mSelectBtn;

    public static void launch(Activity activity, Hero hero, int requestCode) {
        Intent intent = new Intent(activity, HeroDetailSelectActivity.class);
        intent.putExtra("hero", hero);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stzb_hero_detail_select);
        ButterKnife.bind(this);

        final Hero hero = getIntent().getParcelableExtra("hero");
        if (hero == null) {
            finish();
            return;
        }
        // The page is the same role page the database opens outside select mode.
        Jumper detail = Jumper.createRoleDetail(hero.id);
        setupToolbar(mToolbar, detail.title);
        // A restored activity keeps the fragment the manager brings back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    WebFragment.newInstance(detail.title, detail.params.toString(), false,
                            detail.webviewUri, detail.webviewBgColor, false)).commit();
        }
        mSelectBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                Intent data = new Intent();
                data.putExtra("hero", hero);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
