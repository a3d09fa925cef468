/*
 * Q&A pair of a question and its answer Comment, plus a featured flag. normalize accepts it only
 * when ParamChecker.isInvalid flags neither part.
 */
package qa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.Comment;
import com.netease.nieapp.util.ParamChecker;

public class QuestionAnswer implements ParamChecker.Validatable {

    @Expose
    @SerializedName("answer")
    public Comment answer;

    @Expose
    @SerializedName("question")
    public Question question;

    @Expose
    @SerializedName("featured")
    public boolean featured;


    @Override
    public Object validate() {
        return normalize();
    }

    public QuestionAnswer normalize() {
        // No field is changed; success returns the same instance.
        if (ParamChecker.isInvalid(question) || ParamChecker.isInvalid(answer)) {
            return null;
        }
        return this;
    }

}
