/*
 * Request for one video's data. It passes method code 0, the path from
 * ApiUrls.MediaUrls.buildStatsPath for the id, and no parameters. The reply is parsed as
 * VideoListResponse and reported to the success or failure listener.
 */
package video;

import com.android.volley.Response;
import com.netease.nieapp.model.video.VideoListResponse;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

public class VideoDetailRequest extends NieAppRequest<VideoListResponse> {

    public VideoDetailRequest(String videoId, Response.Listener<VideoListResponse> success, Response.ErrorListener failure) {
        super(
                0,
                ApiUrls.MediaUrls.buildStatsPath(videoId),
                null,
                VideoListResponse.class,
                success,
                failure
        );
    }
}
