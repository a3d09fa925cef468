/*
 * Shows a seven-stage daily sign-in track ending in a gift bag, loaded from the server the first
 * time the tab is selected. requestCheckInData makes sure a user is logged in and sends the
 * request. On an "ok" reply it stores the state in checkInInfo, then calls computeLayout,
 * buildStageViews and playResultAnimation in that order, since every view is sized and placed from
 * the arrays that computeLayout fills from fixed ratio tables. playResultAnimation then takes one
 * of four paths: the icon just earned flies along a Bezier curve into the bag, a plain tip
 * appears, the reward panel is shown after the track, or it is shown at once. Three stacked layers
 * are used: mContentLayer holds the track, mAnimLayer the moving copies and mContentLayer2 the
 * reward panel.
 */
package com.netease.nieapp.fragment.checkin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.activity.ActivityState;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.storage.SigninRecordStore;
import com.netease.nieapp.util.ServerTime;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.WindowUtils;

/**
 * Loading waits for the tab to be selected, through onSelectedChanged, so the fragment does no
 * work while it is unselected.
 */
public class CheckInFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.content_layer)
    RelativeLayout mContentLayer;
    @Bind(R.id.content_layer2)
    RelativeLayout mContentLayer2;
    @Bind(R.id.anim_layer)
    RelativeLayout mAnimLayer;

    /**
     * Captured in onCreateView; every view and system service created later comes from it.
     */
    private FragmentActivity activity;
    private String gameCode;
    /**
     * Set only when a reply has status "ok". progress is used as the count of stages reached, and
     * index progress - 1 is the current stage; result chooses between the just-signed wording and
     * animation and the already-signed wording.
     */
    private ActivityState checkInInfo;

    /**
     * Point at the icon and flag at index progress - 1; set by buildStageViews and later read by
     * playStageAnimation and createFlagAppearAnimator, so those must run after it.
     */
    private ImageView currentStageView;
    private ImageView currentFlagView;
    /**
     * Created in buildStageViews and handed to createGiftShineAnimator, which pulses the bag and
     * flashes the shine over it.
     */
    private AnimImageView giftBagView;
    private AnimImageView giftShineView;

    /**
     * Centre of each stage as fractions of container width and height, with index 7 the gift bag;
     * computeLayout turns each centre into a top-left margin. The x values alternate between left
     * and right columns.
     */
    private final float stagePositionRatios[][] = new float[][]{
            new float[]{0.2625f, 0.8724f},//1
            new float[]{0.7687f, 0.8048f},//2
            new float[]{0.2625f, 0.7073f},//3
            new float[]{0.7300f, 0.6200f},//4
            new float[]{0.2625f, 0.5365f},//5
            new float[]{0.7687f, 0.4346f},//6
            new float[]{0.2625f, 0.3814f},//7
            new float[]{0.5000f, 0.1000f},//礼包
    };
    /**
     * Size of each stage as a fraction of container width only; computeLayout uses it for both
     * sides, so every stage is square. With width 1080, stage 1 is (int)(0.1338 * 1080) = 144 px.
     */
    private final float[] stageSizeRatios = new float[]{
            0.1338f,//1
            0.1723f,//2
            0.1338f,//3
            0.1338f,//4
            0.1338f,//5
            0.1338f,//6
            0.1384f,//7
            0.1846f,//礼包
    };
    /**
     * Left, top, width and height of the background path as fractions of the container, copied
     * into giftBagBounds. With height 1600 the background starts at y 640 and is 960 px tall.
     */
    private final float[] dividerRatios = new float[]{
            0.0000f,//背景区域layout_x_ratio
            0.4000f,//背景区域layout_y_ratio
            1.0000f,//背景区域layout_width_ratio
            0.6000f,//背景区域layout_height_ratio
    };
    /**
     * The divider is centred at this fraction of container height: 1600 * 0.2571 is about 411 px.
     */
    private final float dividerYRatio = 0.2571f;//中央分割区域Y轴位置比例

    /**
     * First Bezier control point for the flight of each stage 0 to 6, as fractions of container
     * size. The x value alternates between 0.6 and 0.4, opposite to each stage's column, so the
     * path swings across the screen.
     */
    private final float[][] curveCtrl1Ratios = new float[][]{
            new float[]{0.6f, 0.55f},
            new float[]{0.4f, 0.50f},
            new float[]{0.6f, 0.45f},
            new float[]{0.4f, 0.40f},
            new float[]{0.6f, 0.35f},
            new float[]{0.4f, 0.30f},
            new float[]{0.6f, 0.25f},
    };
    /**
     * Second control point for each flight; all sit at 15% of the height, just under the bag at
     * 10%.
     */
    private final float[][] curveCtrl2Ratios = new float[][]{
            new float[]{0.6f, 0.15f},
            new float[]{0.4f, 0.15f},
            new float[]{0.6f, 0.15f},
            new float[]{0.4f, 0.15f},
            new float[]{0.6f, 0.15f},
            new float[]{0.4f, 0.15f},
            new float[]{0.6f, 0.15f},
    };

    /**
     * Filled by computeLayout; rows 0 to 6 are stages and row 7 the bag, in px. They stay zero
     * until that runs.
     */
    private int[][] stageSizes = new int[8][2];
    private int[][] stagePositions = new int[8][2];
    /**
     * Holds the background path rectangle as left, top, width and height in px, taken from
     * dividerRatios.
     */
    private int[] giftBagBounds = new int[4];
    /**
     * Measured width and height of mContentLayer; every position and size is scaled from these two
     * values.
     */
    private int[] containerSize = new int[]{0, 0};

    /**
     * Used only for the flying copy of the earned icon: it is cached in memory and on disk, shows
     * nothing while loading or on failure, and is reset before loading.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading((Drawable) null)
            .showImageForEmptyUri(null)
            .showImageOnFail(null)
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .build();

    /**
     * Cleared on the first selection so the automatic load runs once; any later load comes from
     * the loading view's retry click.
     */
    private boolean pendingLoad = true;

    /**
     * Adds children to mContentLayer in drawing order: background, each stage's icon and flag,
     * bag, shine, stage labels, divider. The bag is raised last. Example with progress 3 and
     * result true: stages 0 and 1 show only flags, stage 2 shows its coloured icon ready to fly,
     * and stages 3 to 6 show grey icons.
     */
    private void buildStageViews() {
        // 创建背景
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 makes a grayscale matrix. It is shared by the filter for each stage
        // not yet reached.
        colorMatrix.setSaturation(0);  //饱和度 0为灰色

        ImageView bgImgView = new ImageView(activity);
        bgImgView.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(giftBagBounds[2], giftBagBounds[3]);
        bgLayoutParams.leftMargin = giftBagBounds[0];
        bgLayoutParams.topMargin = giftBagBounds[1];
        mContentLayer.addView(bgImgView, bgLayoutParams);
        bgImgView.setImageResource(R.drawable.bg_checkin_path);

        // 创建签到进度点
        ImageView[] stageImgViews = new ImageView[7];
        ImageView[] flagImgViews = new ImageView[7];

        for (int i = 0; i < 7; i++) {
            //创建图片进度点
            stageImgViews[i] = new ImageView(activity);
            // Stages before the current one were reached earlier, so only their flag shows.
            if (i < checkInInfo.progress - 1) {
                //已领奖
                stageImgViews[i].setVisibility(View.GONE);
            } else if (i == checkInInfo.progress - 1) {
                //最后完成点
                currentStageView = stageImgViews[i];
                // When this request signed in, the icon stays visible for playStageAnimation to
                // replace with a flying copy, and the flag waits for createFlagAppearAnimator.
                // Otherwise the stage is already shown as done, with its flag only.
                if (checkInInfo.result) {
                    stageImgViews[i].setVisibility(View.VISIBLE);
                } else {
                    stageImgViews[i].setVisibility(View.GONE);
                }
            } else {
                //未领奖，灰色
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                stageImgViews[i].setColorFilter(filter);
                stageImgViews[i].setVisibility(View.VISIBLE);
            }
            stageImgViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams stageImgLayoutParams = new RelativeLayout.LayoutParams(stageSizes[i][0], stageSizes[i][1]);
            stageImgLayoutParams.leftMargin = stagePositions[i][0];
            stageImgLayoutParams.topMargin = stagePositions[i][1];
            mContentLayer.addView(stageImgViews[i], stageImgLayoutParams);
            // Stage icons come from the URLs in the reply and are loaded into each view after it
            // is added.
            AppImageLoader.getInstance().displayImage(checkInInfo.stages[i].iconUrl, stageImgViews[i]);

            //创建旗帜
            flagImgViews[i] = new ImageView(activity);
            // Flag visibility is the reverse of the icon's for reached stages; stages ahead get no
            // flag.
            if (i < checkInInfo.progress - 1) {
                flagImgViews[i].setVisibility(View.VISIBLE);
            } else if (i == checkInInfo.progress - 1) {
                currentFlagView = flagImgViews[i];
                if (checkInInfo.result) {
                    flagImgViews[i].setVisibility(View.GONE);
                } else {
                    flagImgViews[i].setVisibility(View.VISIBLE);
                }
            } else {
                flagImgViews[i].setVisibility(View.GONE);
            }
            flagImgViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams flagImgLayoutParams = new RelativeLayout.LayoutParams(stageSizes[i][0], stageSizes[i][1]);
            flagImgLayoutParams.leftMargin = stagePositions[i][0];
            flagImgLayoutParams.topMargin = stagePositions[i][1];
            flagImgViews[i].setImageResource(R.drawable.ic_flags);
            mContentLayer.addView(flagImgViews[i], flagImgLayoutParams);
        }

        // 创建礼包
        giftBagView = new AnimImageView(activity);
        giftBagView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams giftImgLayoutParams = new RelativeLayout.LayoutParams(stageSizes[7][0], stageSizes[7][1]);
        giftImgLayoutParams.leftMargin = stagePositions[7][0];
        giftImgLayoutParams.topMargin = stagePositions[7][1];
        mContentLayer.addView(giftBagView, giftImgLayoutParams);
        // Until all seven are reached, the top part of the bag is greyed in proportion to what is
        // missing. toGrayscaleProgress recycles its input, which is why a fresh bitmap is decoded
        // here.
        if (checkInInfo.progress < 7) {
            Bitmap giftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_in_gift_bag);
            giftBagView.setImageBitmap(toGrayscaleProgress(giftBitmap, checkInInfo.progress, 7));
        } else {
            giftBagView.setImageResource(R.drawable.sign_in_gift_bag);
        }

        // 创建闪光点
        giftShineView = new AnimImageView(activity);
        giftShineView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The shine is enlarged to 1.2 times and its image alpha set to 0, so it stays invisible
        // until createGiftShineAnimator raises the alpha.
        giftShineView.setImageResource(R.drawable.sign_in_gift_bag_shine);
        RelativeLayout.LayoutParams giftShineLayoutParams = new RelativeLayout.LayoutParams(stageSizes[7][0], stageSizes[7][1]);
        giftShineLayoutParams.leftMargin = stagePositions[7][0];
        giftShineLayoutParams.topMargin = stagePositions[7][1];
        mContentLayer.addView(giftShineView, giftShineLayoutParams);
        giftShineView.setScaleX(1.2f);
        giftShineView.setScaleY(1.2f);
        ViewUtils2.setImageAlphaCompat(giftShineView, 0);

        // 把礼包放进内容区顶层
        giftBagView.bringToFront();

        // 创建描述
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < 7; i++) {
            View stageDescView = inflater.inflate(R.layout.item_sign_in_gift_desc, mContentLayer, false);
            final TextView stageDescTextView = (TextView) stageDescView.findViewById(R.id.desc);
            final TextView stageDescNumLeftTextView = (TextView) stageDescView.findViewById(R.id.stage_num_left);
            final FrameLayout stageDescNumLeftContainer = (FrameLayout) stageDescView.findViewById(R.id.stage_num_left_container);
            final TextView stageDescNumRightTextView = (TextView) stageDescView.findViewById(R.id.stage_num_right);
            final FrameLayout stageDescNumRightContainer = (FrameLayout) stageDescView.findViewById(R.id.stage_num_right_container);
            stageDescTextView.setText(checkInInfo.stages[i].stageName);
            ShapeDrawable stageDescNumBgDrawable = new ShapeDrawable(new OvalShape());
            // Labels up to and including the current stage (i < progress) get the accent badge;
            // stages ahead get the grey one.
            if (i < checkInInfo.progress) {
                // 已领取的标记为主色
                stageDescNumBgDrawable.setColorFilter(getResources().getColor(R.color.accent_secondary), PorterDuff.Mode.SRC_ATOP);
            } else {
                // 未领取的标记为灰色
                stageDescNumBgDrawable.setColorFilter(getResources().getColor(R.color.tab_secondary_text), PorterDuff.Mode.SRC);
            }
            // Even indexes sit in the left column, so their number goes on the right of the label;
            // odd indexes sit in the right column and put it on the left.
            if (i % 2 == 0) {
                stageDescNumLeftTextView.setVisibility(View.GONE);
                stageDescNumRightTextView.setText(String.format("%d", i + 1));
                ViewUtils2.setBackgroundCompat(stageDescNumRightContainer, stageDescNumBgDrawable);
            } else {
                stageDescNumRightTextView.setVisibility(View.GONE);
                stageDescNumLeftTextView.setText(String.format("%d", i + 1));
                ViewUtils2.setBackgroundCompat(stageDescNumLeftContainer, stageDescNumBgDrawable);
            }
            //获取添加的描述文字尺寸
            stageDescView.measure(0, 0);
            int stageDescViewWidth = stageDescView.getMeasuredWidth();
            int stageDescViewHeight = stageDescView.getMeasuredHeight();
            //设置添加的描述文字位置
            RelativeLayout.LayoutParams stageDescLayoutParams = new RelativeLayout.LayoutParams(stageDescViewWidth, stageDescViewHeight);
            // The label is centred under its icon and starts at the icon's bottom edge. Example:
            // icon left 211, size 144, label width 200 gives 211 + 72 - 100 = 183.
            stageDescLayoutParams.leftMargin = stagePositions[i][0] + stageSizes[i][0] / 2 - stageDescViewWidth / 2;
            stageDescLayoutParams.topMargin = stagePositions[i][1] + stageSizes[i][1];
            mContentLayer.addView(stageDescView, stageDescLayoutParams);
        }

        // 创建分割区
        View dividerView = inflater.inflate(R.layout.fragment_sign_in__divider_view, mContentLayer, false);
        View signNumContainer = dividerView.findViewById(R.id.sign_num_container);
        ShapeDrawable signNumBgDrawable = new ShapeDrawable(new OvalShape());
        signNumBgDrawable.setColorFilter(getResources().getColor(R.color.accent_secondary), PorterDuff.Mode.SRC_ATOP);
        ViewUtils2.setBackgroundCompat(signNumContainer, signNumBgDrawable);
        //获取分割区尺寸
        dividerView.measure(0, 0);
        // The divider spans the full container width at its own measured height.
        int dividerViewWidth = containerSize[0];
        int dividerViewHeight = dividerView.getMeasuredHeight();
        //设置分割区位置
        RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(dividerViewWidth, dividerViewHeight);
        dividerLayoutParams.leftMargin = 0;
        // Centres the divider on dividerYRatio: with height 1600 and divider height 60, the top is
        // (int)(411.36 - 30) = 381.
        dividerLayoutParams.topMargin = (int) (containerSize[1] * dividerYRatio - dividerViewHeight / 2);
        mContentLayer.addView(dividerView, dividerLayoutParams);
    }

    /**
     * Looks up the code saved earlier for this user and game; callers treat null or empty as no
     * code.
     */
    private String loadCachedActiveCode() {
        return CacheStore.getDefaultInstance().getValue(buildCacheKey());
    }

    /**
     * Tells how many sign-ins remain: progress 3 shows "4次". The second line depends on whether
     * this request signed in.
     */
    private void showSignInTip() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tipView = inflater.inflate(R.layout.fragment_sign_in__tip_view, mContentLayer, false);
        TextView numTextView = (TextView) tipView.findViewById(R.id.sign_in_num);
        TextView resultDescTextView = (TextView) tipView.findViewById(R.id.result);
        // Formats 7 - progress followed by the 次 suffix.
        numTextView.setText(String.format("%d次", 7 - checkInInfo.progress));
        if (checkInInfo.result) {
            resultDescTextView.setText("签到成功，距离礼包更近啦！");
        } else {
            resultDescTextView.setText("今天已签到，明天再来哦！");
        }
        showFadeInView(tipView);
    }

    /**
     * Stores the code under the same per-user, per-game key that loadCachedActiveCode reads.
     */
    private void cacheActiveCode(String code) {
        CacheStore.getDefaultInstance().putValue(buildCacheKey(), code);
    }

    /**
     * Builds the reward panel in mContentLayer2, then enlarges a copy of the bag in mAnimLayer
     * while the panel fades in. Reached from playResultAnimation when progress is 7 and this
     * request signed in.
     */
    private void showAllSignedTip() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tipView = inflater.inflate(R.layout.fragment_sign_in__all_signed_tip_view, mContentLayer2, false);

        // The panel is centred on the container width.
        int width = containerSize[0];

        final TextView titleTextView = (TextView) tipView.findViewById(R.id.text1);
        final TextView activeCodeTextView = (TextView) tipView.findViewById(R.id.active_code);
        final TextView copyBtnTextView = (TextView) tipView.findViewById(R.id.copy_btn);
        ImageView[] imgViews = new ImageView[7];
        TextView[] descTextViews = new TextView[7];

        imgViews[0] = (ImageView) tipView.findViewById(R.id.img_1);
        imgViews[1] = (ImageView) tipView.findViewById(R.id.img_2);
        imgViews[2] = (ImageView) tipView.findViewById(R.id.img_3);
        imgViews[3] = (ImageView) tipView.findViewById(R.id.img_4);
        imgViews[4] = (ImageView) tipView.findViewById(R.id.img_5);
        imgViews[5] = (ImageView) tipView.findViewById(R.id.img_6);
        imgViews[6] = (ImageView) tipView.findViewById(R.id.img_7);
        descTextViews[0] = (TextView) tipView.findViewById(R.id.desc_1);
        descTextViews[1] = (TextView) tipView.findViewById(R.id.desc_2);
        descTextViews[2] = (TextView) tipView.findViewById(R.id.desc_3);
        descTextViews[3] = (TextView) tipView.findViewById(R.id.desc_4);
        descTextViews[4] = (TextView) tipView.findViewById(R.id.desc_5);
        descTextViews[5] = (TextView) tipView.findViewById(R.id.desc_6);
        descTextViews[6] = (TextView) tipView.findViewById(R.id.desc_7);

        //激活码有两种情况：
        //1.返回结果中有激活码：直接显示，不需要读缓存
        //2.返回结果中没有激活码：读缓存，缓存没有找到则提示“请到我的礼包界面查看礼包详情”
        if (checkInInfo.result) {
            titleTextView.setText("您已获得限量版礼包！");
        } else {
            titleTextView.setText("恭喜您获得限量版礼包！");
        }

        // A code in the reply wins and is saved for later visits; otherwise the saved one is
        // shown. If neither exists, the text is replaced by a pointer to the gift page.
        if (checkInInfo.actKey != null && !checkInInfo.actKey.equals("")) {
            //1.返回结果中有激活码
            activeCodeTextView.setText(checkInInfo.actKey);
            //有激活码需要缓存起来
            cacheActiveCode(checkInInfo.actKey);
        } else {
            //2.从缓存中读取激活码
            String code = loadCachedActiveCode();
            if (code != null && !code.equals("")) {
                activeCodeTextView.setText(code);
            } else {
                //缓存没有找到，提示到礼包界面查看礼包详情
                activeCodeTextView.setText("请到我的礼包界面查看礼包详情");
                // With no code to copy, the copy button is hidden.
                copyBtnTextView.setVisibility(View.GONE);
            }
        }

        copyBtnTextView.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                String tipMsg = "复制失败";
                // Copies whatever the code view shows, which is the reply's code or the saved one.
                if (copyToClipboard(getActivity(), activeCodeTextView.getText().toString())) {
                    tipMsg = "复制成功";
                }
                Toast.makeText(getActivity(), tipMsg, Toast.LENGTH_SHORT).show();
            }
        });

        for (int i = 0; i < 7; i++) {
            AppImageLoader.getInstance().displayImage(checkInInfo.stages[i].iconUrl, imgViews[i]);
            descTextViews[i].setText(checkInInfo.stages[i].stageName);
        }

        //获取添加TIP尺寸
        tipView.measure(0, 0);
        int tipViewWidth = tipView.getMeasuredWidth();
        int tipViewHeight = tipView.getMeasuredHeight();
        //设置添加的TIP位置
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(tipViewWidth, tipViewHeight);
        // The panel's top sits at one third of the container height.
        tipLayoutParams.leftMargin = (width - tipViewWidth) / 2;
        tipLayoutParams.topMargin = containerSize[1] / 3;
        mContentLayer2.addView(tipView, tipLayoutParams);

        //创建放大的礼包
        ImageView giftBagImageView = new ImageView(activity);
        giftBagImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams giftBagLayoutParams = new RelativeLayout.LayoutParams(stageSizes[7][0], stageSizes[7][1]);
        giftBagLayoutParams.leftMargin = stagePositions[7][0];
        giftBagLayoutParams.topMargin = stagePositions[7][1];
        mAnimLayer.addView(giftBagImageView, giftBagLayoutParams);
        giftBagImageView.setImageResource(R.drawable.sign_in_gift_bag);

        // The copy is moved so that it ends just above the panel. Example with 1080x1600: the bag
        // is 199 px with top 61, target = 533 - 199 = 334, and the shift is 334 - (61 + 99) = 174.
        // Scaling to 2x happens together with the move.
        int targetTopMargin = containerSize[1] / 3 - stageSizes[7][1];
        ObjectAnimator giftBagMoveAnimY0 = ObjectAnimator.ofFloat(giftBagImageView, "translationY", targetTopMargin - (stagePositions[7][1] + stageSizes[7][1] / 2));
        ObjectAnimator giftBagScaleAnimX0 = ObjectAnimator.ofFloat(giftBagImageView, "scaleX", 2.0f);
        ObjectAnimator giftBagScaleAnimY0 = ObjectAnimator.ofFloat(giftBagImageView, "scaleY", 2.0f);
        ObjectAnimator contentLayer2AlphaAnim0 = ObjectAnimator.ofFloat(mContentLayer2, "alpha", 0f, 1f);

        AnimatorSet giftBagAnimSet = new AnimatorSet();
        giftBagAnimSet.playTogether(giftBagMoveAnimY0,
                giftBagScaleAnimX0,
                giftBagScaleAnimY0,
                contentLayer2AlphaAnim0);
        giftBagAnimSet.setDuration(1000);
        giftBagAnimSet.addListener(new AnimatorListenerAdapter() {
            // The layers are shown and the original bag hidden when the animation starts, so only
            // the enlarging copy is seen.
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimLayer.setVisibility(View.VISIBLE);
                mContentLayer2.setVisibility(View.VISIBLE);
                giftBagView.setVisibility(View.GONE);
            }
        });
        giftBagAnimSet.start();
    }

    /**
     * Keys the saved code by user and game; with no logged-in user the user part is empty, for
     * example the prefix followed by "__" and the game code.
     */
    private String buildCacheKey() {
        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        String userId = currentUser != null ? currentUser.userId : "";
        return String.format("check_in_game_actvie_code_cache_key_%s_%s", userId, gameCode);
    }

    /**
     * Shows the server's message as a centred pop-in tip over the error layout.
     */
    private void showErrorTip(String msg) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tipView = inflater.inflate(R.layout.fragment_sign_in__error_tip_view, mContentLayer, false);
        TextView msgTextView = (TextView) tipView.findViewById(R.id.msg);
        msgTextView.setText(msg);
        showFadeInView(tipView);
    }

    /**
     * Puts the loading view into state 1, asks LoginManager for a user, and sends the sign-in
     * request for gameCode as that user. A failure or logout reaches showLoadError.
     */
    private void requestCheckInData() {
        mLoadingView.setState(1);
        LoginManager.getInstance().ensureLogin(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(final LoginUser user) {
                sendRequest(new NieAppRequest<>(
                                1,
                                ApiUrls.Endpoints.getSignInUrl(gameCode),
                                null,
                                ActivityState.class,
                                new Response.Listener<ActivityState>() {
                                    @Override
                                    public void onResponse(ActivityState activityState) {
                                        // Only the status "ok" counts as success; any other status
                                        // still lays out the screen and shows the server's message
                                        // over a greyed layout.
                                        if ("ok".equals(activityState.status)) {
                                            checkInInfo = activityState;
                                            long serverTime = ServerTime.getInstance().getServerTime();
                                            // Records the server time of this check-in for the
                                            // user and game.
                                            SigninRecordStore.getInstance().putCheckInTime(user.userId, gameCode, String.valueOf(serverTime));
                                            computeLayout();
                                            buildStageViews();
                                            playResultAnimation();
                                        } else {
                                            mLoadingView.setState(0);
                                            computeLayout();
                                            showErrorLayout(activityState.message);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // ErrorToaster turns the Volley error into text for the loading
                                // view; the retry click set in onSelectedChanged calls this method
                                // again.
                                showLoadError(new ErrorToaster(getActivity()).getErrorMessage(volleyError));
                            }
                        }
                ).setLoginUser(user));
            }

            @Override
            public void onLogout() {
                // A null message makes showLoadError use the login-failure text.
                showLoadError(null);
            }
        });
    }

    /**
     * Grows and fades the current flag in from nothing over 500 ms. It is made visible at start
     * because buildStageViews hid it when this request signed in.
     */
    private AnimatorSet createFlagAppearAnimator() {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(currentFlagView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(currentFlagView, "scaleY", 0.0f, 1.0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(currentFlagView, "alpha", 0.0f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        animSet.setDuration(500);
        animSet.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                currentFlagView.setVisibility(View.VISIBLE);
            }
        });
        return animSet;
    }

    /**
     * Picks one of the end states from progress and result. With progress 7 and no new sign-in,
     * the reward panel replaces the track at once. Otherwise the track fades in over 500 ms and
     * then: with progress below 7 and result true, the earned icon flies; with progress below 7
     * and result false, a tip appears; with progress 7, the reward panel appears 500 ms later.
     */
    private void playResultAnimation() {
        // 已签满7次且本次未签到成功时，直接显示全部完成的界面
        if (checkInInfo.progress == 7 && !checkInInfo.result) {
            showRewardDirect();
        } else {
            mLoadingView.setState(0);
            ObjectAnimator contentFadeInAnim = ObjectAnimator.ofFloat(mContentLayer, "alpha", 0f, 1f);
            contentFadeInAnim.setDuration(500);
            contentFadeInAnim.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(checkInInfo.progress < 7){
                        if (checkInInfo.result) {
                            final AnimImageView imgView = new AnimImageView(activity);
                            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // The flying copy is built only once its image has loaded through
                            // imageOptions, so the stage animation and the tip that follows it
                            // start after the load completes.
                            AppImageLoader.getInstance().displayImage(
                                    checkInInfo.stages[checkInInfo.progress - 1].iconUrl,
                                    imgView,
                                    imageOptions,
                                    new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            playStageAnimation(checkInInfo.progress - 1, imgView);
                                        }
                                    }
                            );
                        } else {
                            showSignInTip();
                        }
                    }else {
                        // 显示全部成功动画
                        mContentLayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAllSignedTip();
                            }
                        }, 500);
                    }
                }
            });
            contentFadeInAnim.start();
        }
    }

    /**
     * Scales the view from its current size up to 1.5 times over 500 ms and does not scale it
     * back; the flight that follows shrinks it.
     */
    private AnimatorSet createPulseAnimator(View view) {
        ObjectAnimator scale1 = ObjectAnimator.ofFloat(view, "scaleX", 1.5f);
        ObjectAnimator scale2 = ObjectAnimator.ofFloat(view, "scaleY", 1.5f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scale1, scale2);
        animSet.setDuration(500);
        return animSet;
    }

    // 错误时的视图：背景、灰色礼包、分割区和错误提示
    private void showErrorLayout(String errorMsg) {
        //创建背景
        ImageView bgImgView = new ImageView(activity);
        bgImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(giftBagBounds[2], giftBagBounds[3]);
        bgLayoutParams.leftMargin = giftBagBounds[0];
        bgLayoutParams.topMargin = giftBagBounds[1];
        mContentLayer.addView(bgImgView, bgLayoutParams);
        bgImgView.setImageResource(R.drawable.bg_checkin_path);

        //创建礼包
        AnimImageView giftBagImgView = new AnimImageView(activity);
        giftBagImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams giftImgLayoutParams = new RelativeLayout.LayoutParams(stageSizes[7][0], stageSizes[7][1]);
        giftImgLayoutParams.leftMargin = stagePositions[7][0];
        giftImgLayoutParams.topMargin = stagePositions[7][1];
        mContentLayer.addView(giftBagImgView, giftImgLayoutParams);
        giftBagImgView.setImageResource(R.drawable.sign_in_gift_bag);
        // 将图片颜色过滤成灰色
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        giftBagImgView.setColorFilter(cf);

        // 插入分割区
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dividerView = inflater.inflate(R.layout.fragment_sign_in__divider_view, mContentLayer, false);
        View signNumContainer = dividerView.findViewById(R.id.sign_num_container);
        ShapeDrawable signNumBgDrawable = new ShapeDrawable(new OvalShape());
        signNumBgDrawable.setColorFilter(getResources().getColor(R.color.accent_secondary), PorterDuff.Mode.SRC_ATOP);
        ViewUtils2.setBackgroundCompat(signNumContainer, signNumBgDrawable);
        //获取分割区尺寸
        dividerView.measure(0, 0);
        int dividerViewWidth = containerSize[0];
        int dividerViewHeight = dividerView.getMeasuredHeight();
        //设置分割区位置
        RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(dividerViewWidth, dividerViewHeight);
        dividerLayoutParams.leftMargin = 0;
        dividerLayoutParams.topMargin = (int) (containerSize[1] * dividerYRatio - dividerViewHeight / 2);
        mContentLayer.addView(dividerView, dividerLayoutParams);

        // 插入错误提示
        showErrorTip(errorMsg);
    }

    /**
     * One linear 1000 ms fraction v drives both views. scaleRatio = 1.5 * sqrt(2v) * (1 - v)^0.7
     * is 0 at both ends and peaks near v = 0.42 at about 0.94. At v = 0.5 it is about 0.92, giving
     * a bag scale of 1.37 by 1.28. The shine alpha (1 - cos 4πv) / 2 flashes twice, fully at v =
     * 0.25 and 0.75, and its rotation follows scaleRatio up to about 10.6 degrees.
     */
    private Animator createGiftShineAnimator(final AnimImageView giftBagImageView, final AnimImageView giftShineView) {
        ValueAnimator animation = ValueAnimator.ofFloat(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                float scaleRatio = (float) (1.5 * Math.pow(2.0 * value, 0.5) * Math.pow(1.0f - value, 0.7));
                giftBagImageView.setScaleX(1.0f + scaleRatio * 0.4f);
                giftBagImageView.setScaleY(1.0f + scaleRatio * 0.3f);

                float alphaFraction = 2.0f * value;
                float alphaRatio = (float) ((1.0f - Math.cos(2.0f * alphaFraction * 3.141592653589793f)) / 2.0f);
                ViewUtils2.setImageAlphaCompat(giftShineView, (int) (alphaRatio * 255));
                giftShineView.setRotation(scaleRatio * 11.25f);
            }
        });
        return animation;
    }

    /**
     * An image view with a public setLocation, so an ObjectAnimator can move it through the
     * "location" property by its centre point.
     */
    static class AnimImageView extends AppCompatImageView {

        public AnimImageView(Context context) {
            super(context);
        }

        public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        // 由 ObjectAnimator 通过属性名 "location" 调用
        public void setLocation(BezierCurve p) {
            // Converts a centre point into a top-left position by subtracting half the view's
            // current size.
            this.setX(p.pointX - getWidth() / 2);
            this.setY(p.pointY - getHeight() / 2);
        }
    }

    /**
     * One animated value: the point in pointX/pointY plus the two control points of the curve that
     * leads to it.
     */
    class BezierCurve {
        public float pointX;
        public float pointY;
        public float controlX1;
        public float controlY1;
        public float controlX2;
        public float controlY2;

        public BezierCurve(float pointX, float pointY,
                           float controlX1, float controlY1,
                           float controlX2, float controlY2) {
            super();
            this.pointX = pointX;
            this.pointY = pointY;
            this.controlX1 = controlX1;
            this.controlY1 = controlY1;
            this.controlX2 = controlX2;
            this.controlY2 = controlY2;
        }
    }

    /**
     * Computes a cubic Bezier from the start point to the end point, using the end value's two
     * control points. At t = 0.5 the weights are 1/8, 3/8, 3/8, 1/8.
     */
    class BezierEvaluator implements TypeEvaluator {
        public BezierCurve interpolate(float t,
                                       BezierCurve startValue,
                                       BezierCurve endValue) {
            float timeLeft = 1.0f - t;
            float pointX = timeLeft * timeLeft * timeLeft * startValue.pointX
                    + 3 * timeLeft * timeLeft * t * endValue.controlX1
                    + 3 * timeLeft * t * t * endValue.controlX2
                    + t * t * t * endValue.pointX;
            float pointY = timeLeft * timeLeft * timeLeft * startValue.pointY
                    + 3 * timeLeft * timeLeft * t * endValue.controlY1
                    + 3 * timeLeft * t * t * endValue.controlY2
                    + t * t * t * endValue.pointY;
            // The result carries the start value's control points, but setLocation reads only
            // pointX and pointY.
            return new BezierCurve(pointX, pointY, startValue.controlX1, startValue.controlY1, startValue.controlX2, startValue.controlY2);
        }

        @Override
        public Object evaluate(float fraction, Object p0, Object p1) {
            return interpolate(fraction, (BezierCurve) p0, (BezierCurve) p1);
        }
    }

    /**
     * Flies a view from the centre of stage index to the centre of the bag in 700 ms, shrinking it
     * to half and fading it out on the way. Example with index 2 on 1080x1600: the controls are
     * (648, 720) and (648, 240).
     */
    private AnimatorSet createFlyToGiftAnimator(View imageView, int index) {

        BezierCurve p0 = new BezierCurve(
                stagePositions[index][0] + stageSizes[index][0] / 2,
                stagePositions[index][1] + stageSizes[index][1] / 2,
                containerSize[0] * curveCtrl1Ratios[index][0],
                containerSize[1] * curveCtrl1Ratios[index][1],
                containerSize[0] * curveCtrl2Ratios[index][0],
                containerSize[1] * curveCtrl2Ratios[index][1]
        );

        // p0 and p1 hold the same control points, so the evaluator gets the same curve whichever
        // value it takes them from.
        BezierCurve p1 = new BezierCurve(
                stagePositions[7][0] + stageSizes[7][0] / 2,
                stagePositions[7][1] + stageSizes[7][1] / 2,
                containerSize[0] * curveCtrl1Ratios[index][0],
                containerSize[1] * curveCtrl1Ratios[index][1],
                containerSize[0] * curveCtrl2Ratios[index][0],
                containerSize[1] * curveCtrl2Ratios[index][1]
        );

        ObjectAnimator shrinkXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f);
        ObjectAnimator shrinkYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f);
        // ofObject looks for setLocation on the view's runtime class, so the view passed here must
        // be an AnimImageView.
        ObjectAnimator pathAnim = ObjectAnimator.ofObject(imageView, "location", new BezierEvaluator(), p0, p1);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(shrinkXAnim, shrinkYAnim, alphaAnim, pathAnim);
        animSet.setDuration(700);
        return animSet;
    }

    // 按未完成的比例把图片上部处理成灰色
    private Bitmap toGrayscaleProgress(Bitmap bitmap, int currentProgress, int fullProgress) {
        // A full bar returns the input itself without recycling it.
        if (currentProgress == fullProgress) {
            return bitmap;
        }
        int width, height;
        height = bitmap.getHeight();
        width = bitmap.getWidth();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < height; i++) {
            for (int k = 0; k < width; k++) {
                int color = pixels[width * i + k];
                int alpha = Color.alpha(color);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                // The row limit is recomputed for each pixel but depends only on the arguments.
                if (i < (int) ((float) height * (fullProgress - currentProgress) / fullProgress)) {
                    // Grey is roughly the average of the three channels, with alpha kept.
                    int gray = (int) (0.33 * (red + green + blue));
                    red = gray;
                    green = gray;
                    blue = gray;
                }
                if (red > 255) {
                    red = 255;
                }
                if (green > 255) {
                    green = 255;
                }
                if (blue > 255) {
                    blue = 255;
                }
                pixels[width * i + k] = Color.argb(alpha, red, green, blue);
            }
        }
        bmpGrayscale.setPixels(pixels, 0, width, 0, 0, width, height);
        // The source is recycled once copied, so a caller must not use the bitmap it passed in
        // after this returns.
        bitmap.recycle();
        return bmpGrayscale;
    }

    /**
     * Places the loaded icon copy over stage index in mAnimLayer, then plays pulse, flight, bag
     * shine and flag appearance one after another, about 2.7 s in all. The real icon is hidden
     * when the set starts, and showSignInTip runs when it ends.
     */
    private void playStageAnimation(int index, final AnimImageView imgView) {

        //获取进度点
        int width = stageSizes[index][0];
        int height = stageSizes[index][1];
        int leftMargin = stagePositions[index][0];
        int topMargin = stagePositions[index][1];

        // 创建动画图片
        RelativeLayout.LayoutParams stampImgLayoutParams = new RelativeLayout.LayoutParams(width, height);
        stampImgLayoutParams.leftMargin = leftMargin;
        stampImgLayoutParams.topMargin = topMargin;
        mAnimLayer.addView(imgView, stampImgLayoutParams);
        mAnimLayer.setVisibility(View.VISIBLE);

        AnimatorSet stampPulseAnim = createPulseAnimator(imgView);
        AnimatorSet stageFlyToBagAnim = createFlyToGiftAnimator(imgView, index);
        Animator giftShineAnimator = createGiftShineAnimator(giftBagView, giftShineView);
        AnimatorSet tipFadeInAnim = createFlagAppearAnimator();

        final AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(stampPulseAnim, stageFlyToBagAnim, giftShineAnimator, tipFadeInAnim);

        animSet.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showSignInTip();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                currentStageView.setVisibility(View.GONE);
            }
        });

        // Posting through the stage view starts the set on the UI thread 200 ms after the copy was
        // added.
        currentStageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animSet.start();
            }
        }, 200);
    }

    /**
     * Centres the view in the container and pops it in from scale 0 over 400 ms with a slight
     * overshoot. A click is accepted only once the pop-in ends; the first click removes the
     * listener and fades the view to alpha 0 over 500 ms, leaving it attached.
     */
    private void showFadeInView(final View view) {
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        //设置添加的TIP位置
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(width, height);
        tipLayoutParams.leftMargin = (containerSize[0] - width) / 2;
        tipLayoutParams.topMargin = (containerSize[1] - height) / 2;
        mContentLayer.addView(view, tipLayoutParams);

        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f)
        );
        animSet.setDuration(400);

        animSet.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        view.setOnClickListener(null);
                        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 0f);
                        fadeOutAnim.setDuration(500);
                        fadeOutAnim.start();
                    }
                });
            }
        });

        animSet.setInterpolator(new OvershootInterpolator(0.7f));
        animSet.start();
    }

    /**
     * A null message means the login did not succeed.
     */
    private void showLoadError(String msg) {
        if (msg == null) {
            msg = "登录失败";
        }
        mLoadingView.setFailed(msg);
    }

    /**
     * Reads the size of mContentLayer and derives every px size and position from the ratio
     * tables; a zero size gives zero-sized views. Both result paths of the request call it before
     * building views.
     */
    private void computeLayout() {
        WindowUtils.ViewLocation viewLocation = WindowUtils.getViewLocation(activity, mContentLayer);

        containerSize[0] = viewLocation.width;
        containerSize[1] = viewLocation.height;

        for (int i = 0; i < 8; i++) {
            stageSizes[i][0] = (int) (stageSizeRatios[i] * containerSize[0]);
            // Height copies width, keeping stages square on any aspect ratio.
            stageSizes[i][1] = stageSizes[i][0];
        }

        for (int i = 0; i < 8; i++) {
            // The ratio gives the centre, so half the size is subtracted to get the top-left
            // margin. Example: 283 - 72 = 211 for stage 1 at width 1080.
            stagePositions[i][0] = (int) (stagePositionRatios[i][0] * containerSize[0]) - stageSizes[i][0] / 2;
            stagePositions[i][1] = (int) (stagePositionRatios[i][1] * containerSize[1]) - stageSizes[i][1] / 2;
        }

        giftBagBounds[0] = (int) (dividerRatios[0] * containerSize[0]);
        giftBagBounds[1] = (int) (dividerRatios[1] * containerSize[1]);
        giftBagBounds[2] = (int) (dividerRatios[2] * containerSize[0]);
        giftBagBounds[3] = (int) (dividerRatios[3] * containerSize[1]);
    }

    /**
     * Starts the first load, and wires up retry, only on the first selection; later selections do
     * nothing.
     */
    @Override
    public void onSelectedChanged(boolean newSelected) {
        if (newSelected && pendingLoad) {
            pendingLoad = false;

            mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    requestCheckInData();
                }
            });

            requestCheckInData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game code comes from the fragment arguments under "game_code" and is used in the
        // request URL and the saved-code key.
        gameCode = getArguments().getString("game_code");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept for the view-building methods, which run from callbacks long after
        // this call.
        activity = getActivity();

        final View view = inflater.inflate(R.layout.fragment_sign_in_sign_in, container, false);
        ButterKnife.bind(this, view);
        // The loading view stays in state 1 until a reply arrives.
        mLoadingView.setState(1);

        return view;
    }

    /**
     * Puts the text on the system clipboard as plain text labelled 礼包激活码. Any exception, including
     * a null service, is reported as false, and the caller shows a toast for either outcome.
     */
    public boolean copyToClipboard(final Context context, final String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("礼包激活码", text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the same reward panel as showAllSignedTip, but without the track: the bag copy is set
     * straight to its final move and 2x scale. A 300 ms cross-fade then swaps the loading view for
     * the panel. Used when all seven were already reached and this request did not sign in.
     */
    void showRewardDirect(){
        //在这之前已经完成过签到了，直接显示签到完成后的界面
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tipView = inflater.inflate(R.layout.fragment_sign_in__all_signed_tip_view, mContentLayer2, false);

        int width = containerSize[0];

        final TextView titleTextView = (TextView) tipView.findViewById(R.id.text1);
        final TextView activeCodeTextView = (TextView) tipView.findViewById(R.id.active_code);
        final TextView copyBtnTextView = (TextView) tipView.findViewById(R.id.copy_btn);
        ImageView[] imgViews = new ImageView[7];
        TextView[] descTextViews = new TextView[7];

        imgViews[0] = (ImageView) tipView.findViewById(R.id.img_1);
        imgViews[1] = (ImageView) tipView.findViewById(R.id.img_2);
        imgViews[2] = (ImageView) tipView.findViewById(R.id.img_3);
        imgViews[3] = (ImageView) tipView.findViewById(R.id.img_4);
        imgViews[4] = (ImageView) tipView.findViewById(R.id.img_5);
        imgViews[5] = (ImageView) tipView.findViewById(R.id.img_6);
        imgViews[6] = (ImageView) tipView.findViewById(R.id.img_7);
        descTextViews[0] = (TextView) tipView.findViewById(R.id.desc_1);
        descTextViews[1] = (TextView) tipView.findViewById(R.id.desc_2);
        descTextViews[2] = (TextView) tipView.findViewById(R.id.desc_3);
        descTextViews[3] = (TextView) tipView.findViewById(R.id.desc_4);
        descTextViews[4] = (TextView) tipView.findViewById(R.id.desc_5);
        descTextViews[5] = (TextView) tipView.findViewById(R.id.desc_6);
        descTextViews[6] = (TextView) tipView.findViewById(R.id.desc_7);

        //激活码有两种情况：
        //1.返回结果中有激活码：直接显示，不需要读缓存
        //2.返回结果中没有激活码：读缓存，缓存没有找到则提示“请到我的礼包界面查看礼包详情”
        if (checkInInfo.result) {
            titleTextView.setText("您已获得限量版礼包！");
        } else {
            titleTextView.setText("恭喜您获得限量版礼包！");
        }

        if (checkInInfo.actKey != null && !checkInInfo.actKey.equals("")) {
            //1.返回结果中有激活码
            activeCodeTextView.setText(checkInInfo.actKey);
            //有激活码需要缓存起来
            cacheActiveCode(checkInInfo.actKey);
        } else {
            //2.从缓存中读取激活码
            String code = loadCachedActiveCode();
            if (code != null && !code.equals("")) {
                activeCodeTextView.setText(code);
            } else {
                //缓存没有找到，提示到礼包界面查看礼包详情
                activeCodeTextView.setText("请到我的礼包界面查看礼包详情");
                copyBtnTextView.setVisibility(View.GONE);
            }
        }

        copyBtnTextView.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                String tipMsg = "复制失败";
                if (copyToClipboard(getActivity(), activeCodeTextView.getText().toString())) {
                    tipMsg = "复制成功";
                }
                Toast.makeText(getActivity(), tipMsg, Toast.LENGTH_SHORT).show();
            }
        });

        for (int i = 0; i < 7; i++) {
            AppImageLoader.getInstance().displayImage(checkInInfo.stages[i].iconUrl, imgViews[i]);
            descTextViews[i].setText(checkInInfo.stages[i].stageName);
        }

        //获取添加TIP尺寸
        tipView.measure(0, 0);
        int tipViewWidth = tipView.getMeasuredWidth();
        int tipViewHeight = tipView.getMeasuredHeight();
        //设置添加的TIP位置
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(tipViewWidth, tipViewHeight);
        tipLayoutParams.leftMargin = (width - tipViewWidth) / 2;
        tipLayoutParams.topMargin = containerSize[1] / 3;
        mContentLayer2.addView(tipView, tipLayoutParams);

        //创建放大的礼包
        ImageView giftBagImageView = new ImageView(activity);
        giftBagImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams giftBagLayoutParams = new RelativeLayout.LayoutParams(stageSizes[7][0], stageSizes[7][1]);
        giftBagLayoutParams.leftMargin = stagePositions[7][0];
        giftBagLayoutParams.topMargin = stagePositions[7][1];
        mAnimLayer.addView(giftBagImageView, giftBagLayoutParams);
        giftBagImageView.setImageResource(R.drawable.sign_in_gift_bag);

        int targetTopMargin = containerSize[1] / 3 - stageSizes[7][1];
        // Same shift as the animated version in showAllSignedTip, applied at once.
        giftBagImageView.setTranslationY(targetTopMargin - (stagePositions[7][1] + stageSizes[7][1] / 2));
        giftBagImageView.setScaleX(2.0f);
        giftBagImageView.setScaleY(2.0f);

        final ObjectAnimator contentLayer2AnimA0 = ObjectAnimator.ofFloat(mContentLayer2, "alpha", 0f, 1f);
        final ObjectAnimator contentLayer2AnimA1 = ObjectAnimator.ofFloat(mLoadingView, "alpha", 1f, 0f);
        AnimatorSet giftBagAnimSet = new AnimatorSet();
        giftBagAnimSet.playTogether(
                contentLayer2AnimA0,
                contentLayer2AnimA1
        );
        giftBagAnimSet.setDuration(300);
        giftBagAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At start the loading view goes to state 0 and the track layer is removed from
                // view, so only the panel and the bag copy remain.
                mLoadingView.setState(0);
                mAnimLayer.setVisibility(View.VISIBLE);
                mContentLayer.setVisibility(View.GONE);
                mContentLayer2.setVisibility(View.VISIBLE);
            }
        });
        giftBagAnimSet.start();
    }

}
