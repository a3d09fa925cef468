/*
 * Builds the absolute URLs for the app's REST endpoints. Each public static method in Endpoints
 * joins its arguments into a fixed path and passes it to UrlJoiner.withBaseUrl. That method puts
 * the server address read from ServerConfig in front of the path at the moment of the call.
 * Nothing is cached or shared between calls, so a change in the configured server shows up in the
 * next URL built. The request classes call these methods inside their constructors to choose their
 * target.
 */
package com.netease.nieapp.network;

import android.text.TextUtils;

import com.netease.nieapp.core.ServerConfig;

/**
 * Holds no state; Endpoints builds the paths and the private UrlJoiner attaches them to the server
 * address.
 */
public class ApiUrls {

    /**
     * Arguments are pasted into paths unescaped, so a slash or space inside an id changes the
     * path, and a null id becomes the text null through string concatenation.
     */
    public static final class Endpoints {

        /**
         * Each call builds a new string from the current server address, so a URL a caller keeps
         * does not follow a later server change.
         */
        public static String getFavoredGenderUrl() {
            return UrlJoiner.withBaseUrl("/user-info/favored-gender");
        }

        public static String getGenderUrl() {
            return UrlJoiner.withBaseUrl("/user-info/gender");
        }

        public static String getLocationUrl() {
            // LocationUpdateRequest sends coordinates plus address parts to this path, while
            // RegionUpdateRequest uses getRegionUrl with address parts only.
            return UrlJoiner.withBaseUrl("/user-info/location");
        }

        public static String getRegionUrl() {
            return UrlJoiner.withBaseUrl("/user-info/region");
        }

        public static String getMultiUserInfoUrl() {
            return UrlJoiner.withBaseUrl("/user-info/multi");
        }

        public static String getNicknameUrl() {
            return UrlJoiner.withBaseUrl("/user-info/nickname");
        }

        /**
         * Collection paths like this one keep their trailing slash and item paths have none;
         * joinUrl leaves trailing slashes untouched, so /games/ and /games are distinct URLs.
         */
        public static String getGamesUrl() {
            return UrlJoiner.withBaseUrl("/games/");
        }

        /**
         * gameId "g7" gives base + "/games/g7/sign-in"; getSignInLogUrl and getSignInRuleUrl
         * extend the same prefix.
         */
        public static String getSignInUrl(String gameId) {
            return UrlJoiner.withBaseUrl("/games/" + gameId + "/sign-in");
        }

        public static String getGameRolesUrl(String gameId) {
            return UrlJoiner.withBaseUrl("/games/"+gameId+"/roles/");
        }

        /**
         * gameId "g7" and roleId "r2" give "/games/g7/roles/r2", the item form of the collection
         * that getGameRolesUrl names.
         */
        public static String getGameRoleUrl(String gameId, String roleId) {
            return UrlJoiner.withBaseUrl("/games/"+gameId+"/roles/"+roleId);
        }

        public static String getSignInLogUrl(String gameId) {
            return UrlJoiner.withBaseUrl("/games/" + gameId + "/sign-in/log");
        }

        public static String getSignInRuleUrl(String gameId) {
            return UrlJoiner.withBaseUrl("/games/" + gameId + "/sign-in/rule");
        }

        public static String getSystemMessagesUrl() {
            return UrlJoiner.withBaseUrl("/messages/system/");
        }

        public static String getMyMessagesUrl() {
            return UrlJoiner.withBaseUrl("/messages/mine/");
        }

        public static String getNpnsTokenUpdateUrl() {
            return UrlJoiner.withBaseUrl("/messages/npns-token-update");
        }

        public static String getPrivacyUrl() {
            return UrlJoiner.withBaseUrl("/user-info/privacy");
        }

        public static String getStaticResourcesUrl() {
            return UrlJoiner.withBaseUrl("/static-resources/");
        }

