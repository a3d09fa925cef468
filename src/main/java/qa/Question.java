/*
 * Q&A model for a question with author, expert, time, content, comment count, featured flag and an
 * optional answer Comment. normalize rejects an empty id or an invalid user or expert. It then
 * defaults content, clamps negative numbers to zero and normalizes any answer. fromComment and
 * fromAnswer copy the shared fields of a Reply or Answer into a new Question without normalizing
 * it.
 */
package qa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.nieapp.model.Comment;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ParamChecker;

public class Question implements ParamChecker.Validatable {

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("user")
    public NieUser user;

    @Expose
    @SerializedName("expert")
    public NieUser expert;

    @Expose
    @SerializedName("time")
    public long time;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("comment_count")
    public int commentCount;

    @Expose
    @SerializedName("featured")
    public boolean featured;

    @Expose
    @SerializedName("answer")
    @Nullable
    public Comment answer;

    /**
     * Not exposed to Gson. Nothing in this class sets it, so it stays 0 until other code assigns
     * it.
     */
    public int displayIndex;

    @Override
    public Object validate() {
        return normalize();
    }

    public Question normalize() {
        if (TextUtils.isEmpty(id) || ParamChecker.isInvalid(user) || ParamChecker.isInvalid(expert)) {
            return null;
        }
        content = ParamChecker.nullToEmpty(content, "content");
        if (time < 0) {
            time = 0;
        }
        if (commentCount < 0) {
            commentCount = 0;
        }
        if (answer != null) {
            // The answer is replaced by whatever Comment.normalize returns; the question is never
            // rejected on that result.
            answer = answer.normalize();
        }
        return this;
    }


    /**
     * Copies references, so user and expert objects are shared with the reply. answer and
     * displayIndex are left unset.
     */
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

    /**
     * Same copy as fromComment but from an Answer; expertTag and shareData are not carried over.
     */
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
