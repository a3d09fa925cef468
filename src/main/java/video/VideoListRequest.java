/*
 * Request for one page of videos of a given type. It sends page, rows and sort as three parameters
 * to the path from ApiUrls.MediaUrls.buildTestPath and parses the reply as VideoPageResponse.
 */
package video;

import com.android.volley.Response;
import com.netease.nieapp.model.video.VideoPageResponse;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

import text.codec.StringDecoder;

public class VideoListRequest extends NieAppRequest<VideoPageResponse> {

    /**
     * @param videoType 视频的类型
     * @param page 需要加载的page
     * @param rows 每一页的数据条数
     * @param sort 视频排序的条件 - 传递常量排序条件(VideoSort)
     * */
    public VideoListRequest(String videoType, int page, int rows, String sort,
                            Response.Listener<VideoPageResponse> success, Response.ErrorListener failure) {
        super(
                0,
                ApiUrls.MediaUrls.buildTestPath(videoType),
                new Param[]{
                        new Param(StringDecoder.decode(""), "" + page),
                        new Param(StringDecoder.decode(""), "" + rows),
                        new Param(StringDecoder.decode(""), "" + sort)
                },
                VideoPageResponse.class,
                success,
                failure
        );
    }

    /**
     * Sort values meant for the sort argument.
     */
    public static final class VideoSort {
        public static final String newest = "new";
        public static final String hot = "hot";
    }
}
