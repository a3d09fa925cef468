/*
 * Fills the province list once the static resource download settles, showing an empty list when
 * the download fails. On success it reads the district JSON, parses it with JsonHelper into nested
 * DistrictData and shows the inner provinces. On every path showProvinces is called exactly once,
 * so the list is never left without data.
 */
package com.netease.nieapp.activity;

import com.netease.nieapp.model.xzqh.DistrictData;
import com.netease.nieapp.model.xzqh.Province;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.widget.StaticResourceManager;

import java.util.ArrayList;

class ChangeAreaActivity$2 implements StaticResourceManager.ResourceCallback {
    final ChangeAreaActivity activity;

    ChangeAreaActivity$2(ChangeAreaActivity activity0) {
        activity = activity0;
    }

    @Override
    public void onFailed(String url) {
        activity.showProvinces(new ArrayList<Province>());
    }

    @Override
    public void onLoaded(String url) {
        final ArrayList<Province> provinces = new ArrayList<Province>();
        final byte[] data = StaticResourceManager.getInstance().readBytes("s1-res/districts.json");
        if (data == null) activity.showProvinces(provinces);
        else {
            // The bytes are decoded with the platform default charset.
            final String jsonStr = new String(data);
            final JsonHelper parser = new JsonHelper();
            final DistrictData provinceBlob = parser.parse(jsonStr, DistrictData.class);
            if (provinceBlob != null) {
                final DistrictData data1 = provinceBlob.getData();
                if (null != data1) {
                    activity.showProvinces(data1.provinces);
                    return;
                }
            }
            // Reached when parsing yields nothing or the wrapper has no inner data.
            activity.showProvinces(provinces);
        }
    }
}
