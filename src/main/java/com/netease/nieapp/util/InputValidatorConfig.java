/*
 * Lazily loads one set of input-field rules from the bundled config/validators.json and hands out
 * a field object per form input. The constructor parses the JSON into a FeedbackForm and keeps it
 * only when parsing succeeds and validate() returns non-null; otherwise config stays null and
 * every getter returns one shared fallback field. Each getter sets a fixed label, and for some the
 * required flag, on the stored object before returning it, so callers get the same instances and
 * see each other's changes.
 */
package com.netease.nieapp.util;

import com.netease.nieapp.model.FeedbackForm;
import com.netease.nieapp.widget.StaticResourceManager;

public class InputValidatorConfig {

    /**
     * Contract for one input: a text value, which the getters below set to a fixed label, length
     * bounds, a check of user input and a required flag.
     */
    public interface InputField {
        String getText();

        void setText(String text);

        int getMinLength();

        int getMaxLength();

        boolean isValid(String input);

        void setRequired(boolean required);
    }

    /**
     * Static and returned by every getter when config is null, so a change made through one
     * reference shows through all of them.
     */
    private static InputField fallbackField;
    private static InputValidatorConfig instance;
    /**
     * Null when the resource is missing or cannot be parsed, or when validate() returns null.
     */
    private FeedbackForm config;

    /**
     * synchronized makes concurrent first calls build a single instance, and so read the resource
     * once.
     */
    public static synchronized InputValidatorConfig getInstance() {
        if (instance == null) {
            instance = new InputValidatorConfig();
        }
        return instance;
    }

    private InputValidatorConfig() {
        byte[] bytes = StaticResourceManager.getInstance().readBytes("config/validators.json");
        if (bytes != null) {
            FeedbackForm validatorConfig = new JsonHelper().fromJson(new String(bytes), FeedbackForm.class);
            if (validatorConfig == null || validatorConfig.validate() == null) {
                AppLogger.logError("input checker config invalid");
            } else {
                config = validatorConfig;
            }
        }
    }

    /**
     * Built on first use, with lengths from 0 to 10000 and a fixed label.
     */
    private InputField getFallbackField() {
        if (fallbackField == null) {
            FeedbackForm.FormField2 field = new FeedbackForm.FormField2();
            field.length = new FeedbackForm.LengthRange();
            field.length.min = 0;
            field.length.max = 10000;
            field.setText("\u8f93\u5165");
            fallbackField = field;
        }
        return fallbackField;
    }

    /**
     * Falls back both when the whole config is missing and when it has no manifesto entry.
     */
    public InputField getManifesto() {
        if (config == null) {
            return getFallbackField();
        }
        if (config.manifesto == null) {
            return getFallbackField();
        }
        config.manifesto.setText("\u4ea4\u53cb\u5ba3\u8a00");
        return config.manifesto;
    }

    public InputField getNickname() {
        if (config == null) {
            return getFallbackField();
        }
        config.nickname.setText("\u6635\u79f0");
        return config.nickname;
    }

    public InputField getComment() {
        if (config == null) {
            return getFallbackField();
        }
        // The comment field is marked required each time it is fetched, and nothing in this class
        // clears the flag.
        config.comment.setRequired(true);
        config.comment.setText("\u8bc4\u8bba");
        return config.comment;
    }

    public InputField getWall() {
        if (config == null) {
            return getFallbackField();
        }
        config.wall.setText("\u70ab\u8000\u5899");
        return config.wall;
    }

    /**
     * Like getManifesto it also falls back when its entry is absent, and it marks the title
     * required before returning it.
     */
    public InputField getForumThreadTitle() {
        if (config == null) {
            return getFallbackField();
        }
        if (config.forumThreadTitle == null) {
            return getFallbackField();
        }
        config.forumThreadTitle.setRequired(true);
        config.forumThreadTitle.setText("\u6807\u9898");
        return config.forumThreadTitle;
    }

    public InputField getForumThreadContent() {
        if (config == null) {
            return getFallbackField();
        }
        if (config.forumThreadContent == null) {
            return getFallbackField();
        }
        config.forumThreadContent.setRequired(true);
        config.forumThreadContent.setText("\u5185\u5bb9");
        return config.forumThreadContent;
    }

    public InputField getFeedbackTitle() {
        if (config == null) {
            return getFallbackField();
        }
        config.expertHelpQuestion.setText("\u95ee\u9898");
        return config.expertHelpQuestion;
    }

    public InputField getFeedbackEmail() {
        if (config == null) {
            return getFallbackField();
        }
        config.feedbackEmail.setText("\u90ae\u7bb1");
        return config.feedbackEmail;
    }

    public InputField getFeedbackContent() {
        if (config == null) {
            return getFallbackField();
        }
        config.feedbackContent.setText("\u53cd\u9988\u610f\u89c1");
        return config.feedbackContent;
    }

    public InputField getLineupTitle() {
        if (config == null) {
            return getFallbackField();
        }
        config.lineupTitle.setText("\u540d\u79f0");
        return config.lineupTitle;
    }

    public InputField getLineupDesc() {
        if (config == null) {
            return getFallbackField();
        }
        config.lineupDesc.setText("\u7b80\u4ecb");
        return config.lineupDesc;
    }

    public InputField getQuestionField() {
        if (config == null) {
            return getFallbackField();
        }
        config.expertHelpQuestion.setText("\u95ee\u9898");
        return config.expertHelpQuestion;
    }
}
