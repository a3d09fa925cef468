package com.netease.mkeylibcore.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import app.account.AccountManager;
import app.account.OtpSession;
import callback.ApiCallback;

import com.netease.mkeylibcore.util.CountryCodes;
import com.netease.mkeylibcore.util.Logger;

/** The key server's API for the screens: each call runs off the main thread and answers its callback on it. */
public final class EkeyApi {
    private final AccountApiClient client;
    private final OtpSession session;
    private final Context context;

    public EkeyApi(Context context) {
        this.context = context.getApplicationContext();
        this.client = AccountManager.getInstance(context).getClient();
        this.session = new OtpSession(context);
    }

    /**
     * Corrects the key's clock by the server's: stores how many seconds this phone runs ahead and
     * answers that correction.
     */
    public void syncTime(final String serialNumber, final ApiCallback<Long> callback) {
        new Call<Long>(callback) {
            @Override
            AsyncResult<Long> call() {
                long offset = OtpLib.secondsSinceTimestamp(client.getServerTime(serialNumber));
                client.setTimeCorrection(offset);
                return new AsyncResult<Long>().setSuccessData(offset);
            }

            @Override
            protected void onPostExecute(AsyncResult<Long> result) {
                if (result.success) {
                    session.setTimeOffset(result.data);
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /** Asks the server to send a verification code to a phone number (its country's calling code apart). */
    public void sendSmsCode(final String mobile, final String countryCode, final String account, final DeviceProfile device,
            ApiCallback<LabelPair> callback) {
        new Call<LabelPair>(callback) {
            @Override
            AsyncResult<LabelPair> call() {
                return new AsyncResult<LabelPair>().setSuccessData(client.verifyUser(
                        countryCode != null ? countryCode : CountryCodes.emptyCountryCode.code, mobile, account,
                        device != null ? device : DeviceInfo.collectDeviceProfile(context)));
            }
        }.execute();
    }

    /**
     * Activates this phone with the code sent to it: registers the device, then answers the
     * account's state (0 new, 1 or 2 bound to another key) with the account's token.
     */
    public void activate(final String account, final String verifyCode, final String mobile, final DeviceProfile device,
            final String countryCode, ApiCallback<ExpiringToken> callback) {
        new Call<ExpiringToken>(callback) {
            @Override
            AsyncResult<ExpiringToken> call() throws ApiException {
                client.registerDevice(device);
                long state = client.queryAccountState(account, mobile,
                        countryCode != null ? countryCode : CountryCodes.emptyCountryCode.code, verifyCode);
                return new AsyncResult<ExpiringToken>().setSuccess(state, client.getAccountInfo(account));
            }
        }.execute();
    }

    /** Binds an account (its password's hash) to this key, with or without OTP checks for its logins. */
    public void bind(final String account, final String passwordHash, final boolean enableOtp, final String loginData,
            final String mobileCode, final String verificationKey, ApiCallback<SessionHolder> callback) {
        new Call<SessionHolder>(callback) {
            @Override
            AsyncResult<SessionHolder> call() throws ApiException {
                return client.login(account, passwordHash, context.getPackageName(), DeviceInfo.getAppVersionName(),
                        session.getSerialNumber(), enableOtp, loginData, mobileCode, verificationKey, null);
            }
        }.execute();
    }

    /** Unbinds an account from this key, proven by its password. */
    public void unbind(String account, String password, ApiCallback<String> callback) {
        verifyCredentials(account, password, callback);
    }

    /** Sends a code to the account's phone, to prove a bind that the server wants checked. */
    public void requestSmsCode(String account, String passwordHash, ApiCallback<String> callback) {
        verifyCredentials(account, passwordHash, callback);
    }

    private void verifyCredentials(final String account, final String password, ApiCallback<String> callback) {
        new Call<String>(callback) {
            @Override
            AsyncResult<String> call() throws ApiException {
                return client.verifyCredentials(account, password, session.getSerialNumber());
            }
        }.execute();
    }

    /** Sends a code to the phone that holds the account's key, to move the key to this phone. */
    public void recoverEkey(final String account, final String mobile, final Long since, ApiCallback<String> callback) {
        new Call<String>(callback) {
            @Override
            AsyncResult<String> call() throws ApiException {
                return client.sendWithBuilder(account, mobile, session.getSerialNumber(),
                        since == null ? null : String.valueOf(since));
            }
        }.execute();
    }

    /** Renews the account's binding to this phone's key. */
    public void renewEkey(final String account, ApiCallback<String> callback) {
        recoverEkey(account, null, null, callback);
    }

    /** The accounts bound to this key. */
    public void fetchBoundUrsList(final String serialNumber, ApiCallback<BoundUrsList> callback) {
        new Call<BoundUrsList>(callback) {
            @Override
            AsyncResult<BoundUrsList> call() throws ApiException {
                return new AsyncResult<BoundUrsList>().setSuccessData(client.getBoundUrsList(serialNumber));
            }
        }.execute();
    }

    /** The web page's login that a scanned code names, signed by this key for one bound account. */
    public void qrCodeLogin(final String sessionToken, final String accessToken, final byte[] sessionKey,
            final DataStructure.BoundUrsInfo urs, final String appGuid, ApiCallback<QrCodeLoginInfo> callback) {
        new Call<QrCodeLoginInfo>(callback) {
            @Override
            AsyncResult<QrCodeLoginInfo> call() {
                return client.fetchQrCodeLoginInfo(urs.ursName, sessionToken, session.getSerialNumber(), sessionKey,
                        appGuid, null, accessToken);
            }
        }.execute();
    }

    /** Approves the web page's login. */
    public void confirmQrCodeLogin(final String loginToken, final String deviceName, final String clientIp,
            ApiCallback<String> callback) {
        new Call<String>(callback) {
            @Override
            AsyncResult<String> call() {
                return client.sendSecureData(session.getSerialNumber(), loginToken, deviceName, new byte[0], clientIp, null);
            }
        }.execute();
    }

    /** One server call off the main thread; its failure becomes the callback's error. */
    private abstract static class Call<T> extends AsyncTask<Void, Void, AsyncResult<T>> {
        private final ApiCallback<T> callback;

        Call(ApiCallback<T> callback) {
            this.callback = callback;
        }

        abstract AsyncResult<T> call() throws Exception;

        @Override
        protected AsyncResult<T> doInBackground(Void... params) {
            try {
                return call();
            } catch (Exception e) {
                Logger.logException(e);
                if (e instanceof ApiException) {
                    ApiException error = (ApiException) e;
                    return new AsyncResult<T>().setFailure(error.getErrorCode(), error.getErrorMessage());
                }
                return new AsyncResult<T>().setFailureMessage(e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(AsyncResult<T> result) {
            callback.onResult(result);
        }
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
