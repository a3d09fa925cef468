package com.netease.nieapp.model;

import com.netease.nieapp.util.ProfileManager;
import com.netease.nieapp.util.ValidationUtils;

import text.codec.StringDecoder;

public class FeedbackForm implements ValidationUtils.Validatable<FeedbackForm> {

    @at.a_2
    @at.c_2(a = "nickname")
    public FormField2 nickname;

    @at.a_2
    @at.c_2(a = "comment")
    public FormField2 comment;

    @at.a_2
    @at.c_2(a = "lineup_title")
    public FormField2 lineupTitle;

    @at.a_2
    @at.c_2(a = "lineup_desc")
    public FormField2 lineupDesc;

    @at.a_2
    @at.c_2(a = "wall")
    public FormField2 wall;

    @at.a_2
    @at.c_2(a = "feedback_content")
    public FormField2 feedbackContent;

    @at.a_2
    @at.c_2(a = "feedback_email")
    public FormField2 feedbackEmail;

    @at.a_2
    @at.c_2(a = "expert_help_question")
    public FormField2 expertHelpQuestion;

    @Override
    public FeedbackForm validate() {
        if (nickname == null || nickname.check() == null) {
            return null;
        }

        if (comment == null || comment.check() == null) {
            return null;
        }

        comment.setEnabled(false);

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

    public static class LengthRange implements ValidationUtils.Validatable {

        @at.a_2
        @at.c_2(a = "min")
        public int min;

        @at.a_2
        @at.c_2(a = "max")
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

    public static class FormField2 implements ProfileManager.ProfileField, ValidationUtils.Validatable {

        @at.a_2
        @at.c_2(a = "regex")
        public String regex;

        @at.a_2
        @at.c_2(a = "length")
        public LengthRange length;

        private boolean enabled = true;

        protected String label;

        private String errorMessage;

        @Override
        public Object validate() {
            return check();
        }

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
        public boolean isValidValue(String value) {
            if (!enabled && (value == null || value.length() == 0 || value.matches(
                    StringDecoder.decode("")))) {
                errorMessage = label + StringDecoder.decode("");
                return false;
            }
            if (value.length() < length.min) {
                errorMessage = label + StringDecoder.decode("") + length.min;
                return false;
            }
            if (value.length() > length.max) {
                errorMessage = label + StringDecoder.decode("") + length.max;
                return false;
            }
            if (regex != null && !value.matches(regex)) {
                errorMessage = label + StringDecoder.decode("");
                return false;
            }
            return true;
        }

        @Override
        public String getValue() {
            return errorMessage;
        }

        @Override
        public void setValue(String value) {
            label = value;
        }

        @Override
        public int getMinLength() {
            return length.max;
        }

        @Override
        public int getMaxLength() {
            return length.min;
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

    }

}
