package com.netease.nieapp.model.showwall;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;
import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;

public class ShowWallImageList extends BaseModel implements ParamChecker.Validatable {
	@QDDQO
	@OQ00Q(QDDQO = "images")
	public ShowWallImage[] images;

	public ShowWallImageList sanitize() {
		// Always returns this, so a bad or missing images array never rejects the whole list.
		images = ParamChecker.validateArray(images, ShowWallImage.class);
		return this;
	}

	@Override
	public Object validate() {
		return sanitize();
	}
}
