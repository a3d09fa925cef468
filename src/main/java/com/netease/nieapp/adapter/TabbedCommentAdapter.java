/*
 * Shows comments from one selected tab at a time while keeping every tab's list consistent.
 * tabAdapters holds a TabCommentAdapter per tab id. Reads, counts and views go to currentAdapter,
 * while changes to a comment fan out to the tabs it belongs to: the "all" tab plus the tab named
 * by the comment's tag. Each TabCommentAdapter forwards its own mutation callbacks and
 * notifications up to this parent. The parent applies them to each tab through private helpers
 * that call CommentAdapter's versions directly, so the forwarding never loops back. Tabs must be
 * registered through addTab or setTabComments before selectTab names them.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.fragment.CommentBarFragment;
import com.netease.nieapp.model.comment.Comment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TabbedCommentAdapter extends CommentAdapter {

    /**
     * Tab adapters keyed by tab id; adding the same id twice replaces the earlier adapter.
     */
    private Map<String, TabCommentAdapter> tabAdapters = new HashMap<String, TabCommentAdapter>();

    private TabbedCommentAdapter.TabCommentAdapter currentAdapter;

    private String currentTab = "all";

    public TabbedCommentAdapter(Context context, CommentBarFragment fragment) {
        super(context, fragment, false);
        // Placeholder with an empty tab key. It is not stored in tabAdapters, so fan-out methods
        // never reach it, and selectTab replaces it.
        currentAdapter = new TabCommentAdapter(this, "", context, fragment);
    }

    /**
     * A missing tag maps to the empty tab id, so such comments reach only the "all" tab unless a
     * tab with id "" exists.
     */
    private String getCommentTab(Comment comment) {
        if (comment.tag == null)
            return "";
        else
            return comment.tag;
    }

    /**
     * Resets an emptied tab to load status 0 and mode 2; tabs that still hold comments are left
     * untouched.
     */
    public static void ensureLoadState(TabbedCommentAdapter.TabCommentAdapter adapter) {
        if (adapter.getTotalCount() == 0) {
            if (adapter.getLoadStatus() != 0)
                adapter.setLoadStatus(0, null);
            adapter.setMode(2);
        }
    }

    @Override
    public Comment removeCommentAt(int position) {
        // Removes the comment from the visible tab using CommentAdapter's removeCommentAt; every
        // other tab then drops its matching entry through addAcceptedComment.
        Comment comment = currentAdapter.removeCommentAt(position);
        for (Map.Entry<String, TabbedCommentAdapter.TabCommentAdapter> entry : tabAdapters.entrySet()) {
            String tabId = entry.getKey();
            TabbedCommentAdapter.TabCommentAdapter adapter = entry.getValue();
            // skip current tab
            if (tabId.equals(currentTab))
                continue;
            adapter.addAcceptedComment(comment);
            ensureLoadState(adapter);
        }
        return comment;
    }

    @Override
    public int getTotalCount() {
        return currentAdapter.getTotalCount();
    }

    @Override
    public Comment getCommentAt(int position) {
        return currentAdapter.getCommentAt(position);
    }

    /**
     * Returns the selected tab's adapter; no size is computed.
     */
    public TabbedCommentAdapter.TabCommentAdapter computeImageSize() {
        return currentAdapter;
    }

    public void addTab(String tabId) {
        TabbedCommentAdapter.TabCommentAdapter adapter = new TabbedCommentAdapter.TabCommentAdapter(this, tabId, context, fragment);
        tabAdapters.put(tabId, adapter);
    }

    /**
     * tabAdapters.get returns null for an id that was never added, and every delegating method
     * would then fail on currentAdapter. refreshHasMore runs after the switch so the fragment
     * reads the new tab's state.
     */
    public void selectTab(String tabId) {
        currentTab = tabId;
        currentAdapter = tabAdapters.get(tabId);
        fragment.refreshHasMore();
        notifyDataSetChanged();
    }

    @Override
    public List<Comment> getAllComments() {
        return currentAdapter.getAllComments();
    }

    @Override
    public List<Comment> getOrCreateComments(String typeId) {
        return currentAdapter.getOrCreateComments(typeId);
    }

    @Override
    public void removeCommentReferences(Comment comment) {
        for (Map.Entry<String, TabbedCommentAdapter.TabCommentAdapter> entry : tabAdapters.entrySet()) {
            TabbedCommentAdapter.TabCommentAdapter adapter = entry.getValue();
            adapter.removeOwnComment(comment);
            ensureLoadState(adapter);
        }
    }

    /**
     * Sets status 2 on every equal copy in the "all" tab and in the comment's own tab, then puts
     * those tabs in mode 0. Tabs holding no list for typeId are skipped.
     */
    public void markSendFailed(String typeId, Comment comment) {
        List<Comment> comments;
        String tab = getCommentTab(comment);
        for (Map.Entry<String, TabbedCommentAdapter.TabCommentAdapter> entry : tabAdapters.entrySet()) {
            String tabId = entry.getKey();
            TabbedCommentAdapter.TabCommentAdapter adapter = entry.getValue();
            if (!tabId.equals("all") && !tabId.equals(tab))
                continue;
            comments = adapter.peekComments(typeId);
            if (comments == null)
                continue;
            for (Comment c : comments) {
                if (c.equals(comment))
                    c.status = 2;
            }
            adapter.setMode(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getMode() {
        return currentAdapter.getMode();
    }

    @Override
    public List<Comment> peekComments(String typeId) {
        return currentAdapter.peekComments(typeId);
    }

    @Override
    public void setMode(int mode) {
        // A non-zero mode also resets the selected tab's load status to 0.
        currentAdapter.setMode(mode);
        if (mode != 0)
            currentAdapter.setLoadStatus(0, null);
    }

    @Override
    public void clearParentReferences(Comment comment) {
        for (Map.Entry<String, TabbedCommentAdapter.TabCommentAdapter> entry : tabAdapters.entrySet()) {
            TabbedCommentAdapter.TabCommentAdapter adapter = entry.getValue();
            adapter.updateOwnComment(comment);
        }
    }

    @Override
    protected void updateLikeState(Comment comment, boolean likedOrUnliked) {
        // Like state goes to every tab, not only the comment's own, because any tab may hold a
        // copy.
        for (TabbedCommentAdapter.TabCommentAdapter adapter : tabAdapters.values()) {
            adapter.updateOwnCommentFlag(comment, likedOrUnliked);
        }
    }

    /**
     * Puts the new comment at the head of typeId's list in "all" and in the tab matching its tag,
     * creating the list if it does not exist.
     */
    public void prependComment(String typeId, Comment comment) {
        String tab = getCommentTab(comment);
        for (Map.Entry<String, TabbedCommentAdapter.TabCommentAdapter> entry : tabAdapters.entrySet()) {
            String tabId = entry.getKey();
            TabbedCommentAdapter.TabCommentAdapter adapter = entry.getValue();
            if (!tabId.equals("all") && !tabId.equals(tab))
                continue;
            // Index 0 puts the new comment first. Each tab gets its own comment.deepCopy() result
            // rather than the shared argument.
            adapter.getOrCreateComments(typeId).add(0, comment.deepCopy());
            adapter.setMode(0);
            // A tab whose load status is 0 moves to status 3 once it holds this comment; any other
            // status is kept.
            if (adapter.getLoadStatus() == 0)
                adapter.setLoadStatus(3, null);
        }
        notifyDataSetChanged();
    }

    /**
     * Tabs are chosen by the old comment's tag, so a replacement with a different tag stays in the
     * old tab. Only the first equal comment in each list is swapped.
     */
    public void replaceComment(String typeId, Comment origin, Comment comment) {
        List<Comment> comments;
        String tab = getCommentTab(origin);
        for (Map.Entry<String, TabbedCommentAdapter.TabCommentAdapter> entry : tabAdapters.entrySet()) {
            String tabId = entry.getKey();
            TabbedCommentAdapter.TabCommentAdapter adapter = entry.getValue();
            if (!tabId.equals("all") && !tabId.equals(tab))
                continue;
            comments = adapter.getOrCreateComments(typeId);
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).equals(origin)) {
                    comments.set(i, comment.deepCopy());
                    break;
                }
            }
            adapter.setMode(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setComments(String typeId, List<Comment> comments) {
        // Lists must go through setTabComments, which names the tab; both untabbed setters always
        // throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setComments(String typeId, List<Comment> comments, boolean hasMore) {
        throw new UnsupportedOperationException();
    }

    public void setTabComments(String tabId, String typeId, List<Comment> comments) {
        TabbedCommentAdapter.TabCommentAdapter adapter = tabAdapters.get(tabId);
        // An unknown tab id gets its adapter created and registered on demand.
        if (adapter == null) {
            adapter = new TabbedCommentAdapter.TabCommentAdapter(this, tabId, context, fragment);
            tabAdapters.put(tabId, adapter);
        }
        // hasMore is passed as false for every tab list set here.
        adapter.setComments(typeId, comments, false);
    }

    public TabbedCommentAdapter.TabCommentAdapter getTabAdapter(String tabId) {
        return tabAdapters.get(tabId);
    }

    @Override
    public int getFirstPositionOfType(String typeId) {
        return currentAdapter.getFirstPositionOfType(typeId);
    }

    @Override
    public Comment deleteComment(int position) {
        // getOwnCommentAt runs CommentAdapter's deleteComment on the selected tab. This bypasses
        // TabCommentAdapter's override, which forwards back here and would recurse.
        Comment comment = currentAdapter.getOwnCommentAt(position);
        for (Map.Entry<String, TabbedCommentAdapter.TabCommentAdapter> entry : tabAdapters.entrySet()) {
            String tabId = entry.getKey();
            TabbedCommentAdapter.TabCommentAdapter adapter = entry.getValue();
            // skip current tab
            if (tabId.equals(currentTab))
                continue;
            // Other tabs hold their own copies, so they match by commentId rather than by object
            // equality.
            adapter.removeFromAllTabs(comment);
            ensureLoadState(adapter);
        }
        return comment;
    }

    /**
     * Returns the selected tab id; nothing is polled.
     */
    public String pollRecycledView() {
        return currentTab;
    }

    @Override
    public int getCount() {
        return currentAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return getCommentAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return currentAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row view carries a Holder whose itemType records the tab that built it. A view from
        // another tab is dropped, so the current tab's adapter receives null and builds its own.
        if (convertView != null) {
            Holder holder = (Holder) convertView.getTag();
            if (holder != null && holder.itemType != null) {
                // if item type is made by other tab adapter, drop it.
                if (!holder.itemType.equals(currentTab))
                    convertView = null;
            }
        }
        return currentAdapter.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type that the tab adapters' getItemViewType returns.
        return 3;
    }

    /**
     * Holds one tab's comment list and load state. Mutation callbacks that CommentAdapter raises
     * on this tab are overridden to call the parent, which then updates every tab. The private
     * own-comment methods are the parent's way back into CommentAdapter's behaviour for this tab
     * alone.
     */
    public static class TabCommentAdapter extends CommentAdapter {

        private String loadMessage;

        /**
         * Load status number and message, set by the parent; 0 is the reset value used by
         * ensureLoadState and setMode.
         */
        private int loadState;

        /**
         * Stays true until setHasMore is called.
         */
        private boolean hasMore = true;

        private TabbedCommentAdapter parent;

        private String tabKey;

        public TabCommentAdapter(TabbedCommentAdapter parent, String tabKey, Context context,
                                 CommentBarFragment fragment) {
            super(context, fragment, false);
            this.parent = parent;
            this.tabKey = tabKey;
        }

        private Comment getOwnCommentAt(int position) {
            return super.deleteComment(position);
        }

        private void removeOwnComment(Comment comment) {
            super.removeCommentReferences(comment);
        }

        private void updateOwnCommentFlag(Comment comment, boolean likedOrUnliked) {
            super.updateLikeState(comment, likedOrUnliked);
        }

        private void updateOwnComment(Comment comment) {
            super.clearParentReferences(comment);
        }

        /**
         * For each key in tagOrder, drops the first comment whose commentId matches; entries
         * without a commentId never match, and a null comment is ignored.
         */
        public void removeFromAllTabs(Comment comment) {
            if (comment == null)
                return;
            List<Comment> comments;
            for (String key : tagOrder) {
                comments = peekComments(key);
                if (comments == null)
                    continue;
                for (Iterator<Comment> iter = comments.iterator(); iter.hasNext();) {
                    Comment c = iter.next();
                    if (c.commentId == null)
                        continue;
                    if (c.commentId.equals(comment.commentId)) {
                        iter.remove();
                        break;
                    }
                }
            }
        }

        public void addAcceptedComment(Comment comment) {
            // Removes the first comment equal to the argument from the list under the key that
            // fragment.getTabFor returns; when there is no such list, nothing changes.
            List<Comment> comments = peekComments(fragment.getTabFor(comment));
            if (comments == null)
                return;
            for (Iterator<Comment> iter = comments.iterator(); iter.hasNext();) {
                if (iter.next().equals(comment)) {
                    iter.remove();
                    break;
                }
            }
        }

        public String getLoadMessage() {
            return loadMessage;
        }

        public boolean hasMoreData() {
            return hasMore;
        }

        @Override
        public void removeCommentReferences(Comment comment) {
            parent.removeCommentReferences(comment);
        }

        public void setLoadStatus(int status, String message) {
            loadState = status;
            loadMessage = message;
        }

        @Override
        public void clearParentReferences(Comment comment) {
            parent.clearParentReferences(comment);
        }

        @Override
        protected void updateLikeState(Comment comment, boolean likedOrUnliked) {
            parent.updateLikeState(comment, likedOrUnliked);
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public String getTabKey() {
            return tabKey;
        }

        public int getLoadStatus() {
            return loadState;
        }

        @Override
        public Comment deleteComment(int position) {
            return parent.deleteComment(position);
        }

        @Override
        public void notifyDataSetChanged() {
            // Also notifies the parent, so observers of the tabbed adapter see changes made
            // directly on a tab.
            super.notifyDataSetChanged();
            parent.notifyDataSetChanged();
        }

    }

}
