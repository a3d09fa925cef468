package im.yixin.sdk.util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * 上报用的 HTTP 请求.
 */
public final class SDKHttpUtils {

    private static SDKHttpUtils instance;

    private SDKHttpUtils() {
    }

    public static synchronized SDKHttpUtils getInstance() {
        if (instance == null) {
            instance = new SDKHttpUtils();
        }
        return instance;
    }

    /** The kind of a message data class: YXTextMessageData gives "text". */
    public String getApiType(Class<?> dataClass) {
        return dataClass.getSimpleName().replaceFirst("^YX", "").replaceFirst("MessageData$", "").toLowerCase();
    }

    /** Posts the entity to url followed by path (if any) and returns the answer's body. */
    public String post(String url, String path, HttpEntity entity) throws IOException {
        HttpPost post = new HttpPost(path == null ? url : url + path);
        post.setEntity(entity);
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(post);
            return EntityUtils.toString(response.getEntity());
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
