/*
 * Rates how complete a user's profile is, from 0 to 100, with a separate weighting for each scene.
 * scoreFor picks one of three private scorers by scene name. Each scorer adds fixed points for
 * filled fields, and its points sum to exactly 100 when every condition holds.
 */
package com.netease.nieapp.util;

import android.text.TextUtils;

import com.netease.nieapp.model.user.User;

public class ProfileScore
{
    /**
     * Four basic fields are worth 15 each, and manifesto and liked games 20 each; a user with only
     * a custom nickname and a manifesto scores 35.
     */
    private static int findFriendsScore(User user)
    {
        int score = 0;
        if (!TextUtils.isEmpty(user.avatar) && !user.isDefaultAvatar) {
            score += 15;
        }
        if (!TextUtils.isEmpty(user.nickname) && !user.isDefaultNickname) {
            score += 15;
        }
        if (!TextUtils.isEmpty(user.gender)) {
            score += 15;
        }
        // Any one non-empty part of the region is enough for the points.
        if (user.region != null &&
            (!TextUtils.isEmpty(user.region.province) ||
            !TextUtils.isEmpty(user.region.city) ||
            !TextUtils.isEmpty(user.region.district) ||
            !TextUtils.isEmpty(user.region.country))) {
            score += 15;
        }
        if (!TextUtils.isEmpty(user.manifesto)) {
            score += 20;
        }
        if (user.likedGames != null && user.likedGames.size() > 0) {
            score += 20;
        }
        return score;
    }

    /**
     * Avatar and nickname count here by their default flags alone, without checking the strings
     * for emptiness, and gender counts only when it is exactly "female" or "male".
     */
    private static int certificationScore(User user)
    {
        int score = 0;
        if (!user.isDefaultAvatar) {
            score += 25;
        }
        if (!user.isDefaultNickname) {
            score += 25;
        }
        if ("female".equals(user.gender) || "male".equals(user.gender)) {
            score += 25;
        }
        // At least six images are needed; five earn nothing.
        if (user.images != null && user.images.size() >= 6) {
            score += 25;
        }
        return score;
    }

    /**
     * Same fields as the find-friends score at 10 points each, plus 20 for six or more images; a
     * custom avatar and nickname with a manifesto gives 40.
     */
    private static int accountScore(User user)
    {
        int score = 0;
        if (!TextUtils.isEmpty(user.avatar) && !user.isDefaultAvatar) {
            score += 10;
        }
        if (!TextUtils.isEmpty(user.nickname) && !user.isDefaultNickname) {
            score += 10;
        }
        if (!TextUtils.isEmpty(user.gender)) {
            score += 10;
        }
        if (user.region != null &&
            (!TextUtils.isEmpty(user.region.province) ||
            !TextUtils.isEmpty(user.region.city) ||
            !TextUtils.isEmpty(user.region.district) ||
            !TextUtils.isEmpty(user.region.country))) {
            score += 10;
        }
        if (user.images != null && user.images.size() >= 6) {
            score += 20;
        }
        if (!TextUtils.isEmpty(user.manifesto)) {
            score += 20;
        }
        if (user.likedGames != null && user.likedGames.size() > 0) {
            score += 20;
        }
        return score;
    }

    /**
     * An unrecognised scene returns 0; a null scene throws NullPointerException, as any switch on
     * a null String does.
     */
    public static int scoreFor(User user, String scene)
    {
        int score = 0;
        switch (scene) {
            case "find_friends":
                score = ProfileScore.findFriendsScore(user);
                break;
            case "certification":
                score = ProfileScore.certificationScore(user);
                break;
            case "account":
                score = ProfileScore.accountScore(user);
                break;
            default:
                break;
        }
        return score;
    }
}
