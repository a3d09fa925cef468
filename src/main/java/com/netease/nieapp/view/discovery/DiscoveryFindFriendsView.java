/*
 * A vertical LinearLayout block that inflates its own child layout into itself and fills its view
 * fields with Butter Knife. It then loads the shared avatar image options and sets the text and
 * colour of the encounter label. A DiscoveryAdapter.RequestCallback can be stored through
 * setAddNetworkInterface.
 */
package com.netease.nieapp.view.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.DiscoveryAdapter;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.OverlapTextView;
import com.netease.nieapp.widget.AppImageLoader;

import java.util.ArrayList;

public class DiscoveryFindFriendsView extends LinearLayout{
    @Bind(R.id.root)
    View mRoot;
    @Bind(R.id.encounter_label)
    DiscoveryLabelView mEncounterLabelView;
    @Bind(R.id.encounter)
    View mEncounterContainer;
    @Bind(R.id.encounter_avatar)
    HeadIconImageView mEncounterAvatar;
    @Bind(R.id.encounter_greetings)
    OverlapTextView mEncounterGreetingsTextView;
    @Bind(R.id.encounter_nickname)
    OverlapTextView mEncounterNicknameTextView;
    @Bind(R.id.encounter_nickname_greetings)
    View mEncounterNicknameGreetingsView;

    private DisplayImageOptions imageOptions;
    private DiscoveryAdapter.RequestCallback addNetworkInterface;
    /**
     * Static, so one list is shared by every instance in the process; 128 is only the starting
     * capacity.
     */
    private static ArrayList<String> recentGreetings = new ArrayList<>(128);

    private User user = null;
    private boolean encounterVisible = false;
    private boolean nicknameVisible = false;
    private boolean greetingsVisible = false;
    private boolean selected = false;

    /**
     * Only this three-argument constructor is declared, and it runs all setup through init.
     */
    public DiscoveryFindFriendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflation must come before ButterKnife.bind, because bind looks up the views among the
        // children added here.
        inflate(context, R.layout.discovery_find_friends_block, this);
        ButterKnife.bind(this);
        imageOptions = AppImageLoader.getInstance().getAvatarOptions();

        // Uses a fixed label text and reads its colour from resources.
        mEncounterLabelView.setLabel("求交往", getResources().getColor(R.color.discovery__encounter_label));
    }

    public void setAddNetworkInterface(DiscoveryAdapter.RequestCallback i){
        addNetworkInterface = i;
    }
}
