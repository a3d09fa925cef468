/*
 * A User whose gender is null must still score exactly 50 for the "certification" item, so the
 * missing gender adds no points and throws nothing.
 */
package com.netease.nieapp.util;

import static org.junit.Assert.assertEquals;

import com.netease.nieapp.model.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileScoreTest {

    @Test
    public void aUserWithoutAGenderGetsNoGenderPointsForCertification() {
        User user = new User();
        user.gender = null;

        assertEquals(50, ProfileScore.scoreFor(user, "certification"));
    }
}
