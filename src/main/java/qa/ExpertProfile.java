package qa;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ValidationUtils;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class ExpertProfile extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "title")
    public String title;

    @at.a_2
    @at.c_2(a = "topic")
    public String topic;

    @at.a_2
    @at.c_2(a = "tab_title")
    public String tabTitle;

    @at.a_2
    @at.c_2(a = "game_id")
    public String gameId;

    @at.a_2
    @at.c_2(a = "expert_tag")
    public String expertTag;

    @at.a_2
    @at.c_2(a = "banner")
    public String banner;

    @at.a_2
    @at.c_2(a = "expert_detail")
    public String expertDetail;

    @at.a_2
    @at.c_2(a = "expert")
    public NieUser expert;

    @at.a_2
    @at.c_2(a = "expert_introduction_article_id")
    public String expertIntroArticleId;

    @at.a_2
    @at.c_2(a = "expert_attributes")
    public String[][] expertAttributes;

    @at.a_2
    @at.c_2(a = "share_data")
    public ShareData shareData;

    @Override
    public Object validate() {
        return normalize();
    }

    public ExpertProfile normalize() {
        if (ValidationUtils.isInvalid(expert)
                || TextUtils.isEmpty(banner) || TextUtils.isEmpty(expertIntroArticleId)) {
            return null;
        }
        topic = ValidationUtils.orEmpty(topic);
        expertDetail = ValidationUtils.orEmpty(expertDetail);
        title = ValidationUtils.defaultIfNull(title, StringDecoder.decode(""));
        expertTag = ValidationUtils.defaultIfNull(expertTag, StringDecoder.decode(""));
        tabTitle = ValidationUtils.defaultIfNull(tabTitle, StringDecoder.decode(""));
        gameId = ValidationUtils.defaultIfNull(gameId, "");
        if (shareData != null) {
            shareData = shareData.sanitize();
        }
        List<String[]> attributeList = new ArrayList<>();
        if (expertAttributes == null) {
            expertAttributes = new String[0][0];
        }
        for (String[] array : expertAttributes) {
            if (array == null) {
                continue;
            }
            if (array.length < 1) {
                continue;
            }
            String[] item = new String[2];
            item[0] = ValidationUtils.orEmpty(array[0]);
            if (array.length == 1) {
                item[1] = "";
            } else {
                item[1] = ValidationUtils.orEmpty(array[1]);
            }
            attributeList.add(item);
        }
        expertAttributes = new String[attributeList.size()][];
        attributeList.toArray(expertAttributes);
        return this;
    }

}
