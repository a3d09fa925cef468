/*
 * Lists the threads of one game forum filtered by a single tag, paged by start and span, and
 * parses the reply into a ForumHome.
 */
package com.netease.nieapp.network.thread;

import com.android.volley.Response;
import com.netease.nieapp.model.thread.ForumHome;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

public class ThreadTagRequest extends NieAppRequest<ForumHome> {

	public ThreadTagRequest(String id, String tag, int start, int span, Response.Listener<ForumHome> listener,
							Response.ErrorListener errorListener) {
		super(0, ApiUrls.Endpoints.getGameForumThreadListUrl(id), buildParams(tag, start, span), ForumHome.class, listener,
				errorListener);
	}

	/**
	 * Parameter order is tag, start, span. For example, tag "guide", start 20 and span 10 give
	 * tag=guide, start=20, span=10.
	 */
	private static Param[] buildParams(String tag, int start, int span) {
		return new Param[] {new Param("tag", tag), new Param("start", String.valueOf(start)), new Param("span", String.valueOf(span))};
	}

}
