package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

/**
 * Bridge request carrying an APK URL. normalize returns null when the URL is null or empty;
 * otherwise it returns the same instance without checking the URL's form.
 */
public class DownloadRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("apk_url")
    public String apkUrl;

    @Override
    public Object validate() {
        return normalize();
    }

    public DownloadRequest normalize() {
        if (TextUtils.isEmpty(apkUrl)) {
            return null;
        }
        return this;
    }

}
