/*
 * Holds the views of one row in a flower ranking list and fills them from a FlowerBoard entry. The
 * constructor binds the annotated views with ButterKnife and stores the holder as the row view's
 * tag. bind then resets the row, shows the crown layout for the first three positions or the
 * avatar layout for the rest, and fills game icons, manifesto, nickname and flower count. It also
 * wires the send-flower and row click handlers, and reads FlowerBoardFragment's static
 * animatingMove and animatingPosition fields to hide the row being moved.
 */
package com.netease.nieapp.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.adnansm.timelytextview.TimelyDigitsView;
import com.netease.nieapp.R;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.FlowerSendFromBoardEvent;
import com.netease.nieapp.analytics.event.FrUserHomePageEvent;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.flowerboard.FlowerBoard;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;

import java.util.List;
import java.util.Locale;

public class FlowerBoardFragment$FlowerBoardViewHolder {

    public View itemView;
    @Bind(R.id.rank) TextView rank;
    @Bind(R.id.crown_type_area) View crownTypeArea;
    @Bind(R.id.crown_img) ImageView crownImage;
    @Bind(R.id.avatar_type_area) View avatarTypeArea;
    @Bind(R.id.game_icons_container) View gameIconContainer;
    /**
     * Four icon slots; bind shows up to four games and leaves unused slots invisible.
     */
    @Bind({R.id.game_icon1, R.id.game_icon2, R.id.game_icon3, R.id.game_icon4})
    List<ImageView> gameIcons;
    @Bind(R.id.manifesto_text) TextView manifesto;
    @Bind(R.id.nickname) TextView nickname;
    @Bind(R.id.send_flower_btn) Button sendFlowerBtn;
    @Bind(R.id.flower_count)
    TimelyDigitsView flowerCount;
    @Bind(R.id.flower_image)
    ImageView flowerImage;
    /**
     * In each two-view list, index 0 belongs to the crown layout and index 1 to the avatar layout.
     */
    @Bind({R.id.avatar1, R.id.avatar2}) List<HeadIconImageView> avatars;
    @Bind({R.id.avatar_info1, R.id.avatar_info2}) List<View> avatarInfos;
    @Bind({R.id.img_number1, R.id.img_number2}) List<TextView> imageNumbers;
    @Bind({R.id.image_audio_divider1, R.id.image_audio_divider2}) List<View> dividers;
    @Bind({R.id.audio_icon1, R.id.audio_icon2}) List<View> audioIcons;

    public FlowerBoardFragment$FlowerBoardViewHolder(View itemView) {
        // The annotated fields are only filled after this call, so it must run before anything
        // touches them.
        ButterKnife.bind(this, itemView);

        this.itemView = itemView;
        // Setting the tag lets the holder be recovered from the row view alone.
        itemView.setTag(this);
    }

