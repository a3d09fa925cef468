package com.netease.mkeylibcore.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import app.account.AccountManager;
import app.account.OtpSession;
import callback.ApiCallback;

import com.netease.mkeylibcore.util.Logger;

/** The key server's API for the screens: each call runs off the main thread and answers its callback on it. */
public final class EkeyApi {
    private final AccountApiClient client;
    private final OtpSession session;

    public EkeyApi(Context context) {
        this.client = AccountManager.getInstance(context).getClient();
        this.session = new OtpSession(context);
    }

    /**
     * Corrects the key's clock by the server's: stores how many seconds this phone runs ahead and
     * answers that correction.
     */
    public void syncTime(final String serialNumber, final ApiCallback<Long> callback) {
        new AsyncTask<Void, Void, AsyncResult<Long>>() {
            @Override
            protected AsyncResult<Long> doInBackground(Void... params) {
                try {
                    long offset = OtpLib.secondsSinceTimestamp(client.getServerTime(serialNumber));
                    client.setTimeCorrection(offset);
                    return new AsyncResult<Long>().setSuccessData(offset);
                } catch (Exception e) {
                    Logger.logException(e);
                    if (e instanceof ApiException) {
                        ApiException error = (ApiException) e;
                        return new AsyncResult<Long>().setFailure(error.getErrorCode(), error.getErrorMessage());
                    }
                    return new AsyncResult<Long>().setFailureMessage(e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(AsyncResult<Long> result) {
                if (result.success) {
                    session.setTimeOffset(result.data);
                }
                callback.onResult(result);
            }
        }.execute();
    }

    /** A QR-code login that waits for this key's approval. */
    public static class QrCodeLoginInfo implements Parcelable {
        public static final Parcelable.Creator CREATOR = new QrCodeLoginInfoCreator();

        public String qrCode;
        public String qrUrl;
        public String qrToken;
        public long qrExpire;

        public QrCodeLoginInfo() {
        }

        QrCodeLoginInfo(Parcel in) {
            qrCode = in.readString();
            qrUrl = in.readString();
            qrToken = in.readString();
            qrExpire = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(qrCode);
            out.writeString(qrUrl);
            out.writeString(qrToken);
            out.writeLong(qrExpire);
        }
    }
}
