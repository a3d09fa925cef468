/*
 * Shows recommended games and lets the user add the selected ones as regions, with a progress
 * button tracking the request. newInstance puts the game list into the arguments, onCreateView
 * binds the views, reads the list back and builds the adapter in setupViews. Adding moves the UI
 * into progress and sends the selected game codes 600 ms later. A matching status completes the
 * button and broadcasts a region change 600 ms after that, while a mismatch or an error returns
 * the idle state through resetAddButton.
 */
package com.netease.nieapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import android.support.annotation.Nullable;

import text.codec.StringDecoder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.SelectRegionActivity;
import com.netease.nieapp.adapter.RecommendGameListAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.network.ProfileListPostRequest;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.LoginManager;

import java.util.ArrayList;

public class EmptyRegionViewFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and unusable before that call.
     */
    @Bind(R.id.add_region_btn) NieCircularProgressButton mAddRegionButton;
    @Bind(R.id.all_games) TextView mAllGamesTextView;
    @Bind(R.id.game_list) ListView mRecommendGameList;

    private ArrayList<Game> gameList;

    private RecommendGameListAdapter recommendAdapter;

    private static final String EMPTY_TEXT = "";

    /**
     * Putting the list into arguments rather than a field lets it survive the framework recreating
     * the fragment through its no-argument constructor.
     */
    public static EmptyRegionViewFragment newInstance(ArrayList<Game> gameList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(StringDecoder.decode(""), gameList);
        EmptyRegionViewFragment f = new EmptyRegionViewFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_region_view, container, false);
        ButterKnife.bind(this, view);
        // Must come after bind and before setupViews, because the adapter is built from this list.
        gameList = getArguments().getParcelableArrayList(StringDecoder.decode(""));
        setupViews();
        return view;
    }

    private void setupViews() {
        // Each selection change runs resetAddButton, which enables the add button only while at
        // least one game is selected.
        recommendAdapter = new RecommendGameListAdapter(getActivity(), gameList, new RecommendGameListAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                resetAddButton();
            }
        });
        mRecommendGameList.setAdapter(recommendAdapter);

        mAddRegionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showAddingProgress();
                // Posting on the button runs the send on the UI thread, 600 ms after the progress
                // state is shown.
                mAddRegionButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addSelectedRegion();
                    }
                }, 600L);
            }
        });

        mAllGamesTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                SelectRegionActivity.start(getActivity(), new ArrayList<Game>());
            }
        });

    }

    private void addSelectedRegion() {
        // Selection is locked by showAddingProgress, so this holds the games chosen at click time;
        // with none, no request is sent.
        final ArrayList<Game> selectedGames = recommendAdapter.getSelectedGames();
        if (selectedGames.size() == 0) {
            return;
        }
        ArrayList<String> gameCodes = new ArrayList<>();
        for (Game g : selectedGames) {
            gameCodes.add(g.code);
        }
        ProfileListPostRequest request = new ProfileListPostRequest(gameCodes, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Any status not equal to the decoded value counts as failure: a short toast shows
                // and the idle state returns.
                if (!StringDecoder.decode("").equals(response.status)) {
                    Toast.makeText(getActivity(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    resetAddButton();
                } else {
                    // Indeterminate mode is turned off before progress 100 so the completed state
                    // shows for 600 ms. The broadcast that follows carries only the first selected
                    // game.
                    mAddRegionButton.setIndeterminateProgressMode(false);
                    mAddRegionButton.setProgress(100);
                    mAddRegionButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GlobalBroadcastManager.getInstance().sendRegionChange(true, selectedGames.get(0));
                        }
                    }, 600L);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                resetAddButton();
                new ErrorToaster(getActivity()).showError(e);
            }
        });
        // Attaches the current user before sendRequest dispatches the request.
        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
        sendRequest(request);
    }

    /**
     * Locks selection and hides the all-games link so the chosen set cannot change while the
     * request is pending.
     */
    private void showAddingProgress() {
        recommendAdapter.setSelectable(false);
        mAddRegionButton.setIndeterminateProgressMode(true);
        mAddRegionButton.setProgress(1);
        mAddRegionButton.setBackgroundCompat(getResources().getDrawable(R.drawable.bg_transparent));
        mAllGamesTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores progress 0, selection and the link. With 0 games selected the button is disabled,
     * and with 2 it is enabled.
     */
    private void resetAddButton() {
        recommendAdapter.setSelectable(true);
        if (recommendAdapter.getSelectedGames().size() > 0) {
            mAddRegionButton.setEnabled(true);
        } else {
            mAddRegionButton.setEnabled(false);
        }
        mAddRegionButton.setIndeterminateProgressMode(false);
        mAddRegionButton.setProgress(0);
        mAllGamesTextView.setVisibility(View.VISIBLE);
    }
}
