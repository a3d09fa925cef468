/*
 * User profile screen that loads the user's info from the network and then builds its content.
 * onCreate shows the loading state and sends the request. UserInfoCallback copies the JSON fields
 * into this activity's fields, sets infoLoaded, and in onFinish calls showContentOrError. On
 * success it binds the avatar, account, level icon, credit and experience bar, and builds three
 * tabs over a ViewPager. On failure a tap-to-retry view repeats the request. The activity can also
 * finish with RESULT_OK after a login result, or with 1003 or 1004 from its two public finish
 * methods.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import util.NetworkUtil;
import util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.netease.nieapp.activity.SettingActivity;
import com.netease.nieapp.common.BaseFragmentActivity;
import com.netease.nieapp.common.NieApp;
import com.netease.nieapp.common.TabPagerAdapter;
import com.netease.nieapp.common.TabPagerAdapter.PageChangeListener;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserCenterActivity extends BaseFragmentActivity {
    private View contentView;
    private View loadingView;
    private View clickToLoadView;

    private String avatarUrl;
    private int level;
    private String levelIconUrl;
    private int credit;
    private int experience;
    /**
     * Experience bounds of the current level, taken from range_min and range_max. bindUserInfo
     * draws the progress bar relative to them.
     */
    private int rangeMin;
    private int rangeMax;

    private LinearLayout tabArea;
    private ViewPager viewPager;
    private List fragments;           // list of Fragment
    private View[] tabViews;
    private TextView[] tabTitles;
    private View[] tabIndicators;
    private int tabCount;
    private int selectedTab = -1;

    /**
     * Set only in parseUserInfo, after all seven fields have parsed, and never reset.
     * showContentOrError reads it to choose between content and the retry view.
     */
    private boolean infoLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_user_center);

        this.setTitleText("个人中心");

        this.setRightImageButton(R.drawable.setting_btn_selector, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), SettingActivity.class);
                startActivity(i);
            }
        });

        this.findViews();

        // The loading view must be showing before the request, so the retry view stays hidden
        // until the first attempt ends.
        this.showLoading();
        this.requestUserInfo();
    }

    private void findViews() {
        this.contentView = this.findViewById(R.id.main);
        this.loadingView = this.findViewById(R.id.in_loading);
        this.clickToLoadView = this.findViewById(R.id.click_to_load);
    }

    private void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.INVISIBLE);
        this.clickToLoadView.setVisibility(View.INVISIBLE);

        // The retry listener is registered once. It restores the loading state and repeats the
        // request, and that request's onFinish decides the view again.
        this.clickToLoadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                clickToLoadView.setVisibility(View.INVISIBLE);
                requestUserInfo();
            }
        });
    }

    private void showContentOrError() {
        // bindUserInfo and setupTabs run only on this branch, so the tab area is filled only after
        // info has loaded.
        if (infoLoaded) {
            this.loadingView.setVisibility(View.INVISIBLE);
            this.contentView.setVisibility(View.VISIBLE);
            this.clickToLoadView.setVisibility(View.INVISIBLE);
            this.bindUserInfo();
            this.setupTabs();
        } else {
            this.loadingView.setVisibility(View.INVISIBLE);
            this.contentView.setVisibility(View.INVISIBLE);
            this.clickToLoadView.setVisibility(View.VISIBLE);
        }
    }

    private void requestUserInfo() {
        UserInfoCallback callback = new UserInfoCallback(this);
        // Sent with no parameters. The callback writes into this activity's fields, and the screen
        // updates through its onFinish.
        NetworkRequest.get("http://api.example/user/info", null, callback);
    }


    /**
     * 获取用户信息 回调
     */
    private class UserInfoCallback extends JsonResponseHandler {
        public UserInfoCallback(Activity context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        /**
         * Turns the loading state into content or retry based on infoLoaded. Content appears only
         * if parseUserInfo completed without error before this call.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            showContentOrError();
        }

        /**
         * If any field is missing or has the wrong type, the exception stops before infoLoaded is
         * set, so a toast is shown and the retry view follows. Fields read before the failure keep
         * their new values.
         */
        @Override
        public void parseUserInfo(JSONObject response_json) {
            try {
                avatarUrl = response_json.getString("avatar");
                level = response_json.getInt("level");
                levelIconUrl = response_json.getString("level_icon");
                credit = response_json.getInt("credit");
                experience = response_json.getInt("score");
                rangeMin = response_json.getInt("range_min");
                rangeMax = response_json.getInt("range_max");

                infoLoaded = true;
            } catch (JSONException e) {
                ToastUtil.show(getBaseContext(),
                        "参数解析错误");
            }
        }
    }


    private void bindUserInfo() {
        ImageView headIconView = (ImageView) this.findViewById(R.id.head_icon);
        ImageLoader.getInstance().displayImage(this.avatarUrl, headIconView);

        TextView accountView = (TextView) this.findViewById(R.id.account);
        accountView.setText(NetworkUtil.formatAccount(NieApp.account));

        ImageView levelImageView = (ImageView) this.findViewById(R.id.level_image);
        ImageLoader.getInstance().displayImage(this.levelIconUrl, levelImageView);

        TextView creditView = (TextView) this.findViewById(R.id.credit);
        creditView.setText(credit + "");

        TextView curExperienceView = (TextView) this.findViewById(R.id.cur_experience);
        curExperienceView.setText(experience + "");
        TextView experienceToUpgradeView = (TextView) this.findViewById(R.id.experience_to_upgrade);
        // Shows the level's upper bound as the target, not the amount still needed.
        experienceToUpgradeView.setText(rangeMax + "");

        ProgressBar experienceProgressBar = (ProgressBar) this.findViewById(R.id.experience_bar);
        // The bar spans the current level's range. For example, with range 100..300 and score 150,
        // max is 200 and progress is 50.
        experienceProgressBar.setMax(rangeMax - rangeMin);
        experienceProgressBar.setProgress(experience - rangeMin);

        View upgradeTipView = this.findViewById(R.id.upgrade_tip);
        upgradeTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), RulePageWebviewActivity.class);
                i.putExtra("url", "http://rules.example/apprule/2sjgz.html");
                i.putExtra("title", "规则");
                startActivity(i);
            }
        });

        View validityTipView = this.findViewById(R.id.validity_tip);
        validityTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), ValidityTipActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Titles, tab views and fragments share one index, so tab i shows fragment i and selectTab can
     * use pager positions directly.
     */
    private void setupTabs() {
        this.tabArea = (LinearLayout) this.findViewById(R.id.tab_area);

        this.tabCount = 3;  // fixed 3 tabs
        this.tabViews = new View[this.tabCount];
        this.tabTitles = new TextView[this.tabCount];
        this.tabIndicators = new View[this.tabCount];

        String[] titles = new String[this.tabCount];
        titles[0] = "积分动态";
        titles[1] = "我的宝贝";
        titles[2] = "我的手游";

        for (int i = 0; i < this.tabCount; i++) {
            LinearLayout v = (LinearLayout) this.getLayoutInflater().inflate(R.layout.tab_item, this.tabArea, false);
            this.tabViews[i] = v;
            this.tabTitles[i] = (TextView) v.findViewById(R.id.text);
            this.tabTitles[i].setText(titles[i]);
            this.tabIndicators[i] = v.findViewById(R.id.indicator);
            this.tabArea.addView(v);
        }

        this.fragments = new ArrayList();
        PointsFeedFragment pointsFeedFragment = new PointsFeedFragment();
        this.fragments.add(pointsFeedFragment);
        MyTreasureFragment myTreasureFragment = new MyTreasureFragment();
        this.fragments.add(myTreasureFragment);
        MyGamesFragment myGamesFragment = new MyGamesFragment();
        this.fragments.add(myGamesFragment);

        // Highlight is set before the pager is wired up. The pager starts at page 0, so the two
        // agree.
        this.selectTab(0);
        this.selectedTab = 0;

        this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), this.viewPager, this.fragments);
        pagerAdapter.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        for (int i = 0; i < this.tabCount; i++) {
            this.tabViews[i].setOnClickListener(new UserCenterTabListener(i));
        }
    }

    /**
     * Un-highlights the previous tab if there is one, then highlights position. position must lie
     * within 0..tabCount-1, because only the old index is bounds-checked.
     */
    private void selectTab(int position) {
        if (this.selectedTab >= 0 && this.selectedTab < this.tabCount) {
            this.tabTitles[this.selectedTab].setTextColor(this.getResources().getColor(R.color.tab_unselected));
            this.tabIndicators[this.selectedTab].setVisibility(View.INVISIBLE);
        }
        this.tabTitles[position].setTextColor(this.getResources().getColor(R.color.tab_selected));
        this.tabIndicators[position].setVisibility(View.VISIBLE);
        this.selectedTab = position;
    }

    /**
     * Moves the pager to its fixed tab index and leaves the highlight to the page-change callback.
     */
    private class UserCenterTabListener implements OnClickListener {
        private int position;

        public UserCenterTabListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(this.position);
        }
    }

    /**
     * A RESULT_OK for REQUEST_LOGIN is passed on to this screen's caller as RESULT_OK, and the
     * screen closes without animation. Other request codes and non-OK results are ignored.
     */
    @Override
    protected void handleOtherResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LoginActivity.REQUEST_LOGIN: {
                    this.setResult(RESULT_OK);
                    this.finish();
                    overridePendingTransition(0, 0);
                    break;
                }
            }
        }
    }

    /**
     * Public exit that reports code 1003 to the starting activity, with no closing animation.
     */
    public void finishWithCredentialsChanged() {
        this.setResult(1003);
        this.finish();
        overridePendingTransition(0, 0); // 不使用动画
    }

    /**
     * Same as finishWithCredentialsChanged, but reports code 1004.
     */
    public void finishWithAccountSwitch() {
        this.setResult(1004);
        this.finish();
        overridePendingTransition(0, 0); // 不使用动画
    }

}
