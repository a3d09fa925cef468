/*
 * Shows gifts fetched from the shop's item list. onCreateView attaches an ItemAdapter over the
 * items list and starts the request with the "type" argument. The response handler refills that
 * same list from "item_list" through parseGift and then notifies the adapter. parseGift maps one
 * JSON object to a Gift and fills defaults for optional keys.
 */
package com.netease.nieapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.netease.nieapp.common.ItemAdapter;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import model.Gift;
import util.ToastUtil;

/**
 * A page of the gift shop: the gifts of the kind in the "type" argument (1 gifts, 2 beta
 * invitations) from the shop's item list. {@link #parseGift} reads one gift of any item list.
 */
public class GiftFragment extends Fragment {
    private final List<Gift> items = new ArrayList<Gift>();
    private ItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.gift_list_page, container, false);
        adapter = new ItemAdapter(getActivity(), items);
        list.setAdapter(adapter);
        // Type 1 is used when there are no arguments or when they lack "type".
        loadItems(getArguments() == null ? 1 : getArguments().getInt("type", 1));
        return list;
    }

    private void loadItems(int type) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        NetworkRequest.get("http://api.example/user/item/list", params, new JsonResponseHandler(getActivity()) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("item_list");
                    // The list is cleared before refilling, so a repeated load replaces the items
                    // instead of appending to them.
                    items.clear();
                    for (int i = 0; i < array.length(); i++) {
                        items.add(parseGift(array.getJSONObject(i)));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    ToastUtil.show(activity, "礼包数据错误");
                }
            }
        });
    }

    /** One gift of an item list; a gift without "rest_count" has no number limit. */
    public static Gift parseGift(JSONObject json) throws JSONException {
        Gift gift = new Gift();
        // id, name and price are required, and a missing one throws, which aborts parsing of the
        // whole list.
        gift.id = json.getInt("id");
        gift.name = json.getString("name");
        gift.gameName = json.optString("game_name");
        gift.gameIcon = json.optString("game_icon");
        gift.iconUrl = json.optString("icon_url");
        gift.pictureUrl = json.optString("picture_url");
        gift.description = json.optString("desc");
        // The price also serves as the credit cost, which decides needsCreditCheck below.
        gift.price = gift.creditCost = json.getInt("price");
        gift.timeLimit = json.optString("time_limit");
        gift.levelLimit = gift.vipLevel = json.optInt("level_limit");
        // -1 marks a missing count, so numberLimited is false. A count of 0 is still limited.
        gift.restCount = json.optInt("rest_count", -1);
        gift.numberLimited = gift.restCount >= 0;
        gift.userLimit = json.optInt("user_limit");
        gift.platform = json.optString("platform");
        // kind and delivery default to 1 when absent.
        gift.kind = json.optInt("kind", 1);
        gift.delivery = json.optInt("delivery", 1);
        gift.needsCreditCheck = gift.creditCost > 0;
        return gift;
    }
}
