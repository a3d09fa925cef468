/*
 * Shows one cached game list in a grid, for subclasses that name the list's file and the detail
 * screen's class. onCreateView reads the list once, and the adapter and the click listener both
 * use that same list, so positions in the grid match list indexes.
 */
package com.netease.nieapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nieapp.common.NieApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import model.GameInfo;

/**
 * A page of the game catalogue: the games of a list the start screen cached, in a grid; a tap
 * opens the game's detail screen with its id.
 */
abstract class GameListFragment extends Fragment {
    /**
     * fileName picks which cached list to read, and detailScreen is the full class name of the
     * activity a tap opens.
     */
    private final String fileName;
    private final String detailScreen;

    GameListFragment(String fileName, String detailScreen) {
        this.fileName = fileName;
        this.detailScreen = detailScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is read anew each time the view is created, so a rebuilt page shows the list as
        // the file holds it at that moment.
        final List<GameInfo> games = NieApp.readGameList(getActivity(), fileName);
        GridView grid = (GridView) inflater.inflate(R.layout.game_list_page, container, false);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return games.size();
            }

            @Override
            public Object getItem(int position) {
                return games.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The game's own id serves as the row id.
                return games.get(position).id;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and only their icon and name are reset.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_game_grid_item, parent, false);
                }
                GameInfo game = games.get(position);
                ImageLoader.getInstance().displayImage(game.iconUrl, (ImageView) convertView.findViewById(R.id.game_icon));
                ((TextView) convertView.findViewById(R.id.game_name)).setText(game.name);
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The screen is started by class name in this app's package, with the game's id in
                // the "id" extra.
                intent.setClassName(getActivity(), detailScreen);
                intent.putExtra("id", games.get(position).id);
                startActivity(intent);
            }
        });
        return grid;
    }
}
