/*
 * Builds the comment list once the loader has finished: if the loader reports an error it shows
 * the failure, otherwise it collects the "new", "hot" and "expert" results plus locally cached
 * sent comments and fills the adapter sections. Which sections get filled, and in what order,
 * depends on commentMode (0 or 1). The footer and canLoadMore are then set from how many "new"
 * comments came back, with 30 treated as a full page.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.comment.CommentListData;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CommentBarFragment$10 implements OnCommentsLoadListener {
    final CommentBarFragment fragment;

    CommentBarFragment$10(CommentBarFragment fragment) {
        this.fragment = fragment;
    }

    public void onCommentsLoad() {
        // Does nothing while the loader is still busy, so a callback from a partial load never
        // fills the lists.
        if (!this.fragment.isLoading()) {
            List<Comment> commentList = new ArrayList();
            List<Comment> newCommentList = new ArrayList();
            // Cached sent comments are read before the error check; later they are marked status 2
            // and placed ahead of the server's comments.
            List<Comment> sentCommentList = this.fragment.loadCachedComments();
            List<Comment> hotCommentList = new ArrayList();
            List<Comment> expertCommentList = new ArrayList();
            // On error the failure is shown and no section is touched.
            if (this.fragment.commentLoader.hasError()) {
                this.fragment.showFailure(this.fragment.commentLoader.getError());
                return;
            }
            this.fragment.mRootView.setVisibility(View.VISIBLE);
            if (this.fragment.loadingView != null) {
                this.fragment.loadingView.setState(0);
            }
            // The "new" result is used only if its ServerResponse reports success; the top comment
            // reaches the "accepted" section only when both summary and countListener are
            // non-null.
            if (this.fragment.commentLoader.hasData("new")) {
                CommentListData data = (CommentListData) this.fragment.commentLoader.getData("new");
                ServerResponse apiResult = new ServerResponse(data);
                if (apiResult.isSuccess()) {
                    data = (CommentListData) apiResult.getData();
                    newCommentList = Arrays.asList(data.comments);
                    this.fragment.setCommentCount(data.count);
                    if (data.summary != null && this.fragment.countListener != null) {
                        this.fragment.countListener.onCountChanged(data.summary.count);
                        if (data.summary.topComment != null) {
                            commentList.add(data.summary.topComment);
                        }
                    }
                }
            }
            if (this.fragment.commentLoader.hasData("hot")) {
                CommentListData data2 = (CommentListData) this.fragment.commentLoader.getData("hot");
                ServerResponse apiResult2 = new ServerResponse(data2);
                if (apiResult2.isSuccess()) {
                    hotCommentList = this.fragment.extractComments((CommentListData) apiResult2.getData());
                }
            }
            if (this.fragment.commentLoader.hasData("expert")) {
                CommentListData data3 = (CommentListData) this.fragment.commentLoader.getData("expert");
                // Expert data is not wrapped in ServerResponse; a null here returns after the root
                // view has already been made visible but before any section is set.
                if (data3 == null) {
                    return;
                }
                expertCommentList = Arrays.asList(data3.comments);
            }
            // With all four lists empty (0+0+0+0 < 1) the view only scrolls to top and the adapter
            // keeps its previous sections.
            if (newCommentList.size() + sentCommentList.size() + hotCommentList.size() + expertCommentList.size() < 1) {
                this.fragment.scrollToTop();
                return;
            }
            // A short page ends paging: for example 12 new comments turns canLoadMore off and puts
            // the footer in state 3.
            if (newCommentList.size() < 30) {
                this.fragment.canLoadMore = false;
                this.fragment.footerView.setState(3);
            }
            LoginUser user = LoginManager.getInstance().getUser();
            for (Comment comment : sentCommentList) {
                comment.status = 2;
            }
            // Mode 0 puts sent comments before the loaded new comments in one "new" section.
            if (this.fragment.commentMode == 0) {
                List<Comment> commentList2 = new ArrayList();
                commentList2.addAll(sentCommentList);
                commentList2.addAll(newCommentList);
                this.fragment.setComments("accepted", commentList, false);
                this.fragment.setComments("new", commentList2, false);
                this.fragment.setComments("hot", hotCommentList, false);
                // Empty state 2 is chosen when the adapter has no rows, otherwise 0.
                this.fragment.commentAdapter.setEmptyState(this.fragment.commentAdapter.getCount() < 1 ? 2 : 0);
            } else if (this.fragment.commentMode == 1) {
                List<Comment> expertCommentList2 = new ArrayList();
                List<Comment> commentList3 = new ArrayList();
                for (Comment comment2 : sentCommentList) {
                    // A sent comment goes to the expert section only if it has no expertData, a
                    // user is logged in, and that user's id equals the "expert_id" extra; every
                    // other sent comment goes to "new".
                    if (comment2.expertData != null || user == null || !user.userId.equals(this.fragment.getExtra("expert_id"))) {
                        commentList3.add(comment2);
                    } else {
                        expertCommentList2.add(comment2);
                    }
                }
                // Sent expert-section comments come first, followed by the loaded expert comments.
                expertCommentList2.addAll(expertCommentList);
                this.fragment.setComments("expert", expertCommentList2, false);
                commentList3.addAll(newCommentList);
                this.fragment.setComments("new", commentList3, false);
                this.fragment.setComments("hot", hotCommentList, false);
                this.fragment.listView.setAdapter(this.fragment.commentAdapter);
                this.fragment.commentAdapter.setEmptyState(this.fragment.commentAdapter.getCount() < 1 ? 2 : 0);
            }
            // The page-size check is repeated after the sections are set; 30 or more new comments
            // leaves load-more as it was and sets footer state 0.
            if (newCommentList.size() < 30) {
                this.fragment.canLoadMore = false;
                this.fragment.footerView.setState(3);
                return;
            }
            this.fragment.footerView.setState(0);
        }
    }
}
