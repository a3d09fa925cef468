package jsbridge;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

public class DownloadRequest extends BaseRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "apk_url")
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