    /**
     * position is zero-based, and listener may be null, in which case a send-flower click does
     * nothing.
     */
    public void bind(final FlowerBoard board, final int position,
            final FlowerClickListener listener, boolean firstTimeBind) {
        // These resets undo any fade or slide left on a reused row view.
        itemView.setAlpha(1.0f);
        itemView.setTranslationY(0);
        // Position 0 shows "1". Locale.ENGLISH keeps the digits ASCII.
        rank.setText(String.format(Locale.ENGLISH, "%d", position + 1));

        // Positions 0, 1 and 2, which are ranks 1 to 3, use the crown layout.
        if (position <= 2) {
            crownTypeArea.setVisibility(View.VISIBLE);
            avatarTypeArea.setVisibility(View.GONE);

            switch (position) {
                case 0:
                    crownImage.setImageResource(R.drawable.ic_crown_gold);
                    break;
                case 1:
                    crownImage.setImageResource(R.drawable.ic_crown_silver);
                    break;
                case 2:
                    crownImage.setImageResource(R.drawable.ic_crown_copper);
                    break;
            }

            AppImageLoader.getInstance().load(
                    ImageUrls.avatarUrl(board.user.avatarUrl),
                    avatars.get(0),
                    AppImageLoader.getInstance().getDefaultOptions());

            imageNumbers.get(0).setText(String.valueOf(board.userImagesCount));
            // Without audio, both the divider and the audio icon are removed from the layout.
            if (board.user.audio == null) {
                dividers.get(0).setVisibility(View.GONE);
                audioIcons.get(0).setVisibility(View.GONE);
            } else {
                dividers.get(0).setVisibility(View.VISIBLE);
                audioIcons.get(0).setVisibility(View.VISIBLE);
            }

        } else {
            crownTypeArea.setVisibility(View.GONE);
            avatarTypeArea.setVisibility(View.VISIBLE);

            AppImageLoader.getInstance().load(
                    ImageUrls.avatarUrl(board.user.avatarUrl),
                    avatars.get(1),
                    AppImageLoader.getInstance().getDefaultOptions());
            imageNumbers.get(1).setText(String.valueOf(board.userImagesCount));
            if (board.user.audio == null) {
                dividers.get(1).setVisibility(View.GONE);
                audioIcons.get(1).setVisibility(View.GONE);
            } else {
                dividers.get(1).setVisibility(View.VISIBLE);
                audioIcons.get(1).setVisibility(View.VISIBLE);
            }
        }

        // With no games, the whole icon container is hidden.
        if (board.games.size() == 0) {
            gameIconContainer.setVisibility(View.GONE);
        } else {
            // Every slot uses the first icon's layout size when building its image URL, so all
            // four slots are assumed to be the same size.
            ViewGroup.LayoutParams layoutParams = gameIcons.get(0).getLayoutParams();
            int i = 0;
            // i carries over into the next loop. With two games, slots 0 and 1 are loaded and
            // slots 2 and 3 become invisible, so they keep their space.
            for (; i < board.games.size() && i < 4; i++) {
                ImageView gameIconImg = gameIcons.get(i);
                gameIconImg.setVisibility(View.VISIBLE);
                String gameIconUrl = ImageUrls.gameIconUrl(board.games.get(i).id, layoutParams.width, layoutParams.height);
                AppImageLoader.getInstance().load(gameIconUrl, gameIconImg);
            }
            for (; i < 4; i++) {
                ImageView gameIconImg = gameIcons.get(i);
                gameIconImg.setVisibility(View.INVISIBLE);
            }

            gameIconContainer.setVisibility(View.VISIBLE);
        }

        // A null or empty manifesto hides the text view.
        if (TextUtils.isEmpty(board.user.manifesto)) {
            manifesto.setVisibility(View.GONE);
        } else {
            EmojiUtils.render(manifesto, board.user.manifesto);
            manifesto.setVisibility(View.VISIBLE);
        }

        nickname.setText(board.user.nickname);

        LoginUser user = LoginManager.getInstance().getUser();
        // On the logged-in user's own row, the button is disabled and its listener removed, so
        // they cannot send flowers to themselves.
        if (user != null && user.userId.equals(board.user.userId)) {
            sendFlowerBtn.setOnClickListener(null);
            sendFlowerBtn.setEnabled(false);
        } else {
            sendFlowerBtn.setEnabled(true);
            // Login is checked again at click time, because it can change after bind. When logged
            // out, an error toast built from a NetworkError is shown instead.
            sendFlowerBtn.setOnClickListener(new SafeClickListener() {
                @Override protected void onSafeClick(View v) {
                    if (!LoginManager.isLoggedIn()) {
                        new ErrorToaster(sendFlowerBtn.getContext()).show(new com.android.volley.NetworkError());
                    } else if (listener != null) {
                        AnalyticsTracker.trackEvent(new FlowerSendFromBoardEvent());
                        // Only the position is passed, so the listener must look up the entry
                        // itself.
                        listener.onFlowerClick(position);
                    }
                }
            });
        }

        // Only the first bind uses animateDigits with 250L. Later binds set the digits directly.
        if (firstTimeBind) {
            flowerCount.animateDigits(board.count, 250L);
        } else {
            flowerCount.setDigits(board.count);
        }

        // While the fragment animates a move, the row at animatingPosition stays invisible. Any
        // other row is made visible again, which also restores reused views.
        if (FlowerBoardFragment.animatingMove && position == FlowerBoardFragment.animatingPosition) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        // Clicking the row opens the user home page for this entry. avatars.get(0) serves only as
        // a source of a Context.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override protected void onSafeClick(View v) {
                AnalyticsTracker.trackEvent(new FrUserHomePageEvent());
                UserHomePageActivity.start(avatars.get(0).getContext(), board.user.userId, true);
            }
        });
    }
}
