/*
 * Gson model of one show wall's detail, checked after parsing through the Validatable hook.
 * validate() delegates to check(), which returns null when either required key is empty. Otherwise
 * check() rewrites the optional fields in place and returns the same instance, so callers keep the
 * result, not the parsed object.
 */
package com.netease.nieapp.model.showwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;

import java.util.ArrayList;

public class ShowWallDetail extends BaseModel implements ParamChecker.Validatable {
	@Expose
	@SerializedName("hot_images")
	public ArrayList<ShowWallImage> hotImages;

	@Expose
	@SerializedName("_id")
	public String id;

	@Expose
	@SerializedName("desc")
	public String desc;

	@Expose
	@SerializedName("icon")
	public String icon;

	@Expose
	@SerializedName("end_time")
	public long endTime;

	@Expose
	@SerializedName("new_images")
	public ArrayList<ShowWallImage> newImages;

	@Expose
	@SerializedName("game_id")
	public String gameId;

	@SerializedName("name")
	@Expose
	public String name;

	@SerializedName("rule_url")
	@Expose
	public String ruleUrl;

	@SerializedName("share_data")
	@Expose
	public ShareData shareData;

	/**
	 * Required keys are tested first, so a rejected object is returned unchanged, with none of its
	 * optional fields touched.
	 */
	public ShowWallDetail check() {
		if (StringUtils.isEmpty((CharSequence) id)) {
			ParamChecker.logWarning("id", id);
			return null;
		}

		if (StringUtils.isEmpty((CharSequence) gameId)) {
			ParamChecker.logWarning("gameId", gameId);
			return null;
		}

		hotImages = ParamChecker.validateNullableList(hotImages);
		newImages = ParamChecker.validateNullableList(newImages);
		desc = ParamChecker.nullToEmpty(desc, "desc");
		// A negative end time is logged and clamped, so an input of -5 leaves endTime at 0; zero
		// and positive values pass untouched.
		if (endTime < 0) {
			ParamChecker.logError("endTime", endTime + "");
			endTime = 0;
		}
		icon = ParamChecker.nullToEmpty(icon, "icon");
		name = ParamChecker.nullToEmpty(name, "name");
		ruleUrl = ParamChecker.nullToEmpty(ruleUrl, "ruleUrl");

		// A missing shareData stays null; only a present one is replaced by its normalized form.
		if (shareData != null) {
			shareData = shareData.normalizeShareData();
		}

		return this;
	}

	@Override
	public Object validate() {
		return check();
	}
}
