/*
 * Collects a failure into an ApiCallRecord, formats it with device, app, network and request
 * details, and sends it to a remote service from a background thread. The public report overloads
 * fill in defaults and throttle sending through the static lastReportTime, then start a thread
 * that runs sendReport. sendReport posts a form built by buildRequestEntity, which embeds
 * buildLogContent. The response to that post is then handed to postReport for the uploaded
 * attachment and, on one network type, for an uploaded image. The singleton's context comes from
 * init, or is pulled from ApiRegistry by getInstance while it is still null.
 */
package im.yixin.sdk.util;

import android.content.Context;
import android.os.Build;

import app.multipart.ByteArrayPart;
import app.multipart.FilePart;
import app.multipart.MultipartEntity;
import app.multipart.Part;

import im.yixin.sdk.api.ApiCallRecord;
import im.yixin.sdk.api.ApiRegistry;
import im.yixin.sdk.api.SessionMessages;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;

import text.codec.StringDecoder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ErrorReporter {
	
	private static final String EMPTY_PREFIX = "";
	private static final String EMPTY_SUFFIX = "";
	private static final String EMPTY_LABEL = "";
	private static final String LINE_BREAK = "\n";
	private static final String EMPTY_SEPARATOR = "";
	/**
	 * Both error codes are resolved once at class load, and resolveErrorCode picks between them
	 * for each report.
	 */
	private static String DEFAULT_ERROR_CODE = StringDecoder.decode("");
	private static String NETWORK_ERROR_CODE = StringDecoder.decode("");
	/**
	 * Sent as the first field of every report form built by buildRequestEntity.
	 */
	private static String appKey = StringDecoder.decode("");
	/**
	 * Prefix of the session id that sendReport builds for each report.
	 */
	private static String reportUrlBase = StringDecoder.decode("");
	/**
	 * Shared by every caller and written only when report starts a send; its initial 0 lets the
	 * first report through.
	 */
	private static long lastReportTime = 0;
	/**
	 * May stay null if neither init nor ApiRegistry has provided it, and every helper below then
	 * receives null.
	 */
	private Context context;
	private static ErrorReporter instance;
	
	private ErrorReporter() {}
	
	/**
	 * Synchronized so only one instance is created; each call retries filling a null context, so a
	 * registry that becomes available later is still picked up.
	 */
	public static synchronized ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		if (instance.context == null && ApiRegistry.getInstance() != null) {
			instance.context = ApiRegistry.getInstance().getContext();
		}
		return instance;
	}

	/**
	 * Keeps the application context rather than the caller's, so the static singleton does not
	 * hold on to a shorter-lived context; a null argument throws here.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Prints the full trace of e, then prints each cause again as its own trace; closing the
	 * writer flushes everything into the StringWriter before it is read.
	 */
	private String getStackTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		return sw.toString();
	}

	/**
	 * build error logs
	 */
	private String buildLogContent(ApiCallRecord record) {
		// The envelope may be null, so every request-related section below is guarded.
		SessionMessages.RequestEnvelope envelope = record.getEnvelope();
		StringBuilder sb = new StringBuilder();
		
		// android OS version
		sb.append(StringDecoder.decode("")).append(Build.VERSION.RELEASE).append(StringDecoder.decode(""));
		sb.append(StringDecoder.decode("")).append(PackageInfoUtils.getBuildInfo(context)).append(StringDecoder.decode("")).append(StringDecoder.decode(""));
	
		// The same numeric constant is appended to the session id in sendReport.
		sb.append(StringDecoder.decode("")).append(10002L).append(StringDecoder.decode(""));
		
		String packageName = ApiRegistry.getInstance() != null ? ApiRegistry.getInstance().getPackageName() : EMPTY_PREFIX;
		sb.append(StringDecoder.decode("")).append(packageName).append(StringDecoder.decode("")).append(PackageInfoUtils.getAppLabel(context)).append(StringDecoder.decode("")).append(PackageInfoUtils.getVersionName(context)).append(StringDecoder.decode(""));
	
		sb.append(StringDecoder.decode("")).append(record.label).append(StringDecoder.decode("")).append(record.tag).append(StringDecoder.decode("")).append(record.separator).append(StringDecoder.decode(""));
	
		// add api method type
		String apiType = StringUtils.isNotBlank(record.apiType) ? record.apiType : StringDecoder.decode("");
		// When the envelope carries message data, its class decides the api type and overrides
		// record.apiType or the fallback.
		if (envelope != null && envelope.message != null && envelope.message.messageData != null) {
			apiType = SDKHttpUtils.getInstance().getApiType(envelope.message.messageData.getClass());
		}
		sb.append(StringDecoder.decode("")).append(apiType).append(StringDecoder.decode(""));
		
		// network type and name
		sb.append(StringDecoder.decode("")).append(NetworkUtils.getNetworkType(context)).append(StringDecoder.decode("")).append(NetworkUtils.getNetworkTypeName(context)).append(StringDecoder.decode("")).append(StringDecoder.decode(""));
		
		// add request parameters
		if (envelope != null) {
			sb.append(StringDecoder.decode("")).append(envelope.type);
			
			if (envelope.message != null) {
				sb.append(StringDecoder.decode("")).append(envelope.message.toJson4Log());
			}
			if (envelope.message != null && envelope.message.messageData != null) {
				sb.append(StringDecoder.decode("")).append(envelope.message.messageData.toJson4Log());
			}
			if (record.extra != null) {
				sb.append(StringDecoder.decode("")).append(record.extra);
			}
			sb.append(StringDecoder.decode("")).append(StringDecoder.decode(""));
		}
		
		sb.append(StringDecoder.decode("")).append(record.getMessage());
		
		// add source class name
		sb.append(StringDecoder.decode("")).append(record.sourceClass != null ? record.sourceClass.getName() : StringDecoder.decode("")).append(StringDecoder.decode(""));
		
		sb.append(StringDecoder.decode("")).append(StringDecoder.decode(""));
	
		// add stack trace
		if (record.throwable != null) {
			sb.append(getStackTrace(record.throwable)).append(StringDecoder.decode(""));
		}
		
		return sb.toString();
	}
	
	/**
	 * Any of the three socket-level exceptions, or a silent record, maps to the network code, and
	 * everything else keeps the default; for example, reportSilently with an IllegalStateException
	 * falls through to the silent branch and gets NETWORK_ERROR_CODE.
	 */
	private String resolveErrorCode(ApiCallRecord record) {
		String errCode = DEFAULT_ERROR_CODE;
		if (record.throwable instanceof SocketException) {
			errCode = NETWORK_ERROR_CODE;
		}
		else if (record.throwable instanceof SocketTimeoutException) {
			errCode = NETWORK_ERROR_CODE;
		}
		else if (record.throwable instanceof UnknownHostException) {
			errCode = NETWORK_ERROR_CODE;
		}
		else if (record.silent) {
			errCode = NETWORK_ERROR_CODE;
		}
		return errCode;
	}
	
	/**
	 * build the report form entity
	 */
	public HttpEntity buildRequestEntity(ApiCallRecord record, String sessionId, String sessionData, String attachment, String errCode) throws UnsupportedEncodingException {
		// Fields are added in a fixed order (key, code, label, session id, log body), and the
		// optional two only when not blank; sendReport passes null for both, so its form has five
		// fields.
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair(StringDecoder.decode(""), appKey));
		para.add(new BasicNameValuePair(StringDecoder.decode(""), errCode));
		para.add(new BasicNameValuePair(StringDecoder.decode(""), PackageInfoUtils.getAppLabel(context)));
		
		para.add(new BasicNameValuePair(StringDecoder.decode(""), sessionId));
		
		para.add(new BasicNameValuePair(StringDecoder.decode(""), buildLogContent(record)));
		if (StringUtils.isNotBlank(sessionData)) {
			para.add(new BasicNameValuePair(StringDecoder.decode(""), sessionData));
		}
	
		if (StringUtils.isNotBlank(attachment)) {
			para.add(new BasicNameValuePair(StringDecoder.decode(""), attachment));
		}
		// An unsupported charset name surfaces as UnsupportedEncodingException, which sendReport
		// catches.
		return new UrlEncodedFormEntity(para, StringDecoder.decode(""));
	}

	/**
	 * Sends nothing when both sessionData and attachment are blank, and sessionData wins when both
	 * are set; in sendReport the first argument is the first post's response, and the second is an
	 * image upload result.
	 */
	public void postReport(String sessionId, String sessionData, String attachment, String errCode) {
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair(StringDecoder.decode(""), sessionId));
		para.add(new BasicNameValuePair(StringDecoder.decode(""), errCode));
		if (StringUtils.isNotBlank(sessionData)) {
			para.add(new BasicNameValuePair(StringDecoder.decode(""), sessionData));
			para.add(new BasicNameValuePair(StringDecoder.decode(""), sessionData));
		}
		else if (StringUtils.isNotBlank(attachment)) {
			para.add(new BasicNameValuePair(StringDecoder.decode(""), attachment));
		}
		else {
			return;
		}
		try {
			HttpEntity entity = new UrlEncodedFormEntity(para, StringDecoder.decode(""));
			SDKHttpUtils.getInstance().post(StringDecoder.decode(""), StringDecoder.decode(""), entity);
		}
		catch (Exception ex) {
			LogUtil.error(ErrorReporter.class, StringDecoder.decode(""), ex);
		}
	}
	
	/**
	 * Returns the string field only when the JSON flag is true; a blank response, a non-object
	 * value (the failed cast is caught), a missing key or a false flag all give null.
	 */
	private String parseResponse(String resp) {
		String result = null;
		LogUtil.info(ErrorReporter.class, resp);
		if (!StringUtils.isBlank(resp)) {
			try {
				JSONTokener jsonParser = new JSONTokener(resp);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				if (json != null) {
					if (json.getBoolean(StringDecoder.decode(""))) {
						result = json.getString(StringDecoder.decode(""));
					}
				}
			}
			catch (Exception ex) {
				LogUtil.error(ErrorReporter.class, StringDecoder.decode("")+resp);
			}
		}
		return result;
	}
	
	/**
	 * Wraps the bytes as one multipart file part and returns the parsed response, or null on any
	 * failure.
	 */
	private String uploadBytes(byte[] file, String fileName) {
		String result = null;
		try {
			ByteArrayPart p1 = new ByteArrayPart(fileName, file);
			FilePart p2 = new FilePart(StringDecoder.decode(""), p1);
			MultipartEntity entity = new MultipartEntity(new Part[]{p2});
			String resp = SDKHttpUtils.getInstance().post(StringDecoder.decode(""), null, entity);
			result = parseResponse(resp);
		}
		catch (Exception ex) {
			LogUtil.error(ErrorReporter.class, StringDecoder.decode("")+fileName, ex);
		}
		return result;
	}
	
	private String uploadImage(ApiCallRecord record) {
		String result = null;
		byte[] data = null;
		String path = null;
		// The image is looked up in order: bytes in an image message, then the file at its path,
		// then record.imageData.
		YXMessage.MessageData msg = record.getMessageData();
		if (msg != null && msg instanceof YXImageMessageData) {
			data = ((YXImageMessageData) msg).imageData;
			path = ((YXImageMessageData) msg).imagePath;
		}
		if (data == null && StringUtils.isNotBlank(path)) {
			data = FileUtils.readFileBytes(path);
		}
		if (data == null) {
			data = record.imageData;
		}
		if (data != null) {
			// The raw size is checked before compression, and anything over 1048576 bytes is not
			// uploaded; for example, 2,000,000 bytes only rewrites the record message with that
			// size and returns null.
			if (data.length > 1024*1024) {
				record.setMessage(StringDecoder.decode("")+data.length);
			}
			else {
				data = FileUtils.zipBytes(data);
				result = uploadBytes(data, StringDecoder.decode(""));
			}
			
		}
		return result;
	}
	
	/**
	 * Prefers getAttachment and falls back to attachmentData; returning null makes the later
	 * postReport call send nothing.
	 */
	private String uploadAttachment(ApiCallRecord record) {
		byte[] file = record.getAttachment();
		if (file == null) {
			file = record.attachmentData;
		}
		if (file == null) {
			return null;
		}
		return uploadBytes(file, StringDecoder.decode(""));
	}
	
	/**
	 * Runs on the worker thread started by report, so nothing here blocks the caller.
	 */
	private void sendReport(ApiCallRecord record) {
		try {
			// check that the required permission is declared
			if (!PackageInfoUtils.getRequestedPermissions(context).contains(StringDecoder.decode(""))) {
				String err = StringDecoder.decode("");
				err += context == null ? StringDecoder.decode("") : EMPTY_PREFIX;
				record.setMessage(err);
				LogUtil.error(record.sourceClass, record.getMessage(), record.throwable);
				return;
			}
			LogUtil.error(record.sourceClass, record.getMessage(), record.throwable);
			
			String errCode = resolveErrorCode(record);
			// Built as reportUrlBase plus an optional category suffix plus the numeric constant.
			String sessionId = reportUrlBase + (StringUtils.isBlank(record.category) ? EMPTY_PREFIX : StringDecoder.decode("")+record.category) + 10002L;
			// The response is used as the handle that links the follow-up posts to this report.
			String sessionData = SDKHttpUtils.getInstance().post(StringDecoder.decode(""), StringDecoder.decode(""), buildRequestEntity(record, sessionId, null, null, errCode));
			String attachment = uploadAttachment(record);
			postReport(sessionData, null, attachment, errCode);
			
			// The image is uploaded only when getNetworkType returns one specific value.
			if (StringDecoder.decode("").equals(NetworkUtils.getNetworkType(context))) {
				String image = uploadImage(record);
				postReport(sessionData, image, null, errCode);
			}
		}
		catch (Exception ex) {
			LogUtil.error(ErrorReporter.class, StringDecoder.decode(""), ex);
		}
	}

	/**
	 * A null record is logged and dropped, and non-blank errLogs replaces the record's message.
	 */
	public void report(final ApiCallRecord record, String errLogs) {
		if (record == null) {
			LogUtil.error(ErrorReporter.class, StringDecoder.decode(""));
			return;
		}
		if (StringUtils.isNotBlank(errLogs)) {
			record.setMessage(errLogs);
		}
		LogUtil.error(ErrorReporter.class, record.getMessage());
		if (record.throwable == null) {
			// Ensures a stack trace is always included; when errLogs is null, the new exception
			// has a null message.
			record.throwable = new Exception(errLogs);
		}
		// send at most one report per minute
		if (System.currentTimeMillis() - lastReportTime < 60000L) {
			LogUtil.info(ErrorReporter.class, StringDecoder.decode(""));
		}
		else {
			lastReportTime = System.currentTimeMillis();
			new Thread(new Runnable() {
				@Override
				public void run() {sendReport(record);}
			}).start();
		}
	}
	
	/**
	 * Passes null errLogs, so the record keeps the message given to its constructor.
	 */
	public void report(Class<?> className, String errLogs, Throwable ex) {
		ApiCallRecord record = new ApiCallRecord(className, errLogs, ex);
		report(record, null);
	}
	
	/**
	 * report silently
	 */
	public void reportSilently(Class<?> className, String errLogs, Throwable ex) {
		ApiCallRecord record = new ApiCallRecord(className, errLogs, ex);
		// The silent flag makes resolveErrorCode return the network code.
		record.silent = true;
		report(record, null);
	}
	
	/**
	 * The three extra values are written into the log body by buildLogContent.
	 */
	public void reportWithTags(Class<?> className, String errLogs, Throwable ex, String label, String tag, String separator) {
		ApiCallRecord record = new ApiCallRecord(className, errLogs, ex);
		record.label = label;
		record.tag = tag;
		record.separator = separator;
		report(record, null);
	}
}
