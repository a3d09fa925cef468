package qa;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class QuestionList extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "count")
    public int count;

    @at.a_2
    @at.c_2(a = "expert_tag")
    public String expertTag;

    @at.a_2
    @at.c_2(a = "questions")
    public ArrayList<Question> questions;

    @Override
    public Object validate() {
        return normalize();
    }

    public QuestionList normalize() {
        if (ValidationUtils.anyInvalidList(questions)) {
            return null;
        }
        if (ValidationUtils.isNullOrEmpty(expertTag)) {
            return null;
        }
        if (count < 0) {
            count = 0;
        }
        return this;
    }

}
