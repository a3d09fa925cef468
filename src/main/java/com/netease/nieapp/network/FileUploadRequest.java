/*
 * Requests a static package with a GET whose single parameter carries the upload type and the game
 * ids. It hands back the raw response bytes, not parsed JSON. The file entries and upload type
 * given to the constructor stay on the request and are copied into the UploadResult, so the
 * listener gets them together with the data.
 */
package com.netease.nieapp.network;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.FileManifest.FileEntry;
import com.netease.nieapp.util.JsonHelper;

import org.apache.http.HttpStatus;

import java.util.ArrayList;

public class FileUploadRequest extends NieAppRequest<FileUploadRequest.UploadResult> {
    protected ArrayList<FileEntry> files;
    protected int uploadType;

    public FileUploadRequest(ArrayList<String> gameids, ArrayList<FileEntry> files, int uploadType, Response.Listener<UploadResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getStaticPackageUrl(), null, UploadResult.class, listener, errorListener);
        // Replaces the parameters set by the parent constructor, which were null here, with one
        // files parameter. Its value is uploadType, a comma, then gameids as JsonHelper writes
        // them; for example, uploadType 3 gives a value that starts with "3,".
        this.params = new Param[1];
        String fileIds = uploadType + "," + new JsonHelper().toJson(gameids);
        this.params[0] = new Param("files", fileIds);
        this.files = files;
        this.uploadType = uploadType;
    }

    @Override
    protected Response<UploadResult> parseNetworkResponse(NetworkResponse response) {
        // Only status 200 counts as success; any other code, even another 2xx such as 204, becomes
        // a NetworkError for the error listener.
        if (response.statusCode != HttpStatus.SC_OK)
            return Response.error(new NetworkError(response));
        UploadResult result = new UploadResult();
        // The body is never parsed, so status is set to ok here by hand.
        result.status = "ok";
        result.files = this.files;
        result.uploadType = this.uploadType;
        result.data = response.data;
        return Response.success(result, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Result passed to the listener: the request's own files and uploadType, plus the raw response
     * bytes in data.
     */
    public static final class UploadResult extends BaseModel {
        public ArrayList<FileEntry> files;
        public byte[] data;
        public int uploadType;
    }
}
