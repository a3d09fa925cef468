/*
 * Reads the error code, error text and transaction id that every response shares from a Bundle;
 * subclasses call fromBundle from their constructors.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

/**
 * 易信对请求的回应，errCode 为 0 表示成功.
 */
public abstract class ApiResponse {

    public int errCode;
    public String errStr;
    public String transaction;

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_yxapi_baseresp_errcode");
        errStr = bundle.getString("_yxapi_baseresp_errstr");
        transaction = bundle.getString("_yxapi_baseresp_transaction");
    }
}
