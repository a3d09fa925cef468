/*
 * Base of the requests exchanged through Bundles. Subclasses supply the command type and the
 * argument check, and chain to these methods to write or read the type and the transaction id.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

/**
 * 发往易信或由易信发来的请求.
 */
public abstract class ApiRequest {

    public String name = getClass().getSimpleName();
    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs(ApiCallRecord record);

    public void toBundle(Bundle bundle) {
        bundle.putInt("_yxapi_command_type", getType());
        bundle.putString("_yxapi_basereq_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_yxapi_basereq_transaction");
    }
}
