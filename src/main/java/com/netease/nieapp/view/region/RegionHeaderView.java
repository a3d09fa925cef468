/*
 * Builds the region header: a vertical LinearLayout that inflates its layout, binds its child
 * views, and redraws them from a RegionHeaderListener that supplies the game, the current role,
 * the role list and the login user. refresh() is the entry point: it fills either the role block
 * or a login or no-record prompt, rebuilds the circular feature buttons from entrances, passes
 * banners and columns to the dynamic header, rebinds the icon and region-switch taps, and defers
 * margin measurement to the next layout pass. Tapping the role block expands a pager of the other
 * roles. Picking one flies cloned icon and text views between the header and the list on an
 * overlay layer, then tells the listener and collapses with a reload. The shared flags animating
 * and roleListExpanded gate these animations, and a BlinkController highlights one entrance
 * according to timestamps kept in a key-value cache.
 */
package com.netease.nieapp.view.region;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import app.storage.KeyValueCache2;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.SelectRegionActivity;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.Role;
import com.netease.nieapp.model.region.Banner;
import com.netease.nieapp.model.region.Column;
import com.netease.nieapp.model.region.Entrance;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.CalendarDateUtils;
import com.netease.nieapp.util.FlurryHelper;
import com.netease.nieapp.util.ServerTimeSync;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.view.CirclePagerIndicator;
import com.netease.nieapp.view.FeatureSectorLayout;
import com.netease.nieapp.view.HScrollViewPager;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.ImageLoaderHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.PressFeedbackHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RegionHeaderView extends LinearLayout {

    /**
     * Avatar display options: they copy the helper's default options and show the big default
     * avatar while loading, for an empty URI and on failure. They are used for the header icon,
     * the cloned switch icons and the role list items.
     */
    private static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cloneFrom(ImageLoaderHelper.getInstance().defaultOptions()).showImageOnLoading(R.drawable.img_default_avatar_big).showImageForEmptyUri(R.drawable.img_default_avatar_big).showImageOnFail(R.drawable.img_default_avatar_big).build();
    /**
     * Entrance icon options, built the same way from the helper's plain options with the
     * top-button drawable as the placeholder for loading, empty URI and failure.
     */
    private static final DisplayImageOptions plainOptions = new DisplayImageOptions.Builder().cloneFrom(ImageLoaderHelper.getInstance().plainOptions()).showImageOnLoading(R.drawable.btn_top_default).showImageForEmptyUri(R.drawable.btn_top_default).showImageOnFail(R.drawable.btn_top_default).build();

    /**
     * Source of all data and callbacks. It is dereferenced without null checks in refresh,
     * bindSwitchListeners, updateRoleList and the blink logic, so setCommunicateListener must be
     * called before any of these run.
     */
    RegionHeaderListener listener;

    @Bind(R.id.head_area)
    FrameLayout mHeadArea;

    @Bind(R.id.username)
    TextView mRoleName;

    @Bind(R.id.user_icon)
    HeadIconImageView mRoleIcon;

    @Bind(R.id.switch_game)
    ImageView mSwitchRegion;

    @Bind(R.id.detail_first_line_title)
    TextView mGameName;

    @Bind(R.id.region_head)
    RelativeLayout mRegionHeadArea;

    @Bind(R.id.role_list_area)
    LinearLayout mRoleListArea;

    @Bind(R.id.role_list_indicator)
    CirclePagerIndicator mRoleListIndicator;

    @Bind(R.id.role_list)
    HScrollViewPager mRoleListPager;

    @Bind(R.id.circle_btns_area)
    FeatureSectorLayout mCircleBtnsArea;

    @Bind(R.id.login_wrapper)
    View mLoginWrapper;

    @Bind(R.id.login_btn)
    TextView mLoginBtn;

    @Bind(R.id.no_record_hint)
    TextView mNoRecordHint;

    @Bind(R.id.anim_layer)
    RelativeLayout mAnimLayer;

    @Bind(R.id.role_desc_container)
    View mSwitchRoleContainer;

    @Bind(R.id.level)
    TextView mRoleLevel;

    @Bind(R.id.switch_role_arrow)
    ImageView mSwitchRoleArrow;

    @Bind(R.id.region_dynamic_header)
    RegionDynamicHeaderView mRegionDynamicHeaderView;

    @Bind(R.id.region_news_title_header)
    RegionNewsTitleHeaderView mRegionNewsTitleHeaderView;

    /**
     * The listener's roles minus the current one, rebuilt by updateRoleList. The pager adapter,
     * the weight helpers and the expand and collapse loops all index into this array.
     */
    private Role[] roles;
    /**
     * Role container height plus the list's expand height, both in pixels from layout. It is
     * computed in layoutFeatureSector and used by expandRoleList to derive how far the feature
     * sector moves.
     */
    private int roleListTotalHeight;
    private int screenWidth;
    /**
     * Bottom margins of the head area in the expanded and collapsed states. layoutFeatureSector
     * always sets one of them to 0 and the other to the height difference, which may be negative.
     */
    private int headMarginExpanded;
    private int headMarginCollapsed;
    /**
     * Becomes true only when the expand animation ends. It becomes false when a collapse ends or
     * when resetExpandedState runs.
     */
    private boolean roleListExpanded = false;
    /**
     * Recorded by a role item click just before animateRoleSwitch runs, and read back in that
     * animation's end listener.
     */
    private Role clickedRole;
    private View clickedRoleView;
    /**
     * URL currently shown in the header icon. It is kept so the switch animation can load the same
     * image into its flying clone.
     */
    private String roleIconUrl;
    private BlinkController blinkController;

    // 角色列表每页留白的权重，按当前页的角色数选取
    private int[] defaultWeights = {1, 1};
    /**
     * Spacer weights for a page holding two roles: leading spacer, gap between the roles, trailing
     * spacer. Of the spare width 87:42:87 gives roughly 40%, 19% and 40%.
     */
    private int[] twoRowWeights = {87, 42, 87};
    /**
     * Chosen by getPageWeights whenever three or more roles remain from the page's first index
     * onward.
     */
    private int[] fullPageWeights = {};

    public RegionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        inflate(context, R.layout.header_region, this);
        ButterKnife.bind(this);
        blinkController = new BlinkController();

        screenWidth = ViewUtils.getScreenWidth(getActivity());
    }

    public RegionHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Callbacks through which the header reads its state and pushes changes back. refreshData is
     * requested after a successful login and after a role switch collapses. updateRole receives
     * the picked role with reset set to true.
     */
    public interface RegionHeaderListener {
        Game getGame();

        void setLoginUser(LoginUser loginUser);

        Game[] getGames();

        String getRegionId();

        LoginUser getLoginUser();

        void updateRole(Role role, boolean reset);

        void refreshData();

        Role getRole();

        Role[] getRoles();

    }

    public void setCommunicateListener(RegionHeaderListener communicateListener) {
        this.listener = communicateListener;
    }

    /**
     * Rebuilds the whole header from the listener and may run many times. getGame() is
     * dereferenced at once, so it must return non-null here. Feature buttons and the blink targets
     * are recreated on every call, and the measurements are redone after the next layout.
     */
    public void refresh() {
        // Cancels any running blink and drops the previous entrance views as targets before new
        // entrance views are inflated below.
        blinkController.reset();
        mGameName.setText(listener.getGame().name);

        // Shows the selected role's icon, or the game's default avatar when no role is selected.
        roleIconUrl = (listener.getRole() == null) ? listener.getGame().defaultAvatar : listener.getRole().icon;
        ImageLoaderHelper.getInstance().display(roleIconUrl, mRoleIcon, defaultOptions);
        // The arrow is hidden and the container's click handler removed by default. Both are
        // restored below only when a role is selected and the listener has more than one role.
        mSwitchRoleArrow.setVisibility(View.GONE);
        mSwitchRoleContainer.setOnClickListener(null);

        // Three layouts: no role and not logged in shows the login button; no role but logged in
        // shows a hint whose text depends on the game's supportRole flag; a selected role shows
        // its name and level.
        if (listener.getRole() == null) {
            mRoleName.setVisibility(View.GONE);
            mRoleLevel.setVisibility(View.GONE);
            if (listener.getLoginUser() == null) {
                mNoRecordHint.setVisibility(View.GONE);
                mLoginWrapper.setVisibility(View.VISIBLE);
                ViewUtils.setTouchDelegateTo(mLoginWrapper, mLoginBtn);
                mLoginBtn.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        // After a successful login the user is handed to the listener, and the
                        // listener is asked to reload its data. Logging out from this callback
                        // does nothing.
                        LoginManager.getInstance().ensureLogin(getActivity(), new LoginManager.LoginCallback() {
                            @Override
                            public void onLoginSuccess(LoginUser loginUser) {
                                RegionHeaderView.this.listener.setLoginUser(loginUser);
                                RegionHeaderView.this.listener.refreshData();
                            }

                            @Override
                            public void onLogout() {

                            }
                        });
                    }
                });
            } else {
                mLoginWrapper.setVisibility(View.GONE);
                mNoRecordHint.setVisibility(View.VISIBLE);
                if (listener.getGame().supportRole) {
                    mNoRecordHint.setText(R.string.region__no_role);
                } else {
                    mNoRecordHint.setText(R.string.region__not_support);
                }
            }
        } else {
            mLoginWrapper.setVisibility(View.GONE);
            mNoRecordHint.setVisibility(View.GONE);
            mRoleName.setVisibility(View.VISIBLE);
            mRoleLevel.setVisibility(View.VISIBLE);

            mRoleName.setText(listener.getRole().name);
            mRoleLevel.setText(StringDecoder.decode("") + listener.getRole().level);
            // The pager needs at least one other role to show, so the switch affordance appears
            // only for two or more roles. updateRoleList then filters out the current role.
            if (listener.getRoles() != null && listener.getRoles().length > 1) {
                mSwitchRoleArrow.setVisibility(View.VISIBLE);
                mSwitchRoleContainer.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        toggleRoleList();
                    }
                });
                updateRoleList();
            }
        }

        // Clears the buttons from any earlier refresh so entrances are not duplicated. The
        // entrance array must be non-null because the for-each loop dereferences it.
        mCircleBtnsArea.removeAllViews();
        final Entrance[] entrances = listener.getRole() == null ? listener.getGame().common.entrances : listener.getRole().entrances;
        for (final Entrance entrance : entrances) {
            final LinearLayout feature = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.region_feature_item, mCircleBtnsArea, false);
            TextView title = (TextView) feature.findViewById(R.id.text);
            title.setText(entrance.name);
            // The size scales with screen width. For example, a 1080 px screen gives 1080 * 100 /
            // 720 = 150 px and a 720 px screen gives 100 px, using integer division.
            final int size = screenWidth * 100 / 720; // 以 720 像素宽屏幕上的 100 像素为基准缩放
            ImageView featureIcon = (ImageView) feature.findViewById(R.id.image);
            // The icon, the click overlay, the blink layer and the new-dot image all get the same
            // square size, so the layered views line up exactly.
            featureIcon.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            ImageView featureIconOverlay = (ImageView) feature.findViewById(R.id.image_overlay);
            featureIconOverlay.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            View featureIconForBlink = feature.findViewById(R.id.image_for_anim);
            featureIconForBlink.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            ImageView newDot = (ImageView) feature.findViewById(R.id.newdot);
            newDot.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            mCircleBtnsArea.addView(feature);
            ImageLoaderHelper.getInstance().display(entrance.icon, featureIcon, plainOptions);
            // 设置闪动
            if (StringDecoder.decode("").equals(entrance.jumper.type)) {
                // The controller holds only one pair of targets, so when several entrances match,
                // each later match replaces the earlier pair and restarts the blink on its own
                // views.
                blinkController.setTargets(featureIconForBlink, newDot);
                blinkController.startBlink();
            }
            // 设置跳转
            featureIconOverlay.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    Jumper jumper = entrance.jumper;
                    // 如果有闪动的话，需要取消
                    if (StringDecoder.decode("").equals(jumper.type) && blinkController != null) {
                        blinkController.cancelBlink();
                    }
                    FlurryHelper.logEventWithParams(StringDecoder.decode("") + jumper.type.toUpperCase(), jumper.getTarget());
                    jumper.jump(getActivity());
                }
            });
        }
        // The sector and header heights are known only after layout, so the margin calculation is
        // deferred to a one-shot layout listener.
        layoutFeatureSector();

        Column[] columns;
        Banner[] banners;
        // Banners and columns come from the same source as the entrances: the role when one is
        // selected, otherwise the game's common data.
        if (listener.getRole() == null) {
            columns = listener.getGame().common.columns;
            banners = listener.getGame().common.banners;
        } else {
            columns = listener.getRole().columns;
            banners = listener.getRole().banners;
        }
        mRegionDynamicHeaderView.setData(banners, columns);
        //设置头像和切换游戏的点击监听事件
        bindSwitchListeners();
    }

    public void showNewsTitle() {
        mRegionNewsTitleHeaderView.setVisibility(VISIBLE);
    }

    public void hideNewsTitle() {
        mRegionNewsTitleHeaderView.setVisibility(GONE);
    }

    /**
     * These null checks let the calls run even after the injector's reset has cleared the bound
     * fields.
     */
    public void resumeDynamicHeader() {
        if (mRegionDynamicHeaderView != null) {
            mRegionDynamicHeaderView.resume();
        }
    }

    public void pauseDynamicHeader() {
        if (mRegionDynamicHeaderView != null) {
            mRegionDynamicHeaderView.pause();
        }
    }

    /**
     * Wires the two header taps. Within each branch a local variable named listener shadows the
     * field, which is why the callbacks reach the data source through
     * RegionHeaderView.this.listener.
     */
    private void bindSwitchListeners() {
        if (listener.getGame() == null) {
            mRoleIcon.setOnTouchListener(null);
        } else {
            DebouncedClickListener listener = new DebouncedClickListener(500) {
                @Override
                protected void onSingleClick(View v) {
                    if (RegionHeaderView.this.listener.getLoginUser() == null) {
                        LoginManager.getInstance().ensureLogin(getActivity(), new LoginManager.LoginCallback() {
                            @Override
                            public void onLoginSuccess(LoginUser loginUser) {
                                RegionHeaderView.this.listener.setLoginUser(loginUser);
                                RegionHeaderView.this.listener.refreshData();
                            }

                            @Override
                            public void onLogout() {

                            }
                        });
                    } else if (RegionHeaderView.this.listener.getGame() == null || RegionHeaderView.this.listener.getRole() == null) {
                        // Logged in but with no role, the tap shakes the no-record hint instead of
                        // navigating. With a role, it follows the role's entry jumper.
                        shakeView(getActivity(), mNoRecordHint);
                    } else {
                        RegionHeaderView.this.listener.getRole().entry.jump(getActivity());
                    }
                }
            };

            // The click listener is handed to the press-feedback builder rather than set on the
            // view directly. The helper builds its own handling from these parameters.
            new PressFeedbackHelper.Builder(mRoleIcon)
                    .setScaleRatio(0.1f)
                    .setStiffness(1000)
                    .setDampingRatio(20)
                    .setReleaseDelay(50)
                    .setClickDelay(100)
                    .setOnClickListener(listener)
                    .build();
        }

        // With no game list, any touch listener on the switch button is cleared. Otherwise a tap
        // logs an event with the region id and opens the region selector.
        if (listener.getGames() == null) {
            mSwitchRegion.setOnTouchListener(null);
        } else {
            DebouncedClickListener listener = new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    FlurryHelper.logEventWithValue(StringDecoder.decode(""), RegionHeaderView.this.listener.getRegionId());
                    openRegionSelector();
                }
            };

            new PressFeedbackHelper.Builder(mSwitchRegion)
                    .setScaleRatio(0.2f)
                    .setInverted(true)
                    .setOnClickListener(listener)
                    .build();
        }
    }

    /**
     * Registers a one-shot layout listener that sizes the collapsed and expanded head margins so
     * the opened role list fits beside the feature sector. It also sizes the animation overlay.
     */
    private void layoutFeatureSector() {
        mCircleBtnsArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once per call. Each refresh
                // registers a fresh one.
                mCircleBtnsArea.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // 切换角色区域的高度
                final int bgPadding = mSwitchRoleContainer.getHeight();

                // 计算功能区区域大小和位置
                final int sectorHeight = mCircleBtnsArea.getHeight();
                final int sectorMarginTop = (int) getResources().getDimension(R.dimen.region_fragment__sector_top_margin);
                final int sectorMarginBottom = ((RelativeLayout.LayoutParams) mCircleBtnsArea.getLayoutParams()).bottomMargin;

                // 计算需要展开的高度
                int listExpandHeight = (int) getResources().getDimension(R.dimen.region_fragment__role_list_height);

                // 比较展开所需高度与功能区所占高度，决定头部收起和展开时的下边距
                if (bgPadding + listExpandHeight > sectorHeight + sectorMarginTop + sectorMarginBottom) {
                    // Example: a 60 px container plus a 200 px list needs 260 px, while a 180 px
                    // sector plus 20 px top and 20 px bottom margins occupies 220 px. That gives
                    // collapsed -40 and expanded 0. If only 200 px were needed, the else branch
                    // gives collapsed 0 and expanded 20.
                    headMarginCollapsed = (sectorHeight + sectorMarginTop + sectorMarginBottom) - (bgPadding + listExpandHeight);
                    headMarginExpanded = 0;
                } else {
                    headMarginCollapsed = 0;
                    headMarginExpanded = (bgPadding + listExpandHeight) - (sectorHeight + sectorMarginTop + sectorMarginBottom);
                }


                // The list starts closed, so the collapsed margin is applied immediately. The
                // expand and collapse animators later move between the two stored values.
                roleListTotalHeight = bgPadding + listExpandHeight;
                ((LinearLayout.LayoutParams) mHeadArea.getLayoutParams()).bottomMargin = headMarginCollapsed;
                mHeadArea.requestLayout();

                // 设置切换角色动画图层的高度
                final int animLayerHeight = mRegionHeadArea.getHeight();

                ((FrameLayout.LayoutParams) mAnimLayer.getLayoutParams()).height = animLayerHeight;
                // The overlay takes the region head's measured height, so clones positioned inside
                // it can reach header coordinates during a role switch.
                mAnimLayer.requestLayout();
            }
        });

    }

    /**
     * Jumps to the collapsed state without animation when expanded: it zeroes the sector's Y
     * translation and the arrow's rotation, then rebuilds the pager. It does nothing when already
     * collapsed.
     */
    public void resetExpandedState() {
        if (roleListExpanded) {
            mCircleBtnsArea.setTranslationY(0);
            mSwitchRoleArrow.setRotation(0);
            updateRoleList();
            roleListExpanded = false;
        }
    }

    /**
     * Builds the roles array from the listener's roles by removing the entry whose roleId equals
     * the current role's. A current role must therefore exist whenever getRoles() is non-null.
     * Example: five roles including the current one leave four, which makes two pages and shows
     * the indicator. Three or fewer others fit on one page, so the indicator is hidden.
     */
    private void updateRoleList() {
        if (listener.getRoles() == null) {
            mRoleListArea.setVisibility(View.GONE);
        } else {
            List<Role> rolesTmp = new ArrayList<>();
            for (Role role : listener.getRoles()) {
                if (!role.roleId.equals(listener.getRole().roleId)) {
                    rolesTmp.add(role);
                }
            }
            roles = rolesTmp.toArray(new Role[rolesTmp.size()]);
            if (roles.length < 1) {
                mRoleListArea.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the area's layout space while hiding it. expandRoleList makes it
                // VISIBLE shortly after its animation starts.
                mRoleListArea.setVisibility(View.INVISIBLE);
                // 初始化 pager
                mRoleListPager.setAdapter(new RoleListAdapter());
                if (roles.length <= 3) {
                    mRoleListIndicator.setVisibility(View.GONE);
                } else {
                    mRoleListIndicator.setVisibility(View.VISIBLE);
                    mRoleListIndicator.setViewPager(mRoleListPager);
                }
                mRoleListPager.setCurrentItem(mRoleListPager.getAdapter().getCount());
            }
        }
    }

    /**
     * Guards toggleRoleList and role item clicks. toggleRoleList sets it before starting an
     * animation, and the animation end listeners clear it.
     */
    private boolean animating = false;

    /**
     * Ignored while an animation is running. Collapsing from here passes reload=false, so the
     * pager is rebuilt locally instead of asking the listener to refresh.
     */
    private void toggleRoleList() {
        if (!animating) {
            animating = true;
            if (roleListExpanded) {
                animateRoleListCollapse(false);
            } else {
                mRoleListArea.setVisibility(INVISIBLE);
                expandRoleList();
            }
        }
    }

    /**
     * Opens the role list. It first re-evaluates the blink state, which stops any pulse, and marks
     * the area scrollable. It then jumps to page 0, so the entrance loop below covers role indices
     * 0 to 2.
     */
    private void expandRoleList() {
        blinkController.refreshState();
        mRoleListArea.setTag(R.id.tag_can_scroll, true);
        mRoleListPager.setCurrentItem(0);

        // Each frame writes the animated margin into the head's layout params and requests layout,
        // because changing LayoutParams alone does not re-layout the view.
        ValueAnimator headMarginAnimator = ValueAnimator.ofInt(headMarginCollapsed, headMarginExpanded);
        headMarginAnimator.setDuration(500);
        headMarginAnimator.setInterpolator(new AccelerateInterpolator(2f));
        final LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) mHeadArea.getLayoutParams();
        headMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                headParams.bottomMargin = (Integer) animation.getAnimatedValue();
                mHeadArea.requestLayout();
            }
        });

        int[] loc = new int[2];
        AnimatorSet listAnimator = new AnimatorSet();
        Collection<Animator> listAnimatorList = new ArrayList<>();
        // 当前页最多 3 个条目的入场动画
        int currentItem = mRoleListPager.getCurrentItem();

        // Looks up each item view by the global index tag set in instantiateItem. Example: with 5
        // roles on page 0, i runs 0, 1, 2. Each item gets three property animators running from 0
        // to 1.
        for (int i = currentItem * 3; i < currentItem * 3 + 3 && i < roles.length; i++) {
            View itemView = mRoleListPager.findViewWithTag(i);
            itemView.getLocationOnScreen(loc);

            AnimatorSet itemAnimator = new AnimatorSet();
            itemAnimator.playTogether(
                    ObjectAnimator.ofFloat(itemView, StringDecoder.decode(""), new float[]{0, 1}),
                    ObjectAnimator.ofFloat(itemView, StringDecoder.decode(""), new float[]{0, 1}),
                    ObjectAnimator.ofFloat(itemView, StringDecoder.decode(""), new float[]{0, 1})
            );

            listAnimatorList.add(itemAnimator);
        }
        listAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        listAnimator.playTogether(listAnimatorList);
        // The role area stays invisible for the first 50 ms of the list animation and is then
        // shown.
        listAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 延迟 50ms 显示列表
                mRoleListPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRoleListArea.setVisibility(VISIBLE);
                    }
                }, 50);
            }
        });
        listAnimator.setDuration(500);

        int translate = ViewUtils.dpToPx(getActivity(), roleListTotalHeight);

        // The feature sector is animated from 0 to the derived translate value over 500 ms,
        // accelerating, while the head margin grows.
        ObjectAnimator sectorAnimator = ObjectAnimator.ofFloat(mCircleBtnsArea, StringDecoder.decode(""), new float[]{0, translate});
        sectorAnimator.setInterpolator(new AccelerateInterpolator(2f));
        sectorAnimator.setDuration(500);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mSwitchRoleArrow.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // The arrow runs from 0 to 180 over 500 ms. The collapse animation returns it to 0.
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(mSwitchRoleArrow, StringDecoder.decode(""), new float[]{0, 180});
        arrowAnimator.setInterpolator(new DecelerateInterpolator());
        arrowAnimator.setDuration(500);

        // All four animations run together. Only the end listener marks the list expanded, so
        // roleListExpanded stays false for the whole animation.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(headMarginAnimator, listAnimator, sectorAnimator, arrowAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                roleListExpanded = true;
            }
        });
        animatorSet.start();
    }

    /**
     * Animates swapping the header role with a tapped list item. Clones of the header's icon, name
     * and level and of the item's icon, name and level are placed on mAnimLayer. Once laid out,
     * the header clones fly to the item slot and the item clones fly to the header, after which
     * the real views are updated and the list collapses with a reload.
     */
    public void animateRoleSwitch(final View roleItemView, Role destRole) {
        mAnimLayer.removeAllViews();
        // fromRole
        final HeadIconImageView fromRoleIcon = cloneIcon(mRoleIcon, mAnimLayer, roleIconUrl);
        final HeadIconImageView toRoleIcon = cloneIcon((HeadIconImageView) roleItemView.findViewById(R.id.role_icon), mAnimLayer, destRole.icon);

        // The header name is hidden at once, under its clone. The header icon and level are hidden
        // when the animation starts.
        mRoleName.setVisibility(View.INVISIBLE);
        final TextView fromRoleName = cloneText(mRoleName, mAnimLayer, false);
        final TextView toRoleName = cloneText((TextView) roleItemView.findViewById(R.id.role_name), mAnimLayer, false);

        // Level clones keep the font padding and name clones do not. Both level clones are drawn
        // at half alpha.
        final TextView fromRoleLevel = cloneText(mRoleLevel, mAnimLayer, true);
        fromRoleLevel.setAlpha(0.5f);
        final TextView toRoleLevel = cloneText((TextView) roleItemView.findViewById(R.id.role_level), mAnimLayer, true);
        toRoleLevel.setAlpha(0.5f);

        // The animation is built only after the new clones have been laid out, because
        // buildMoveAnimation divides by their widths and heights and reads their screen positions.
        toRoleLevel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在布局完成后才绘制动画
                toRoleLevel.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // In each pair the first argument is the flying clone, the second is where it ends
                // and the third is where it starts. The from* clones go from the header to the
                // item, and the to* clones go from the item to the header.
                AnimatorSet roleMoveAnimator = buildMoveAnimation(fromRoleIcon, roleItemView.findViewById(R.id.role_icon), mRoleIcon);
                AnimatorSet roleBackAnimator = buildMoveAnimation(toRoleIcon, mRoleIcon, roleItemView.findViewById(R.id.role_icon));

                AnimatorSet nameMoveAnimator = buildMoveAnimation(fromRoleName, roleItemView.findViewById(R.id.role_name), mRoleName, true);
                AnimatorSet nameBackAnimator = buildMoveAnimation(toRoleName, mRoleName, roleItemView.findViewById(R.id.role_name), true);

                AnimatorSet levelMoveAnimator = buildMoveAnimation(fromRoleLevel, roleItemView.findViewById(R.id.role_level), mRoleLevel, true);
                AnimatorSet levelBackAnimator = buildMoveAnimation(toRoleLevel, mRoleLevel, roleItemView.findViewById(R.id.role_level), true);

                // Moves the arrow by half the difference between the two name widths, using
                // integer division. Names 120 px and 80 px wide give (120 - 80) / 2 = 20.
                // applyRoleInfo later puts the arrow's X translation back to 0.
                Animator arrowAnimator = ObjectAnimator.ofFloat(mSwitchRoleArrow, StringDecoder.decode(""), new float[]{
                        0f,
                        (toRoleName.getMeasuredWidth() - fromRoleName.getMeasuredWidth()) / 2
                });
                arrowAnimator.setInterpolator(new BounceInterpolator());

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(roleMoveAnimator, roleBackAnimator, nameMoveAnimator, nameBackAnimator, levelMoveAnimator, levelBackAnimator, arrowAnimator);
                animatorSet.setDuration(500);
                // An ease-out curve, 1 - (1 - v)^4. For example, v = 0.5 gives 1 - 0.0625 =
                // 0.9375, so most of the movement happens early.
                animatorSet.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float v) {
                        return (float) Math.pow(1 - Math.pow(1 - v, 4), 1);
                    }
                });
                animatorSet.addListener(new AnimatorListenerAdapter() {

                    // While the clones fly, the tapped item and the header's real icon, name and
                    // level are hidden, leaving only the clones visible.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                        clickedRoleView.setVisibility(View.INVISIBLE);
                        clickedRoleView.setAlpha(0f);

                        mRoleIcon.setVisibility(View.INVISIBLE);
                        mRoleName.setVisibility(View.INVISIBLE);
                        mRoleLevel.setVisibility(View.INVISIBLE);
                    }

                    // The listener still reports the old role at this point, because updateRole is
                    // called only at the end of this method. The tapped slot is therefore
                    // repainted with the previous role. The header shows the picked role's text
                    // only after its icon load completes or fails, and the overlay is cleared at
                    // that moment.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        HeadIconImageView backIcon = (HeadIconImageView) clickedRoleView.findViewById(R.id.role_icon);
                        TextView backName = (TextView) clickedRoleView.findViewById(R.id.role_name);
                        TextView backLevel = (TextView) clickedRoleView.findViewById(R.id.role_level);

                        ImageLoaderHelper.getInstance().display(listener.getRole().icon, backIcon, defaultOptions);
                        backName.setText(listener.getRole().name);
                        backLevel.setText(StringDecoder.decode("") + listener.getRole().level);

                        clickedRoleView.setVisibility(View.VISIBLE);
                        clickedRoleView.setAlpha(1f);
                        ImageLoaderHelper.getInstance().display(clickedRole.icon, mRoleIcon, defaultOptions, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                applyRoleInfo();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                applyRoleInfo();
                            }

                            private void applyRoleInfo() {
                                mRoleName.setText(clickedRole.name);
                                mRoleLevel.setText(StringDecoder.decode("") + clickedRole.level);
                                mRoleIcon.setVisibility(View.VISIBLE);
                                mRoleName.setVisibility(View.VISIBLE);
                                mRoleLevel.setVisibility(View.VISIBLE);

                                mSwitchRoleArrow.setTranslationX(0);

                                mAnimLayer.removeAllViews();
                            }
                        });
                        // The listener learns of the new role, then the list collapses with
                        // reload=true. Its end listener calls refreshData instead of rebuilding
                        // the pager locally.
                        listener.updateRole(clickedRole, true);
                        animateRoleListCollapse(true);
                    }
                });
                animatorSet.start();
            }
        });
    }

    /**
     * Creates a same-size avatar view with the source's border settings at the overlay's origin
     * and loads imageUrl into it. The source must already be laid out, otherwise the clone gets a
     * zero size.
     */
    private HeadIconImageView cloneIcon(HeadIconImageView source, RelativeLayout animLayer, String imageUrl) {
        int w = source.getWidth();
        int h = source.getHeight();
        HeadIconImageView view = new HeadIconImageView(getActivity());
        view.setBorderWidth(source.getBorderWidth());
        view.setBorderColor(source.getBorderColor());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.leftMargin = 0;
        lp.topMargin = 0;

        animLayer.addView(view, lp);
        ImageLoaderHelper.getInstance().display(imageUrl, view, defaultOptions);

        return view;
    }

    /**
     * getTextSize returns pixels, so setting it with COMPLEX_UNIT_PX reproduces the exact size.
     * The text is copied as a plain string together with the current text color. The clone takes
     * the source's laid-out width and height.
     */
    private TextView cloneText(TextView source, RelativeLayout animLayer, boolean includeFontPadding) {
        int w = source.getWidth();
        int h = source.getHeight();
        TextView view = new TextView(getActivity());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.getTextSize());
        view.setText(source.getText().toString());
        view.setTextColor(source.getCurrentTextColor());

        view.setIncludeFontPadding(includeFontPadding);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.leftMargin = 0;
        lp.topMargin = 0;

        animLayer.addView(view, lp);

        return view;
    }


    private AnimatorSet buildMoveAnimation(View animView, View targetView, View sourceView) {
        return buildMoveAnimation(animView, targetView, sourceView, false);
    }

    /**
     * Builds four animators on animView. The first two run from the source's screen position to
     * the target's, in X and then in Y, each measured relative to the clone's own screen position.
     * The last two run from 1 to the scale. Example: a clone at (0, 200), a source at (30, 240)
     * and a target at (300, 600) give 30 to 300 and 40 to 400.
     */
    private AnimatorSet buildMoveAnimation(View animView, View targetView, View sourceView, boolean verticalCenter) {
        // Scale factors are target size over clone size. A clone 60 px wide flying to a 30 px
        // target gets 0.5.
        float scaleX = (float) (targetView.getWidth()) / (float) (animView.getWidth());
        float scaleY = (float) (targetView.getHeight()) / (float) (animView.getHeight());

        int[] animCoord = new int[2];
        int[] targetCoord = new int[2];
        int[] sourceCoord = new int[2];
        animView.getLocationOnScreen(animCoord);
        targetView.getLocationOnScreen(targetCoord);
        sourceView.getLocationOnScreen(sourceCoord);

        // The pivot is placed at the top-left corner, so scaling grows from the same corner the
        // position offsets are measured to.
        animView.setPivotX(0);
        animView.setPivotY(0);

        AnimatorSet animatorSet = new AnimatorSet();
        if (verticalCenter) {
            // With verticalCenter, scaleY is used on both axes to keep text proportions, and the
            // clone is centred horizontally over the target. Example: target at x = 100 with width
            // 80, clone width 60 and scaleY 0.5 give x = 100 + 40 - 15 = 125.
            float x = targetCoord[0] + (targetView.getWidth() / 2) - (animView.getWidth() * scaleY / 2);
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(animView, StringDecoder.decode(""), new float[]{sourceCoord[0] - animCoord[0], x - animCoord[0]}),
                    ObjectAnimator.ofFloat(animView, StringDecoder.decode(""), new float[]{sourceCoord[1] - animCoord[1], targetCoord[1] - animCoord[1]}),
                    ObjectAnimator.ofFloat(animView, StringDecoder.decode(""), new float[]{1f, scaleY}),
                    ObjectAnimator.ofFloat(animView, StringDecoder.decode(""), new float[]{1f, scaleY})
            );
        } else {
            // Without centring, X and Y scale independently, so an icon clone stretches to fill
            // the target's box exactly.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(animView, StringDecoder.decode(""), new float[]{sourceCoord[0] - animCoord[0], targetCoord[0] - animCoord[0]}),
                    ObjectAnimator.ofFloat(animView, StringDecoder.decode(""), new float[]{sourceCoord[1] - animCoord[1], targetCoord[1] - animCoord[1]}),
                    ObjectAnimator.ofFloat(animView, StringDecoder.decode(""), new float[]{1f, scaleX}),
                    ObjectAnimator.ofFloat(animView, StringDecoder.decode(""), new float[]{1f, scaleY})
            );
        }

        return animatorSet;
    }

    /**
     * Reverses the expansion: the head margin goes back to collapsed and the sector and arrow
     * return to 0. Each item's three animators run from their current values to 0 over 300 ms.
     * With reload=true the listener refreshes everything at the end; otherwise only the pager is
     * rebuilt.
     */
    private void animateRoleListCollapse(final boolean reload) {
        mRoleListArea.setTag(R.id.tag_can_scroll, false);
        ValueAnimator headMarginAnimator = ValueAnimator.ofInt(headMarginExpanded, headMarginCollapsed);
        headMarginAnimator.setDuration(500);
        final LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) mHeadArea.getLayoutParams();
        headMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                headParams.bottomMargin = (Integer) animation.getAnimatedValue();
                mHeadArea.requestLayout();
            }
        });

        int[] loc = new int[2];
        AnimatorSet listAnimator = new AnimatorSet();
        Collection<Animator> listAnimatorList = new ArrayList<>();
        int currentItem = mRoleListPager.getCurrentItem();
        // Uses the page the user is on, which can differ from 0 because the pager may have been
        // scrolled since the list expanded.
        for (int i = currentItem * 3; i < currentItem * 3 + 3 && i < roles.length; i++) {
            View itemView = mRoleListPager.findViewWithTag(i);
            itemView.getLocationOnScreen(loc);

            AnimatorSet itemAnimator = new AnimatorSet();
            itemAnimator.playTogether(
                    ObjectAnimator.ofFloat(itemView, StringDecoder.decode(""), new float[]{0}),
                    ObjectAnimator.ofFloat(itemView, StringDecoder.decode(""), new float[]{0}),
                    ObjectAnimator.ofFloat(itemView, StringDecoder.decode(""), new float[]{0})
            );

            listAnimatorList.add(itemAnimator);
        }
        listAnimator.playTogether(listAnimatorList);
        listAnimator.setDuration(300);

        ObjectAnimator sectorAnimator = ObjectAnimator.ofFloat(mCircleBtnsArea, StringDecoder.decode(""), new float[]{0});
        sectorAnimator.setInterpolator(new DecelerateInterpolator(2f));
        sectorAnimator.setDuration(500);

        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(mSwitchRoleArrow, StringDecoder.decode(""), new float[]{0});
        arrowAnimator.setInterpolator(new DecelerateInterpolator(2f));
        arrowAnimator.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(headMarginAnimator, listAnimator, sectorAnimator, arrowAnimator);
        // Both flags are cleared at the end, so another toggle or role tap is accepted only after
        // the collapse has finished.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                roleListExpanded = false;
                animating = false;
                mRoleListArea.setVisibility(INVISIBLE);
                if (reload) {
                    RegionHeaderView.this.listener.refreshData();
                } else {
                    updateRoleList();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Any open role list starts collapsing without a reload. The selector gets a fresh list, which
     * is empty when the listener has no games.
     */
    public void openRegionSelector() {

        if (roleListExpanded) {
            animateRoleListCollapse(false);
        }
        ArrayList<Game> regions = new ArrayList<>();
        if (listener.getGames() != null)
            Collections.addAll(regions, listener.getGames());
        SelectRegionActivity.start(getActivity(), regions);
    }


    /**
     * Pages hold up to three roles each. A page is a horizontal LinearLayout with a weighted
     * spacer before every role and one trailing spacer.
     */
    private class RoleListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Integer ceiling of roles / 3. For example, 4 roles give (4 + 2) / 3 = 2 pages and 3
            // roles give 1.
            return (roles.length + 2) / 3;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object returned by instantiateItem is the page layout itself, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds the page for the given position: for each role index from position * 3 up to
         * three roles, a spacer is added first, then the wrap-content item. The item is tagged
         * with its global index, which the expand and collapse loops look up with findViewWithTag.
         * Taps are ignored while any animation runs; otherwise they record the role and view and
         * start the switch.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            for (int i = position * 3; (i < roles.length) && (i < position * 3 + 3); i++) {
                View view = new View(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = getRoleWeight(position, i);
                layout.addView(view, layoutParams);

                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.item_switch_role, layout, false);
                TextView roleText = (TextView) itemView.findViewById(R.id.role_name);
                TextView levelText = (TextView) itemView.findViewById(R.id.role_level);
                HeadIconImageView iconImage = (HeadIconImageView) itemView.findViewById(R.id.role_icon);
                final Role role = roles[i];

                ImageLoaderHelper.getInstance().display(role.icon, iconImage, defaultOptions);
                roleText.setText(role.name);
                levelText.setText(StringDecoder.decode("") + role.level);
                itemView.setTag(i);
                layout.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                itemView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (!animating) {
                            clickedRoleView = v;
                            clickedRole = role;
                            animateRoleSwitch(v, role);
                        }
                    }
                });
            }

            View view = new View(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = getLastPageWeight(position);
            layout.addView(view, layoutParams);
            container.addView(layout);
            return layout;
        }

    }

    /**
     * Converts a global role index to its slot within the page. For example, page 1 and index 4
     * give slot 1.
     */
    private int getRoleWeight(int page, int index) {
        int[] weights = getPageWeights(page);
        return weights[index - page * 3];
    }

    /**
     * The trailing spacer takes the last weight in the page's array, for example 87 from
     * twoRowWeights.
     */
    private int getLastPageWeight(int page) {
        int[] weights = getPageWeights(page);
        return weights[weights.length - 1];
    }

    /**
     * Chooses weights from the roles left from this page's first index. With 5 roles, page 0 has 5
     * left and uses fullPageWeights. Page 1 has 2 left and uses twoRowWeights. With 4 roles, page
     * 1 has 1 left and uses defaultWeights.
     */
    private int[] getPageWeights(int page) {
        return (roles.length - page * 3 >= 3) ? fullPageWeights : (roles.length - page * 3 == 2) ? twoRowWeights : defaultWeights;
    }

    // 抖动提示视图
    private void shakeView(Context context, View view) {
        // Runs from 0 to minus the small spacing over 100 ms and repeats 3 times in reverse. That
        // makes 4 passes, 400 ms in total, ending back at 0.
        Resources resources = context.getResources();
        int distance = resources.getDimensionPixelSize(R.dimen.spacing_small);
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), new float[]{0, -distance});
        shakeAnimator.setDuration(100);
        shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        shakeAnimator.setRepeatCount(3);
        shakeAnimator.start();
    }

    /**
     * Drives one pair of views: blinkView, which pulses, and staticView, a steady dot. Whether a
     * pulse, the dot or nothing is shown depends on whether the timestamps stored per user and
     * region id fall on the current server day.
     */
    private class BlinkController {

        /**
         * Counts repeats of the pulse. Only reset() sets it back to 0, so the timestamp is written
         * once per refresh.
         */
        private int blinkCount;
        private ValueAnimator blinkAnimator;
        /**
         * Set by pauseBlink. While it is set, startBlink shows nothing.
         */
        private boolean paused;
        private View blinkView;
        private View staticView;
        /**
         * Set by cancelBlink so the end listener, which also fires on cancel, does not bring the
         * static dot back.
         */
        private boolean cancelled;

        {
            // The instance initializer runs reset() once, so every field starts in its cleared
            // state before first use.
            reset();
        }

        /**
         * Clears the targets and the counter and cancels and drops any animator. It must run
         * before new targets are set on each refresh.
         */
        public void reset() {
            blinkView = null;
            staticView = null;
            blinkCount = 0;
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                blinkAnimator = null;
            }
            paused = false;
            cancelled = false;
        }

        public void setTargets(View blinkView, View staticView) {
            this.blinkView = blinkView;
            this.staticView = staticView;
        }

        /**
         * Hides both targets first. It stops there when paused, when no target is set, or when
         * isBlinkExpired reports true, which is always the case without a login user. When
         * isBlinkDue is true only the static dot shows. Otherwise a new pulse replaces any
         * previous one.
         */
        public void startBlink() {
            setViewVisibility(blinkView, GONE);
            setViewVisibility(staticView, GONE);

            // 暂停、没有目标或已过期时不闪烁
            if (paused || blinkView == null || isBlinkExpired()) {
                return;
            }

            if (isBlinkDue()) {
                // 常亮
                setViewVisibility(staticView, VISIBLE);
            } else {
                // 闪烁
                if (blinkAnimator != null) {
                    blinkAnimator.cancel();
                }
                blinkView.setVisibility(VISIBLE);
                // Pulses over 800 ms with 5 reverse repeats, making 6 passes and 4.8 s in total.
                // The value v drives alpha from 0 to 1 and scale from 1 to 1.2.
                blinkAnimator = ValueAnimator.ofFloat(0, 1f);
                blinkAnimator.setDuration(800);
                blinkAnimator.setRepeatCount(5);
                blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
                blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float v = (Float) animation.getAnimatedValue();
                        blinkView.setAlpha(v);
                        blinkView.setScaleX(1 + 0.2f * v);
                        blinkView.setScaleY(1 + 0.2f * v);

                        // The sector is invalidated on every frame so the scaled and faded child
                        // is redrawn.
                        mCircleBtnsArea.invalidate();
                    }
                });
                blinkAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 隐藏
                        setViewVisibility(blinkView, GONE);
                        if (!cancelled) {
                            setViewVisibility(staticView, View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Repeat callbacks fire at most 5 times. On the second one, the current
                        // server time is stored under the login user's id and the region id, and
                        // only when a user is logged in.
                        blinkCount++;
                        if (blinkCount == 2) {
                            // 第二次重复时记录当前服务器时间
                            if (listener.getLoginUser() != null) {
                                KeyValueCache2.getInstance().put2(listener.getLoginUser().userId, listener.getRegionId(), String.valueOf(ServerTimeSync.getInstance().currentTime()));
                            }
                        }
                    }
                });
                blinkAnimator.start();
            }
        }

        /**
         * Returns true when no user is logged in. Otherwise it reads the value stored with get
         * under user id and region id; a value that cannot be parsed leaves 0. It then reports
         * whether that time and the server's current time fall on the same day.
         */
        private boolean isBlinkExpired() {
            boolean alreadySeen = true;
            if (RegionHeaderView.this.listener.getLoginUser() != null) {
                long timeStamp = 0L;
                try {
                    timeStamp = Long.parseLong(KeyValueCache2.getInstance().get(RegionHeaderView.this.listener.getLoginUser().userId, RegionHeaderView.this.listener.getRegionId()));
                } catch (Exception e) {

                }
                alreadySeen = CalendarDateUtils.isSameDayInTimezone(timeStamp, ServerTimeSync.getInstance().currentTime());
            }

            return alreadySeen;
        }

        /**
         * Uses the same rule as isBlinkExpired but reads the stored value with getFromGroup
         * instead of get.
         */
        private boolean isBlinkDue() {
            boolean alreadySeen = true;
            if (RegionHeaderView.this.listener.getLoginUser() != null) {
                long timeStamp = 0L;
                try {
                    timeStamp = Long.parseLong(KeyValueCache2.getInstance().getFromGroup(RegionHeaderView.this.listener.getLoginUser().userId, RegionHeaderView.this.listener.getRegionId()));
                } catch (Exception e) {

                }
                alreadySeen = CalendarDateUtils.isSameDayInTimezone(timeStamp, ServerTimeSync.getInstance().currentTime());
            }

            return alreadySeen;
        }

        /**
         * Called when the role list expands. It stops any pulse, shows the static dot unless
         * isBlinkExpired reports true, and hides the pulsing view in every case.
         */
        public void refreshState() {
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
            }

            if (isBlinkExpired()) {
                // 隐藏
                setViewVisibility(staticView, GONE);
            } else {
                // 常亮
                setViewVisibility(staticView, VISIBLE);
            }
            setViewVisibility(blinkView, GONE);
        }

        /**
         * The flag is set before cancel() because cancelling a ValueAnimator also delivers
         * onAnimationEnd, which checks the flag. Both views end hidden either way.
         */
        public void cancelBlink() {
            cancelled = true;
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                if (blinkView != null) {
                    blinkView.clearAnimation();
                }
            }
            setViewVisibility(blinkView, GONE);
            setViewVisibility(staticView, GONE);
        }

        /**
         * Marks the controller paused. Only when an animator exists does it also stop it, hide
         * both views, and, for a logged-in user, store a decoded value under user id and region
         * id.
         */
        public void pauseBlink() {
            paused = true;

            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                setViewVisibility(blinkView, GONE);
                setViewVisibility(staticView, GONE);
                if (RegionHeaderView.this.listener.getLoginUser() != null) {
                    KeyValueCache2.getInstance().put2(RegionHeaderView.this.listener.getLoginUser().userId, RegionHeaderView.this.listener.getRegionId(), StringDecoder.decode(""));
                }
            }
        }

        /**
         * Clears the pause and re-runs startBlink, so the stored timestamps decide again what is
         * shown.
         */
        public void resumeBlink() {
            paused = false;
            startBlink();
        }

        /**
         * Skips null views, which is the state after reset or before targets are set, and redraws
         * the sector after every change.
         */
        private void setViewVisibility(View view, int visibility) {
            if (view != null) {
                view.setVisibility(visibility);
                mCircleBtnsArea.invalidate();
            }
        }
    }

    /**
     * Throws ClassCastException if this view was created with a context that is not a
     * FragmentActivity.
     */
    private FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    /**
     * These public entry points delegate to the controller, so the header's owner can pause and
     * resume the blink without reaching into BlinkController.
     */
    public void pauseBlink() {
        blinkController.pauseBlink();
    }

    public void resumeBlink() {
        blinkController.resumeBlink();
    }
}