        public static String getPushedMessagesUrl() {
            return UrlJoiner.withBaseUrl("/messages/pushed/");
        }

        public static String getStaticPackageUrl() {
            return UrlJoiner.withBaseUrl("/static-resources/package");
        }

        public static String getChatLoginUrl() {
            return UrlJoiner.withBaseUrl("/chat/login");
        }

        public static String getClearInformUrl() {
            return UrlJoiner.withBaseUrl("/user-info/clear-inform");
        }

        /**
         * The game segment is fixed here, whereas getGameSkillsUrl takes it as its argument under
         * the same /game-db/ prefix.
         */
        public static String getHeroesUrl() {
            return UrlJoiner.withBaseUrl("/game-db/g3/heroes");
        }

        public static String getBackgroundUrl() {
            return UrlJoiner.withBaseUrl("/user-info/background");
        }

        public static String getGameSkillsUrl(String gameId) {
            return UrlJoiner.withBaseUrl("/game-db/" + gameId + "/skills");
        }

        public static String getAvatarUrl() {
            return UrlJoiner.withBaseUrl("/user-info/avatar");
        }

        public static String getAudioTokenUrl() {
            // The audio and image token paths differ only in their final type segment.
            return UrlJoiner.withBaseUrl("/filepicker/gen-token/type/audio");
        }

        public static String getImageTokenUrl() {
            return UrlJoiner.withBaseUrl("/filepicker/gen-token/type/image");
        }

        /**
         * Takes a user id, in contrast to getMyImagesUrl, which names the current user's images
         * with no id.
         */
        public static String getUserPhotosUrl(String userId) {
            return UrlJoiner.withBaseUrl("/user-info/"+userId+"/images/");
        }

        public static String getMyImagesUrl() {
            return UrlJoiner.withBaseUrl("/user-info/images/");
        }

        public static String getUserImagesUrl(String current_user_id) {
            // The literal has no leading slash; joinUrl adds it, so id "u1" still yields base +
            // "/user-info/images/u1".
            return UrlJoiner.withBaseUrl("user-info/images/" + current_user_id);
        }

        public static String getAudioUrl() {
            return UrlJoiner.withBaseUrl("/user-info/audio");
        }

        public static String getAudioPlayRecordsUrl() {
            return UrlJoiner.withBaseUrl("/user-info/audio/play-records/");
        }

        public static String getUserAudioPlayRecordsUrl(String current_audio_id) {
            return UrlJoiner.withBaseUrl("/user-info/" + current_audio_id + "/audio/play-records/");
        }

        public static String getEncountersUrl() {
            return UrlJoiner.withBaseUrl("/encounters/");
        }

        /**
         * id "e5" gives "/encounters/e5/like"; getEncounterDislikeUrl builds the matching dislike
         * path.
         */
        public static String getEncounterLikeUrl(String id) {
            return UrlJoiner.withBaseUrl("/encounters/" + id + "/like");
        }

        public static String getEncounterDislikeUrl(String id) {
            return UrlJoiner.withBaseUrl("/encounters/" + id + "/dislike");
        }

        public static String getZoneUrl(String zoneId) {
            return UrlJoiner.withBaseUrl("/zones/" + zoneId);
        }

        /**
         * The v2 variant puts a version segment before the id; ZoneRequest targets this one rather
         * than getZoneUrl.
         */
        public static String getZoneV2Url(String zoneId) {
            return UrlJoiner.withBaseUrl("/zones/v2/" + zoneId);
        }

        public static String getFlowerUsersUrl(String userId) {
            // userId "u1" gives "/flowers/types/flower/users/u1".
            return UrlJoiner.withBaseUrl("/flowers/types/flower/users/" + userId);
        }

        public static String getCertUrl() {
            return UrlJoiner.withBaseUrl("/user-info/cert");
        }

        public static String getRecentPlayedZonesUrl() {
            return UrlJoiner.withBaseUrl("/zones/games/played/recent/");
        }

