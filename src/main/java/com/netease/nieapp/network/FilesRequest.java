/*
 * Requests a batch of static package files in one GET and returns the raw response bytes, along
 * with the caller's file entries and position, so the listener can match each reply to the batch
 * it asked for.
 */
package com.netease.nieapp.network;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.PatchManifest;
import com.netease.nieapp.util.GsonHelper;

import java.util.ArrayList;

public class FilesRequest extends NieAppRequest<FilesRequest.FilesResult> {

    public static final class FilesResult extends BaseResponse {
        public byte[] data;
        public ArrayList<PatchManifest.FileEntry> items;
        public int position;
    }

    protected ArrayList<PatchManifest.FileEntry> items;
    protected int position;

    public FilesRequest(ArrayList<String> files, ArrayList<PatchManifest.FileEntry> items, int position, Response.Listener<FilesResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getStaticPackageUrl(), null, FilesRequest.FilesResult.class, listener, errorListener);

        this.params = new NieAppRequest.Param[1];
        // The value is the position, a comma, then GsonHelper's JSON of the names. For example,
        // position 3 with files a and b gives 3,["a","b"].
        String param = position + "," + new GsonHelper().toJson(files);
        this.params[0] = new NieAppRequest.Param("files", param);
        this.items = items;
        this.position = position;
    }

    @Override
    protected Response<FilesResult> parseNetworkResponse(NetworkResponse response) {
        // Any status other than 200 becomes a NetworkError, so no body reaches the listener.
        if (response.statusCode != 200) {
            return Response.error(new NetworkError(response));
        }

        FilesResult result = new FilesResult();
        result.status = "ok";
        result.items = items;
        result.position = position;
        // The body stays as undecoded bytes. The status is set to ok by hand.
        result.data = response.data;

        return Response.success(result,
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
