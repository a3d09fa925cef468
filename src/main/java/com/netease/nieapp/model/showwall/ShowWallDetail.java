package com.netease.nieapp.model.showwall;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;
import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;

import java.util.ArrayList;

public class ShowWallDetail extends BaseModel implements ParamChecker.Validatable {
	@QDDQO
	@OQ00Q(QDDQO = "hot_images")
	public ArrayList<ShowWallImage> hotImages;

	@QDDQO
	@OQ00Q(QDDQO = "_id")
	public String id;

	@QDDQO
	@OQ00Q(QDDQO = "desc")
	public String desc;

	@QDDQO
	@OQ00Q(QDDQO = "icon")
	public String icon;

	@QDDQO
	@OQ00Q(QDDQO = "end_time")
	public long endTime;

	@QDDQO
	@OQ00Q(QDDQO = "new_images")
	public ArrayList<ShowWallImage> newImages;

	@QDDQO
	@OQ00Q(QDDQO = "game_id")
	public String gameId;

	@OQ00Q(QDDQO = "name")
	@QDDQO
	public String name;

	@OQ00Q(QDDQO = "rule_url")
	@QDDQO
	public String ruleUrl;

	@OQ00Q(QDDQO = "share_data")
	@QDDQO
	public ShareData shareData;

	/**
	 * Returns null only when id or gameId is empty, which rejects the whole detail. Other fields
	 * get defaults instead.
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
		// A negative end time is logged and clamped to 0 rather than rejecting the detail.
		if (endTime < 0) {
			ParamChecker.logError("endTime", endTime + "");
			endTime = 0;
		}
		icon = ParamChecker.nullToEmpty(icon, "icon");
		name = ParamChecker.nullToEmpty(name, "name");
		ruleUrl = ParamChecker.nullToEmpty(ruleUrl, "ruleUrl");

		// shareData is optional. Only a present value is sanitized.
		if (shareData != null) {
			shareData = shareData.sanitize();
		}

		return this;
	}

	@Override
	public Object validate() {
		return check();
	}
}