        public static String getForumsUrl() {
            return UrlJoiner.withBaseUrl("/forums/");
        }

        public static String getMyForumThreadsUrl() {
            return UrlJoiner.withBaseUrl("/forums/mine/threads/");
        }

        /**
         * postId "p3" gives "/forums/mine/threads/p3", whereas getForumThreadUrl drops the mine
         * segment.
         */
        public static String getMyForumThreadUrl(String postId) {
            return UrlJoiner.withBaseUrl("/forums/mine/threads/" + postId);
        }

        public static String getForumThreadUrl(String postId) {
            return UrlJoiner.withBaseUrl("/forums/threads/" + postId);

        }

        // friends
        public static String getFriendUrl(String userId) {
            // userId "u1" gives "/friends/u1"; getFriendsUrl is the collection form with a
            // trailing slash.
            return UrlJoiner.withBaseUrl("/friends/" + userId);
        }

        public static String getFriendsUrl() {
            return UrlJoiner.withBaseUrl("/friends/");
        }

        public static String getFriendRequestCountUrl() {
            // FriendRequestCountRequest calls this and may add a last_version parameter.
            return UrlJoiner.withBaseUrl("/friends/requests/new_count");
        }

        public static String getFriendRequestsUrl() {
            return UrlJoiner.withBaseUrl("/friends/requests/");
        }

        public static String getUserTimelineUrl(String userId) {
            return UrlJoiner.withBaseUrl("/timelines/users/" + userId + "/");
        }

        // comment
        public static String getCommentUrl(String type, String id) {
            // type and id form two segments, so type "t" and id "9" give "/comments/t/9"; the item
            // and accept variants append to this same prefix.
            return UrlJoiner.withBaseUrl("/comments/" + type + "/" + id);
        }

        public static String getCommentItemUrl(String type, String id, String itemId) {
            return UrlJoiner.withBaseUrl("/comments/" + type + "/" + id + "/items/" + itemId);
        }

        public static String getCommentAcceptUrl(String type, String id, String commentId) {
            // Appends accept and the comment id, e.g. "/comments/t/9/accept/c1".
            return UrlJoiner.withBaseUrl("/comments/" + type + "/" + id + "/accept/" + commentId);
        }

        // like && report
        public static String getLikeUrl(String type, String id) {
            return UrlJoiner.withBaseUrl("/likes/" + type + "/" + id);
        }

        public static String getLikesUrl(String id) {
            // Has no type segment, unlike getLikeUrl, so id "9" gives "/likes/9".
            return UrlJoiner.withBaseUrl("/likes/" + id);
        }

        public static String getReportUrl(String type, String id) {
            return UrlJoiner.withBaseUrl("/reports/" + type + "/" + id);
        }

        // shortcuts
        public static String getShortcutUserInfoUrl() {
            // Every path in this group starts with /shortcut/; this one takes no id.
            return UrlJoiner.withBaseUrl("/shortcut/user-info/");
        }

        public static String getShortcutHomepageUrl(String userId) {
            return UrlJoiner.withBaseUrl("/shortcut/user-homepages/" + userId);
        }

        public static String getShortcutWallUrl(String wallId) {
            return UrlJoiner.withBaseUrl("/shortcut/walls/" + wallId);
        }

        public static String getShortcutVideoUrl(String videoId) {
            return UrlJoiner.withBaseUrl("/shortcut/videos/" + videoId);
        }

        public static String getShortcutGameUrl(String gameId) {
            return UrlJoiner.withBaseUrl("/shortcut/games/" + gameId);
        }

        public static String getShortcutGameVideosUrl(String gameId) {
            // gameId "g7" gives "/shortcut/videos/games/g7/", which keeps a trailing slash, unlike
            // getShortcutGameUrl.
            return UrlJoiner.withBaseUrl("/shortcut/videos/games/" + gameId + "/");
        }

