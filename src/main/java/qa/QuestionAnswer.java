package qa;

import com.netease.nieapp.model.Comment;
import com.netease.nieapp.util.ValidationUtils;

public class QuestionAnswer implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "answer")
    public Comment answer;

    @at.a_2
    @at.c_2(a = "question")
    public Question question;

    @at.a_2
    @at.c_2(a = "featured")
    public boolean featured;


    @Override
    public Object validate() {
        return normalize();
    }

    public QuestionAnswer normalize() {
        if (ValidationUtils.isInvalid(question) || ValidationUtils.isInvalid(answer)) {
            return null;
        }
        return this;
    }

}
