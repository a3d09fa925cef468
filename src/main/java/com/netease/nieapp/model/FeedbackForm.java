/*
 * Describes input rules for several user text fields, each a FormField2 with an optional regex and
 * a min/max length range. validate requires eight of the fields to be present with a valid range,
 * then marks the comment field as required; if any check fails it returns null. At input time,
 * setText stores a label. isValid tests a value against the required flag, the length range and
 * the regex, and getText returns the message from the last failed test.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.ParamChecker;

import text.codec.StringDecoder;

public class FeedbackForm implements ParamChecker.Validatable<FeedbackForm> {

    @Expose
    @SerializedName("manifesto")
    public FormField2 manifesto;

    @Expose
    @SerializedName("forum_thread_title")
    public FormField2 forumThreadTitle;

    @Expose
    @SerializedName("forum_thread_content")
    public FormField2 forumThreadContent;

    @Expose
    @SerializedName("nickname")
    public FormField2 nickname;

    @Expose
    @SerializedName("comment")
    public FormField2 comment;

    @Expose
    @SerializedName("lineup_title")
    public FormField2 lineupTitle;

    @Expose
    @SerializedName("lineup_desc")
    public FormField2 lineupDesc;

    @Expose
    @SerializedName("wall")
    public FormField2 wall;

    @Expose
    @SerializedName("feedback_content")
    public FormField2 feedbackContent;

    @Expose
    @SerializedName("feedback_email")
    public FormField2 feedbackEmail;

    @Expose
    @SerializedName("expert_help_question")
    public FormField2 expertHelpQuestion;

    @Override
    public FeedbackForm validate() {
        if (nickname == null || nickname.check() == null) {
            return null;
        }

        if (comment == null || comment.check() == null) {
            return null;
        }

        // Reached only after all earlier fields passed; from here on isValid rejects a null or
        // empty comment.
        comment.setRequired(true);

        if (lineupTitle == null || lineupTitle.check() == null) {
            return null;
        }

        if (lineupDesc == null || lineupDesc.check() == null) {
            return null;
        }

        if (wall == null || wall.check() == null) {
            return null;
        }

        if (feedbackContent == null || feedbackContent.check() == null) {
            return null;
        }

        if (feedbackEmail == null || feedbackEmail.check() == null) {
            return null;
        }

        if (expertHelpQuestion == null || expertHelpQuestion.check() == null) {
            return null;
        }

        return this;
    }

    /**
     * Length bounds for a field. check rejects a negative min or max but does not compare the two
     * bounds.
     */
    public static class LengthRange implements ParamChecker.Validatable {

        @Expose
        @SerializedName("min")
        public int min;

        @Expose
        @SerializedName("max")
        public int max;

        @Override
        public Object validate() {
            return check();
        }

        public LengthRange check() {
            if (min < 0) {
                return null;
            }

            if (max < 0) {
                return null;
            }

            return this;
        }

    }

    /**
     * A single form field; the label set through setText begins every error message that isValid
     * builds.
     */
    public static class FormField2 implements InputValidatorConfig.InputField, ParamChecker.Validatable {

        @Expose
        @SerializedName("regex")
        public String regex;

        @Expose
        @SerializedName("length")
        public LengthRange length;

        /**
         * Holds the inverse of "required": setRequired(true) sets it to false.
         */
        private boolean enabled = true;

        protected String label;

        /**
         * Message from the latest failed isValid call; a later success does not clear it.
         */
        private String errorMessage;

        @Override
        public Object validate() {
            return check();
        }

        /**
         * Rejects a field whose length range is missing or has a negative bound; the regex is not
         * checked.
         */
        public FormField2 check() {
            if (length == null) {
                return null;
            }

            if (length.check() == null) {
                return null;
            }

            return this;
        }

        @Override
        public boolean isValid(String value) {
            // The empty-value rule applies only when the field is required.
            if (!enabled && (value == null || value.length() == 0 || value.matches(
                    StringDecoder.decode("")))) {
                errorMessage = label + StringDecoder.decode("");
                return false;
            }
            // Example: with min 2 and max 10, "a" fails here and the message ends with 2; an
            // 11-character value fails at the next test and the message ends with 10.
            if (value.length() < length.min) {
                errorMessage = label + StringDecoder.decode("") + length.min;
                return false;
            }
            if (value.length() > length.max) {
                errorMessage = label + StringDecoder.decode("") + length.max;
                return false;
            }
            // A null regex skips the pattern test, and String.matches needs the whole value to
            // match.
            if (regex != null && !value.matches(regex)) {
                errorMessage = label + StringDecoder.decode("");
                return false;
            }
            return true;
        }

        @Override
        public String getText() {
            return errorMessage;
        }

        @Override
        public void setText(String value) {
            label = value;
        }

        /**
         * The upper bound (length.max), which every caller takes as the field's limit;
         * getMaxLength gives the lower bound.
         */
        @Override
        public int getMinLength() {
            return length.max;
        }

        @Override
        public int getMaxLength() {
            return length.min;
        }

        @Override
        public void setRequired(boolean required) {
            this.enabled = !required;
        }

    }

}