        public static String getShortcutDiscoveryUrl() {
            return UrlJoiner.withBaseUrl("/shortcut/discovery/index");
        }

        // show wall
        public static String getMyWallImagesUrl() {
            return UrlJoiner.withBaseUrl("/walls/images/mine/");
        }

        public static String getUserWallImagesUrl(String wall_id) {
            // Builds the same path as getWallImagesUrl for the same wall id.
            return UrlJoiner.withBaseUrl("/walls/" + wall_id + "/images/");
        }

        public static String getWallImageUrl(String user_id, String wall_id) {
            return UrlJoiner.withBaseUrl("/walls/" + user_id + "/images/" + wall_id);
        }

        public static String getWallImagesUrl(String wall_id) {
            return UrlJoiner.withBaseUrl("/walls/" + wall_id + "/images/");
        }

        public static String getWallImageItemUrl(String wall_id, String img_id) {
            // wall_id "w1" and img_id "i2" give "/walls/w1/images/i2".
            return UrlJoiner.withBaseUrl("/walls/" + wall_id + "/images/" + img_id);
        }

        // video
        public static String getGameVideosUrl(String gameId) {
            return UrlJoiner.withBaseUrl("/videos/games/" + gameId + "/");
        }

        public static String getArticlesUrl() {
            return UrlJoiner.withBaseUrl("/articles/");
        }

        public static String getGameArticleAlbumsUrl(String gameId) {
            // gameId "g7" gives "/articles/games/g7/albums/".
            return UrlJoiner.withBaseUrl("/articles/games/" + gameId + "/albums/");
        }

        public static String getExpertHelpUrl(String id) {
            // TextUtils.isEmpty treats null and "" alike, and both give "/expert-help/"; id "g7"
            // gives "/expert-help/games/g7/".
            return TextUtils.isEmpty(id) ? UrlJoiner.withBaseUrl("/expert-help/") : UrlJoiner.withBaseUrl("/expert-help/games/" + id + "/");
        }

        public static String getExpertHelpDetailUrl(String id) {
            return UrlJoiner.withBaseUrl("/expert-help/" + id);
        }

        public static String getExpertQuestionsUrl(String id) {
            return UrlJoiner.withBaseUrl("/expert-help/" + id + "/questions/");
        }

        public static String getExpertQuestionUrl(String expertId, String questionId) {
            return UrlJoiner.withBaseUrl("/expert-help/" + expertId + "/questions/" + questionId);
        }

        public static String getExpertUsersAbstractUrl(String id) {
            return UrlJoiner.withBaseUrl("/expert-help/" + id + "/users/abstract");
        }

        public static String getExpertQuestionsListUrl(String current_expert_id) {
            // Builds the same path as getExpertQuestionsUrl; ExpertQuestionsRequest uses this one.
            return UrlJoiner.withBaseUrl("/expert-help/" + current_expert_id + "/questions/");
        }



        public static String getZoneArticleUrl(String currentZoneId, String articleId) {
            // currentZoneId "z1" and articleId "a2" give "/zones/z1/articles/a2/", with a trailing
            // slash even though the path names one item.
            return UrlJoiner.withBaseUrl("/zones/" + currentZoneId + "/articles/" + articleId + "/");
        }

        public static String getArticleViewUrl(String articleId) {
            return UrlJoiner.withBaseUrl("/articles/" + articleId + "/view");
        }

        public static String getArticlePkInfoUrl(String articleId) {
            return UrlJoiner.withBaseUrl("/articles/" + articleId + "/pk-info");
        }

        public static String getBookmarkUrl(String type, String id) {
            // Uses the same type-and-id layout as the comment and like paths; getBookmarkItemUrl
            // instead takes a bookmark id alone.
            return UrlJoiner.withBaseUrl("/bookmarks/" + type + "/" + id);
        }

