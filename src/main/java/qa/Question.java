package qa;

import android.text.TextUtils;

import com.netease.nieapp.model.Comment;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ValidationUtils;

public class Question implements ValidationUtils.Validatable {

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "user")
    public NieUser user;

    @at.a_2
    @at.c_2(a = "expert")
    public NieUser expert;

    @at.a_2
    @at.c_2(a = "time")
    public long time;

    @at.a_2
    @at.c_2(a = "content")
    public String content;

    @at.a_2
    @at.c_2(a = "comment_count")
    public int commentCount;

    @at.a_2
    @at.c_2(a = "featured")
    public boolean featured;

    @at.a_2
    @at.c_2(a = "answer")
    @c.z_2
    public Comment answer;

    public int displayIndex;

    @Override
    public Object validate() {
        return normalize();
    }

    public Question normalize() {
        if (TextUtils.isEmpty(id) || ValidationUtils.isInvalid(user) || ValidationUtils.isInvalid(expert)) {
            return null;
        }
        content = ValidationUtils.orEmpty(content);
        if (time < 0) {
            time = 0;
        }
        if (commentCount < 0) {
            commentCount = 0;
        }
        if (answer != null) {
            answer = answer.normalize();
        }
        return this;
    }


    public static Question fromComment(Reply reply) {
        Question question = new Question();
        question.id = reply.id;
        question.user = reply.user;
        question.expert = reply.expert;
        question.time = reply.time;
        question.content = reply.content;
        question.commentCount = reply.commentCount;
        question.featured = reply.featured;
        return question;
    }

    public static Question fromAnswer(Answer reply) {
        Question question = new Question();
        question.id = reply.id;
        question.user = reply.user;
        question.expert = reply.expert;
        question.time = reply.time;
        question.content = reply.content;
        question.commentCount = reply.commentCount;
        question.featured = reply.featured;
        return question;
    }

}
