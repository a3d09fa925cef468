/*
 * Response holding one video and its comments. sanitize turns missing comments into an empty
 * array, then rejects the whole response if the video is absent or fails check(), or if any
 * comment fails normalize().
 */
package com.netease.nieapp.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.Comment;
import com.netease.nieapp.util.ParamChecker;

public class VideoDetail extends BaseResponse implements ParamChecker.Validatable {

	@Expose
	@SerializedName(value = "video")
	public Video video;

	@Expose
	@SerializedName(value = "comments")
	public Comment[] comments;

	@Override
	public Object validate() {
		return sanitize();
	}

	public VideoDetail sanitize() {
		if (comments == null) {
			comments = new Comment[0];
		}
		// Comments are defaulted first, so the loop below never sees a null array.
		if (video == null || video.check() == null) {
			return null;
		}
		// A single failing comment rejects the whole response rather than being dropped.
		for (Comment comment : comments) {
			if (comment.normalize() == null) {
				return null;
			}
		}
		return this;
	}
}
