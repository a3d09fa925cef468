/*
 * Extends CallbackRequest with an identifier. Both normalize and validate route through
 * normalizeIdentifier, which applies the parent's callback check first and then requires a
 * non-empty identifier.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

public class IdentifierCallback extends CallbackRequest {

    @Expose
    @SerializedName("identifier")
    public String identifier;

    /**
     * Overridden so that a caller holding a CallbackRequest reference still gets the identifier
     * check.
     */
    @Override
    public CallbackRequest normalize() {
        return normalizeIdentifier();
    }

    @Override
    public Object validate() {
        return normalizeIdentifier();
    }

    public IdentifierCallback normalizeIdentifier() {
        // super.normalize runs the parent check directly, which avoids recursing back into the
        // overridden normalize.
        CallbackRequest result = super.normalize();
        if (result == null) {
            return null;
        }
        if (TextUtils.isEmpty(identifier)) {
            return null;
        }
        return this;
    }

}
