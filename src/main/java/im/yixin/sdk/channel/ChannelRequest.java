/*
 * Rebuilds an incoming signed request from intent extras and checks it. fromIntent reads a URL,
 * timestamp, key and signature; parseUrl keeps the URL only if it passes a prefix check, then
 * extracts one query parameter and the authority. verify is meant to run after fromIntent: it
 * rejects missing fields and accepts only when a signature recomputed from URL plus timestamp with
 * the key equals the received one byte for byte.
 */
package im.yixin.sdk.channel;

import android.content.Intent;
import android.net.Uri;

import text.codec.StringDecoder;
import im.yixin.sdk.api.ApiCallRecord;
import im.yixin.sdk.util.ErrorReporter;

public class ChannelRequest {

    /**
     * Fields keep these defaults when the intent lacks them or the URL is rejected, and verify
     * treats those defaults as failure.
     */
    private String url = null;
    private String queryValue = null;
    private String authority = null;
    private long timestamp = 0L;
    private String key = null;
    private byte[] signature = null;

    private ChannelRequest() {
    }

    public final boolean verify() {
        ApiCallRecord record = new ApiCallRecord(null, ChannelRequest.class);

        // Checks run in a fixed order and stop at the first failure, each reporting its own
        // message.
        if (ChannelUtils.isBlank(this.queryValue)) {
            record.setMessage(StringDecoder.decode(""));
            ErrorReporter.getInstance().report(record, null);
            return false;
        }

        if (ChannelUtils.isBlank(this.authority)) {
            record.setMessage(StringDecoder.decode(""));
            ErrorReporter.getInstance().report(record, null);
            return false;
        }

        // A missing timestamp extra arrives as 0, the getLongExtra fallback, so it fails here.
        if (this.timestamp < 1 || ChannelUtils.isBlank(this.key)) {
            record.setMessage(this.timestamp < 1 ? StringDecoder.decode("") : StringDecoder.decode(""));
            ErrorReporter.getInstance().report(record, null);
            return false;
        }

        // Example: url U and timestamp 1700 give the content U followed by "1700", signed with the
        // received key.
        byte[] s = ChannelUtils.buildSignature(new StringBuilder().append(this.url)
                .append(this.timestamp).toString(), this.key);
        // A missing array or a length mismatch is reported and falls through to the final return
        // false.
        if (s == null || signature == null || s.length != signature.length) {
            record.setMessage(StringDecoder.decode(""));
            ErrorReporter.getInstance().report(record, null);
        } else {
            // Lengths are equal here, so indexing s by i stays in bounds.
            for (int i = 0; i < signature.length; i++) {
                if (signature[i] != s[i]) {
                    record.setMessage(StringDecoder.decode(""));
                    ErrorReporter.getInstance().report(record, null);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static final ChannelRequest fromIntent(Intent intent) {
        ChannelRequest req = new ChannelRequest();
        // A null intent yields an empty request whose verify fails on the first check.
        if (intent == null) {
            return req;
        }

        req.parseUrl(intent.getStringExtra(StringDecoder.decode("")));
        req.timestamp = intent.getLongExtra(StringDecoder.decode(""), 0);
        req.key = intent.getStringExtra(StringDecoder.decode(""));
        req.signature = intent.getByteArrayExtra(StringDecoder.decode(""));
        return req;
    }

    private void parseUrl(String url) {
        // A rejected URL leaves url, queryValue and authority null, so the only effect is the
        // report.
        if (ChannelUtils.isBlank(url) || !url.startsWith(StringDecoder.decode(""))) {
            ErrorReporter.getInstance().report(ChannelRequest.class, new StringBuilder(StringDecoder.decode("")).append(url).toString(), null);
        } else {
            this.url = url;
            Uri uri = Uri.parse(this.url);
            this.queryValue = uri.getQueryParameter(StringDecoder.decode(""));
            this.authority = uri.getAuthority();
        }
    }

    public String getQueryValue() {
        return queryValue;
    }

    public String getAuthority() {
        return authority;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getKey() {
        return key;
    }

}
