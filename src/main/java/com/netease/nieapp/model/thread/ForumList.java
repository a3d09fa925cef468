/*
 * Wraps the list of forum groups. On sanitize it validates that list and sorts the forums for
 * display, using the last-visited order that UserStore keeps.
 */
package com.netease.nieapp.model.thread;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ForumList extends BaseModel implements ParamChecker.Validatable {
    @Expose
    @SerializedName("forums")
    public ArrayList<ForumThreadGroup> forums;

    public ForumList sanitize() {
        forums = ParamChecker.validateNullableList(forums);
        final ArrayList<String> forumsLastVisited = UserStore.getInstance().getForumsLastVisited();
        // More newest threads first, then by order of last visit; unvisited forums go last
        Collections.sort(forums, new Comparator<ForumThreadGroup>() {
            @Override
            public int compare(ForumThreadGroup lhs, ForumThreadGroup rhs) {
                // Sorts in descending order of newest thread count. For example, lhs with 2 and
                // rhs with 5 gives 3, so rhs comes first.
                int c = (rhs.newestThreads.size() - lhs.newestThreads.size());
                if (c != 0)
                    return c;
                // A lower index in the last-visited list sorts earlier. Forums that are absent map
                // to Integer.MAX_VALUE so they sort after every visited one.
                int l = forumsLastVisited.indexOf(lhs.gameId);
                if (l < 0)
                    l = Integer.MAX_VALUE;
                int r = forumsLastVisited.indexOf(rhs.gameId);
                if (r < 0)
                    r = Integer.MAX_VALUE;
                // Both values are non-negative, so the subtraction cannot overflow. For example,
                // MAX_VALUE - 0 stays positive, and two unvisited forums give 0 and keep their
                // relative order.
                return l - r;
            }
        });
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