        public static String getBookmarksUrl() {
            return UrlJoiner.withBaseUrl("/bookmarks/");
        }

        public static String getBookmarkItemUrl(String bookmarkId) {
            return UrlJoiner.withBaseUrl("/bookmarks/" + bookmarkId);
        }

        public static String getFeedbacksUrl() {
            return UrlJoiner.withBaseUrl("/feedbacks/");
        }

        public static String getTopForumThreadTagsUrl(String id) {
            // The three tagging methods differ only in the action segment: top, featured or block.
            return UrlJoiner.withBaseUrl("/tagging/top/forum-thread/" + id);
        }

        public static String getFeaturedForumThreadTagsUrl(String id) {
            return UrlJoiner.withBaseUrl("/tagging/featured/forum-thread/" + id);
        }

        public static String getBlockedForumThreadTagsUrl(String id) {
            return UrlJoiner.withBaseUrl("/tagging/block/forum-thread/" + id);
        }

        public static String getGameForumThreadsUrl(String gameId) {
            return UrlJoiner.withBaseUrl("/forums/games/" + gameId + "/threads/");
        }

        public static String getGameForumThreadListUrl(String gameId) {
            // Builds the same path as getGameForumThreadsUrl.
            return UrlJoiner.withBaseUrl("/forums/games/" + gameId + "/threads/");
        }

        public static String getGameWallUrl(String gameId) {
            return UrlJoiner.withBaseUrl("/walls/games/" + gameId + "/");
        }

        public static String getGameRankingsUrl(String gameId, String categoryId) {
            // Only null leaves out the category; an empty string is not treated as absent and
            // gives a path ending in "/categories/". gameId "g7" with null gives
            // "/rankings/games/g7".
            return UrlJoiner.withBaseUrl("/rankings/games/" + gameId + (categoryId == null ? "" : "/categories/" + categoryId));
        }

        public static String getLikedGamesUrl() {
            return UrlJoiner.withBaseUrl("/user-info/liked-games");
        }

        public static String getManifestoUrl() {
            return UrlJoiner.withBaseUrl("/user-info/manifesto");
        }

        public static String getActivityViewUrl(String id) {
            // id "a1" gives "/activities/a1/view", the item form of the collection from
            // getActivitiesUrl.
            return UrlJoiner.withBaseUrl("/activities/" + id + "/view");
        }

        public static String getActivitiesUrl() {
            return UrlJoiner.withBaseUrl("/activities/");
        }

        public static String getLineupsUrl(String lineupId) {
            return UrlJoiner.withBaseUrl("/lineups/" + lineupId + "/");
        }

        public static String getMyLineupUrl(String lineupId) {
            // lineupId "l1" gives "/lineups/l1/mine/"; the search and recommend variants swap the
            // last segment.
            return UrlJoiner.withBaseUrl("/lineups/" + lineupId + "/mine/");
        }

        public static String getLineupSearchUrl(String lineupId) {
            return UrlJoiner.withBaseUrl("/lineups/" + lineupId + "/search/");
        }

        public static String getLineupUrl(String lineupId, String userId) {
            // Has the same shape as getLineupItemUrl: the second argument becomes the last segment
            // whether it is a user id or an item id.
            return UrlJoiner.withBaseUrl("/lineups/" + lineupId + "/" + userId);
        }

        public static String getLineupItemUrl(String lineupId, String itemId) {
            return UrlJoiner.withBaseUrl("/lineups/" + lineupId + "/" + itemId);
        }

        // an empty playerId yields the players list path
        public static String getLineupPlayersUrl(String lineupId, String playerId) {
            // playerId must not be null, because equals is called on it; lineupId "l1" with
            // playerId "p2" gives "/lineups/l1/players/p2/".
            return UrlJoiner.withBaseUrl("/lineups/" + lineupId + "/players/" + (playerId.equals("") ? "" : playerId + "/"));
        }

