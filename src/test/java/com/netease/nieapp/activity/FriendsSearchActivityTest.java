/*
 * Gives the search screen three friends and types keywords, waiting each time for the list to
 * settle. li matches Alice and 小LIly whatever the case, and zz matches none and shows the empty
 * tip. bo leaves only Bob, and tapping his row finishes the screen with him as the parcelable
 * result.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Searching my friends: the names that hold the keyword, whatever its case; a row returns its friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendsSearchActivityTest {

    /**
     * Builds a Friend around a BasicUser holding an id, a nickname and an avatar URI, the fields
     * that the rows and the result check read.
     */
    private static Friend friend(String uid, String nickname) {
        Friend friend = new Friend();
        friend.user = new BasicUser();
        friend.user.userId = uid;
        friend.user.nickname = nickname;
        friend.user.avatar = "file:///nonexistent/avatar.jpg";
        return friend;
    }

    @Test
    public void findsFriendsByANameFragmentAndReturnsTheChosenOne() throws Exception {
        ArrayList<Friend> friends = new ArrayList<>();
        friends.add(friend("u1", "Alice"));
        friends.add(friend("u2", "Bob"));
        friends.add(friend("u3", "小LIly"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsSearchActivity.class);
        intent.putParcelableArrayListExtra("friends", friends);
        FriendsSearchActivity screen = Robolectric.buildActivity(FriendsSearchActivity.class, intent).setup().get();
        EditText keyword = (EditText) screen.findViewById(R.id.keyword);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        final View noResult = screen.findViewById(R.id.no_result_tip);

        keyword.setText("li");
        // li is found in Alice and in 小LIly, whose LI is upper case, but not in Bob, so two rows
        // remain, in the order of the input list.
        Screens.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is therefore 小LIly, shown as stored with its case unchanged.
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.nickname);
        assertEquals("小LIly", second.getText().toString());

        keyword.setText("zz");
        Screens.idleUntil(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, noResult.getVisibility());

        keyword.setText("bo");
        // Waiting for exactly one row before the tap keeps the tap from landing on a row of the
        // list left by the earlier keyword.
        Screens.idleUntil(() -> list.getAdapter().getCount() == 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Friend chosen = Shadows.shadowOf(screen).getResultIntent().getParcelableExtra("result");
        assertEquals("u2", chosen.user.userId);
    }
}
