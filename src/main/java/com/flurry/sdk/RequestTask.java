/*
 * Adapts NetworkTask to typed request and response objects. Before each base run it installs a
 * transfer listener that writes the request with its serializer, reads the response only when the
 * task reports success, and then hands the task and the response to the callback. The fields are
 * read at transfer time, so the setters must be called before then.
 */
package com.flurry.sdk;

import java.io.InputStream;
import java.io.OutputStream;

public class RequestTask<RequestObjectType, ResponseObjectType> extends NetworkTask {
	private RequestObjectType request;
	private Serializer<RequestObjectType> requestWriter;
	private Serializer<ResponseObjectType> responseReader;
	private ResponseCallback<RequestObjectType, ResponseObjectType> callback;
	private ResponseObjectType response;

	@Override
	public void safeRun() {
		// The listener is installed again on every run, just before the base class performs the
		// transfer.
		configureIo();
		super.safeRun();
	}

	public void setRequest(RequestObjectType request) {
		this.request = request;
	}

	public void setRequestWriter(Serializer<RequestObjectType> writer) {
		this.requestWriter = writer;
	}

	public void setResponseReader(Serializer<ResponseObjectType> reader) {
		this.responseReader = reader;
	}

	public void setCallback(ResponseCallback<RequestObjectType, ResponseObjectType> callback) {
		this.callback = callback;
	}

	private void configureIo() {
		setTransferListener(new TransferListener() {
			@Override
			public void writeRequest(NetworkTask task, OutputStream request) throws Exception {
				if (RequestTask.this.request != null && RequestTask.this.requestWriter != null) {
					RequestTask.this.requestWriter.write(request, RequestTask.this.request);
				}
			}

			@Override
			public void readResponse(NetworkTask task, InputStream response) throws Exception {
				if (task.isSuccessful() && RequestTask.this.responseReader != null) {
					RequestTask.this.response = RequestTask.this.responseReader.read(response);
				}
			}

			@Override
			public void onComplete(NetworkTask task) {
				RequestTask.this.notifyCallback();
			}
		});
	}

	private void notifyCallback() {
		// A cancelled task gets no callback; after a failed transfer the response is whatever the
		// field already held, null on a first run.
		if (this.callback != null && !isCancelled()) {
			this.callback.onResponse(this, this.response);
		}
	}

	public interface ResponseCallback<RequestObjectType, ResponseObjectType> {
		void onResponse(RequestTask<RequestObjectType, ResponseObjectType> task, ResponseObjectType response);
	}
}