        public static String getRecommendedLineupsUrl(String lineupId) {
            return UrlJoiner.withBaseUrl("/lineups/" + lineupId + "/recommend/");
        }

        // gifts
        public static String getFlowerPurchaseTypesUrl() {
            return UrlJoiner.withBaseUrl("/flowers/purchase/types/flower");
        }

        public static String getFlowerPurchaseUrl() {
            // Builds the same path as getFlowerPurchaseTypesUrl.
            return UrlJoiner.withBaseUrl("/flowers/purchase/types/flower");
        }

        public static String getMyGiftsUrl() {
            return UrlJoiner.withBaseUrl("/gifts/mine/");
        }

        public static String getFlowerMineUrl() {
            return UrlJoiner.withBaseUrl("/flowers/mine");
        }

        public static String getFlowerLoginRewardUrl() {
            // The login-reward paths extend the user's own flower and diamond paths by one
            // segment.
            return UrlJoiner.withBaseUrl("/flowers/mine/login-reward");
        }

        public static String getMyDiamondsUrl() {
            return UrlJoiner.withBaseUrl("/diamonds/mine");
        }

        public static String getDiamondLoginRewardUrl() {
            return UrlJoiner.withBaseUrl("/diamonds/mine/login-reward");
        }

        public static String getRecentFlowerRecordsUrl() {
            return UrlJoiner.withBaseUrl("/flowers/mine/types/flower/recent-records");
        }

        public static String getReceivedFlowerRankingUrl() {
            return UrlJoiner.withBaseUrl("/flowers/received/types/flower/ranking");
        }

        public static String getReceivedFlowerTotalUrl() {
            // The received-flower paths share one prefix and differ in their last segments:
            // ranking, total, records, or records/unread/count.
            return UrlJoiner.withBaseUrl("/flowers/received/types/flower/total");
        }

        public static String getReceivedFlowerRecordsUrl() {
            return UrlJoiner.withBaseUrl("/flowers/received/types/flower/records");
        }

        public static String getUnreadFlowerRecordsCountUrl() {
            return UrlJoiner.withBaseUrl("/flowers/received/types/flower/records/unread/count");
        }

        public static String getFlowerRankingsUrl(String categoryId) {
            // Unlike getGameRankingsUrl, an empty string counts as absent here, so null or ""
            // gives the type root with a trailing slash, while "c1" gives ".../categories/c1".
            return TextUtils.isEmpty(categoryId) ?
                    UrlJoiner.withBaseUrl("/flowers/rankings/types/flower/") :
                    UrlJoiner.withBaseUrl("/flowers/rankings/types/flower/categories/" + categoryId);
        }

        public static String getPendingFriendRequestItemUrl(String userId) {
            // Builds the same path as getPendingFriendRequestUrl.
            return UrlJoiner.withBaseUrl("/friends/requests/" + userId);
        }

        public static String getPendingFriendRequestUrl(String userId) {
            return UrlJoiner.withBaseUrl("/friends/requests/" + userId);
        }

        public static String getFriendRelationUrl(String userId) {
            // userId "u1" gives "/friends/relation/u1".
            return UrlJoiner.withBaseUrl("/friends/relation/" + userId);
        }

    }

    private static final class UrlJoiner {
        /**
         * Reads the base from ServerConfig on every call rather than caching it, then leaves the
         * joining to joinUrl.
         */
        public static String withBaseUrl(String url) {
            String baseUrl = ServerConfig.getServerUrl();
            return joinUrl(baseUrl, url);
        }

        /**
         * Only the path side is normalised: a missing leading slash is added, so base B with
         * "games/" or "/games/" gives "B/games/" either way. The base is used as given, and a null
         * url throws NullPointerException from startsWith.
         */
        public static String joinUrl(String baseUrl, String url) {
            if (!url.startsWith("/")) {
                url = "/" + url;
            }
            return baseUrl + url;
        }
    }
}
