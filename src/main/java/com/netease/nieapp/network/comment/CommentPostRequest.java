package com.netease.nieapp.network.comment;

import android.text.TextUtils;

import com.QDDQO.QDDQO.D0DDD;
import com.android.volley.DO0QD;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.comment.CommentDetail;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.JsonHelper;

/**
 * Posts a comment. comment must be non-null. Only content is always written.
 */
public class CommentPostRequest extends NieAppRequest<CommentDetail> {
    public CommentPostRequest(String id, String topic, Comment comment,
                              DO0QD.QD0QD<CommentDetail> listener, DO0QD.QDDQO errorListener){
        super(1, ApiUrls.Endpoints.getCommentsUrl(id, topic),
                null, CommentDetail.class,
                listener, errorListener);
        com.QDDQO.QDDQO.DO0QD jo = new com.QDDQO.QDDQO.DO0QD();
        jo.QDDQO("content", comment.content);
        // parent_id is sent only for replies. tag is sent only when it is non-empty.
        if(comment.parent != null){
            jo.QDDQO("parent_id", comment.parent.id);
        }
        if(!TextUtils.isEmpty(comment.tag)){
            jo.QDDQO("tag", comment.tag);
        }
        // Null or empty arrays are left out, so no empty "images" or "fp_auth" array is ever sent.
        if(comment.images != null && comment.images.length > 0){
            D0DDD qdddo = new D0DDD();
            for(int i = 0; i < comment.images.length; ++i){
                qdddo.QDDQO(comment.images[i]);
            }
            jo.QDDQO("images", qdddo);
        }
        if(comment.pickerAuths != null && comment.pickerAuths.length > 0){
            D0DDD qdddo = new D0DDD();
            for(int i = 0; i < comment.pickerAuths.length; ++i){
                // Each picker auth is converted to a tree before it is added, keeping its
                // structure rather than sending a string.
                qdddo.QDDQO(new JsonHelper().toJsonTree(comment.pickerAuths[i]));
            }
            jo.QDDQO("fp_auth", qdddo);
        }
        setBody(jo.toString());
    }
}
