/*
 * A centred header line for a flower ranking board. It switches among states (pending review,
 * certification prompt, login prompt, flower count with rank, and flower count without a place),
 * and each state sets coloured text and its own click action. initView fixes the padding, text
 * size, colour, gravity and background, and prepares a paint for a bottom divider that onDraw
 * adds. The construction context is kept so click handlers can cast it to FragmentActivity when
 * starting screens or login, so the view must be created with such a context.
 */
package com.netease.nieapp.view.flower;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.FlowerInfoActivity;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.TextViewUtils;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class FlowerBoardHeaderView extends AppCompatTextView {
    /**
     * The construction context, which every click handler in this class casts to FragmentActivity.
     */
    private Context activityContext;
    private Paint dividerPaint;
    private int dividerHeight;
    private int highlightColor;
    private int rankColor;



    public FlowerBoardHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        activityContext = context;
        Resources resources = getResources();
        int paddingV = resources.getDimensionPixelOffset(R.dimen.spacing_slightly_small);
        setPadding(0,paddingV,0,paddingV);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.text_small));
        setIncludeFontPadding(false);
        setTextColor(resources.getColor(R.color.fg_light_normal));
        setGravity(Gravity.CENTER);
        setBackgroundColor(resources.getColor(R.color.background_tab));
        setBackgroundResource(R.drawable.item_light_bg);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        // A divider height of zero turns off the bottom line in onDraw.
        dividerHeight = resources.getDimensionPixelSize(R.dimen.divider_width);
        dividerPaint.setColor(resources.getColor(R.color.divider_light));

        highlightColor = resources.getColor(R.color.accent);

        rankColor = resources.getColor(R.color.fg_critical);
        EmojiUtils.applyEmojiFilter(this);
    }

    public void showPendingReview()
    {
        setText("认证审核中，通过后参与排名");
        // The listener is cleared because an earlier state may have set one, and taps in this
        // state should do nothing.
        setOnClickListener(null);
    }

    public void showCertificationPrompt()
    {
        SpannableStringBuilder hint = new SpannableStringBuilder();
        hint.append("开通真人认证，即可竞争排名 ");
        // Only this trailing phrase gets the accent colour; the leading sentence keeps the default
        // text colour.
        Spannable spannableStr = new SpannableString("我要上榜");
        spannableStr.setSpan(new ForegroundColorSpan(highlightColor),0,spannableStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.append(spannableStr);
        setText(hint);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null User is passed, with the cast choosing the overload that takes a User.
                CertificationActivity.launchForUser((User)null, (FragmentActivity)activityContext);
            }
        });
    }

    public void showLoginPrompt()
    {
        String rawString
                = "登录看排名 "
                + "立即登录";
        Spannable spannableStr = new SpannableString(rawString);
        // The span covers only the second part. The first part is 5 characters plus a trailing
        // space (6), and the second is 4, so the span runs from 6 to 10.
        spannableStr.setSpan(
                new ForegroundColorSpan(highlightColor),
                "登录看排名 ".length(),
                "登录看排名 ".length() + "立即登录".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        TextViewUtils.setTextWithMetricRefresh(this, spannableStr);

        setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                LoginManager.getInstance().ensureLogin((FragmentActivity)activityContext, null);
            }
        });
    }

    public void showRank(int praiseCount ,int rank) {
        SpannableStringBuilder hint = new SpannableStringBuilder();
        hint.append("已获");
        // The count and the rank each get their own span in the rank colour. For example, 12
        // flowers and rank 3 read 已获12朵鲜花，第3名, with "12" and "3" coloured.
        Spannable spannableStr = new SpannableString(""+praiseCount);
        spannableStr.setSpan(new ForegroundColorSpan(rankColor),0,spannableStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.append(spannableStr);
        hint.append("朵鲜花，第");
        spannableStr = new SpannableString(rank+"");
        spannableStr.setSpan(new ForegroundColorSpan(rankColor),0,spannableStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.append(spannableStr);
        hint.append("名");
        setText(hint);

        setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Opens the flower info screen with the same argument, 1, that setNotOnBoard uses.
                FlowerInfoActivity.start((FragmentActivity)activityContext, 1);
            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bottom divider line
        if(dividerHeight != 0){
            // The rectangle is offset by the scroll position so the divider stays on the visible
            // bottom edge, dividerHeight pixels tall, when the text content is scrolled.
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            canvas.drawRect(scrollX, scrollY + getHeight() - dividerHeight, scrollX + getRight(), scrollY + getHeight(), dividerPaint);
        }
    }

    /**
     * Builds the same coloured count as showRank, but ends with a not-yet-on-the-board phrase
     * instead of a rank, and opens the same info screen on tap.
     */
    public void setNotOnBoard(int praiseCount) {
        SpannableStringBuilder hint = new SpannableStringBuilder();
        hint.append("已获");
        Spannable spannableStr = new SpannableString(praiseCount+"");
        spannableStr.setSpan(new ForegroundColorSpan(rankColor),0,spannableStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.append(spannableStr);
        hint.append("朵鲜花，登榜尚未成功");
        setText(hint);

        setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                FlowerInfoActivity.start((FragmentActivity)activityContext, 1);
            }
        });
    }

}
