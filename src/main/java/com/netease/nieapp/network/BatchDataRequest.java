/*
 * Fetches a batch of static package data in one GET and returns the body as raw bytes instead of
 * parsing it into a model. The constructor packs the page number and the JSON-encoded item names
 * into a single parameter and keeps the file entries and page. parseNetworkResponse then copies
 * those stored values into the BatchResponse, so the listener receives them alongside the bytes.
 */
package com.netease.nieapp.network;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.FileManifest;
import com.netease.nieapp.util.GsonHelper;

import java.util.ArrayList;

import text.codec.StringDecoder;

/**
 * 批量请求数据, 响应体以原始字节返回
 */
public class BatchDataRequest extends NieAppRequest<BatchDataRequest.BatchResponse> {

    protected ArrayList<FileManifest.FileEntry> items;
    protected int page;

    public BatchDataRequest(ArrayList<String> items, ArrayList<FileManifest.FileEntry> files, int page,
            Response.Listener<BatchResponse> listener, Response.ErrorListener errorListener)
    {
        super(Method.GET, ApiUrls.Endpoints.getStaticPackageUrl(), null,
                BatchResponse.class,
                listener, errorListener);
        // Assigned after super, which was given null params, so this single entry is the request's
        // only parameter.
        params = new Param[1];
        // The page number is prepended as text to the Gson JSON array of the item names.
        String postPath = (page + StringDecoder.decode("")) + (new GsonHelper()).toJson(items);
        params[0] = new Param(StringDecoder.decode(""), postPath);
        // The stored entries are the files list, not the name list used in the parameter.
        this.items = files;
        this.page = page;
    }

    @Override
    protected Response<BatchResponse> parseNetworkResponse(NetworkResponse response)
    {
        // Any status other than 200 becomes a NetworkError, which reaches the error listener
        // instead of the listener.
        if (response.statusCode != 200) {
            return Response.error(new NetworkError(response));
        }
        BatchResponse batchResponse = new BatchResponse();
        batchResponse.status = StringDecoder.decode("");
        batchResponse.items = items;
        batchResponse.page = page;
        // The bytes are passed through unparsed, while the cache entry is still built from the
        // response headers.
        batchResponse.data = response.data;
        return Response.success(batchResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    public static final class BatchResponse extends BaseResponse {
        public int page;
        public ArrayList<FileManifest.FileEntry> items;
        public byte[] data;
    }
}
