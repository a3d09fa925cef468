/*
 * Q&A list with a count, expert tag and questions. normalize rejects it when
 * ParamChecker.hasInvalidList flags the list or hasEmpty flags the tag. It then clamps a negative
 * count to zero.
 */
package qa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class QuestionList extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("expert_tag")
    public String expertTag;

    @Expose
    @SerializedName("questions")
    public ArrayList<Question> questions;

    @Override
    public Object validate() {
        return normalize();
    }

    public QuestionList normalize() {
        if (ParamChecker.hasInvalidList(questions)) {
            return null;
        }
        if (ParamChecker.hasEmpty(expertTag)) {
            return null;
        }
        // The count is clamped but not compared with the list size. For example, -3 becomes 0.
        if (count < 0) {
            count = 0;
        }
        return this;
    }

}
