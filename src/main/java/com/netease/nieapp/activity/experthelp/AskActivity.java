/*
 * Lets the user write a question, attach at most one compressed image from the gallery or the
 * camera, and return both to the caller as an activity result. onCreate binds the views, restores
 * the draft text and image URI from UserStore, and wires the picker and camera buttons, whose
 * results come back through onActivityResult with codes 2 and 1. Each new image passes through
 * compressAndAttachImage, which drops the previous file, compresses into a temp file
 * asynchronously and stores the new file URI in imageUri. The preview, saveDraft and
 * submitQuestion all read imageUri. saveDraft runs on back, on toolbar navigation and on image
 * changes, so a later visit restores the draft.
 */
package com.netease.nieapp.activity.experthelp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.CameraPicker;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.ImagePicker;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.view.BaoziLimitedEditText;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ImageLoaderHelper;
import com.netease.nieapp.widget.SafeClickListener;

import java.io.File;
import java.io.IOException;

/**
 * Screen for writing an expert question with at most one attached image. Text and image URI are
 * kept in UserStore so they come back on the next visit.
 */
public class AskActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.question)
    BaoziLimitedEditText mQuestion;

    @Bind(R.id.send_btn)
    TextView mSendBtn;

    @Bind(R.id.uploaded_image)
    ImageView mUploadedImage;

    @Bind(R.id.uploaded_image_container)
    View mUploadedImageContainer;

    @Bind(R.id.delete_icon)
    ImageView mDeleteIcon;

    @Bind(R.id.picture)
    Button mPictureBtn;

    @Bind(R.id.camera)
    Button mCameraBtn;

    /**
     * Created in onCreate with request code 1 and restored from savedInstanceState, so
     * handleCapturedImage still knows the path of a photo taken before the activity was recreated.
     */
    private CameraPicker cameraHelper;

    /**
     * String form of the file URI of the one compressed attachment, or null or empty when there is
     * none; it may also come from the saved draft.
     */
    private String imageUri;

    /**
     * Enables send only when the current text passes the feedback-title validator; runs on each
     * text change and on resume. The click handler disables the button before submitQuestion, so a
     * second tap is ignored while login is pending.
     */
    private void updateSendButton() {
        final String question = mQuestion.getTextString();
        InputValidatorConfig.InputField inputField = InputValidatorConfig.getInstance().getFeedbackTitle();
        if (!inputField.isValid(question)) {
            mSendBtn.setEnabled(false);
        } else {
            mSendBtn.setEnabled(true);
            mSendBtn.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    mSendBtn.setEnabled(false);
                    submitQuestion();
                }
            });
        }
    }

    /**
     * An empty path means there is nothing to attach. The raw capture is passed with
     * deleteSourceFile true, so only the compressed copy remains afterwards.
     */
    private void handleCapturedImage() {
        String capturedFilePath = cameraHelper.getImagePath();
        if (!TextUtils.isEmpty(capturedFilePath)) {
            Uri uri = Uri.fromFile(new File(capturedFilePath));
            compressAndAttachImage(uri, true);
        }
    }

    /**
     * Shows or hides the preview according to imageUri. Tapping the image opens the gallery on
     * that URI. The delete icon removes the compressed file, clears imageUri and saves the draft,
     * so the cleared state persists.
     */
    private void updateUploadedImage() {
        if (TextUtils.isEmpty(imageUri)) {
            mUploadedImageContainer.setVisibility(View.GONE);
        } else {
            mUploadedImageContainer.setVisibility(View.VISIBLE);
            AppImageLoader.getInstance().displayImage(imageUri, mUploadedImage,
                    ImageLoaderHelper.getInstance().defaultOptions());
            mUploadedImage.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    ImageGalleryActivity.launch(getHostActivity(), ImageGallery.fromUrl(imageUri));
                }
            });
            // The file is resolved once, from the URI in effect when the preview was built, which
            // is why both listeners are set again on every call.
            final File uploadedFile = new File(Uri.parse(imageUri).getPath());
            mDeleteIcon.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    uploadedFile.delete();
                    imageUri = null;
                    mUploadedImageContainer.setVisibility(View.GONE);
                    saveDraft();
                }
            });
        }
    }

    /**
     * The picked source is left in place (deleteSourceFile false); only the compressed copy is
     * owned by this screen.
     */
    private void handlePickedImage(Intent data) {
        compressAndAttachImage(data.getData(), false);
    }

    /**
     * The caller gets the result in its onActivityResult under requestCode; with RESULT_OK the
     * extras are question and question_image_uri.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AskActivity.class), requestCode);
    }

    /**
     * Replaces the current attachment with a compressed copy of uri. Any previous compressed file
     * is deleted first and the draft is saved without it, so a failed compression leaves no stale
     * image. If the temp file cannot be created, a toast is shown and the method returns before
     * touching uri, even when deleteSourceFile is true.
     */
    private void compressAndAttachImage(final Uri uri, final boolean deleteSourceFile) {
        if (!TextUtils.isEmpty(imageUri)) {
            File previousImageFile = new File(Uri.parse(imageUri).getPath());
            previousImageFile.delete();
            imageUri = null;
            saveDraft();
        }
        File outputFile;
        try {
            outputFile = PhotoUtils.createTempPhotoFile(getHostActivity(), false,
                    "compressed_expert_question");
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    "图片加载失败，稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The anonymous callback needs a final reference to the output file.
        final File finalCompressedFile = outputFile;
        PhotoUtils.compressImageAsync(getHostActivity(), uri,
                outputFile, new PhotoUtils.CompressCallback() {
                    @Override
                    public void onSuccess() {
                        // Both callbacks delete a camera capture whatever the outcome. When the
                        // activity is already finishing, the result is discarded and its file
                        // removed, so the compressed copy is not left behind.
                        if (deleteSourceFile) {
                            File sourceFile = new File(uri.getPath());
                            sourceFile.delete();
                        }
                        if (isFinishing()) {
                            finalCompressedFile.delete();
                        } else {
                            // imageUri is set only here, so saveDraft records the new file's URI
                            // and the preview shows it.
                            imageUri = Uri.fromFile(finalCompressedFile).toString();
                            saveDraft();
                            updateUploadedImage();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (deleteSourceFile) {
                            File sourceFile = new File(uri.getPath());
                            sourceFile.delete();
                        }
                        if (isFinishing()) {
                            finalCompressedFile.delete();
                        } else {
                            // On failure the attachment stays empty (the old one was already
                            // removed above), and the partial output file is deleted.
                            imageUri = null;
                            finalCompressedFile.delete();
                            updateUploadedImage();
                            Toast.makeText(getApplicationContext(),
                                    "图片加载失败，稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Stores the current text and imageUri together under UserStore; imageUri may be null.
     */
    private void saveDraft() {
        String question = mQuestion.getTextString();
        UserStore.getInstance().setSavedAskQuestion(question, imageUri);
    }

    /**
     * Validates again because the method is public and can be reached without the send button; on
     * failure the validator's message is shown as a toast. After login succeeds the draft is
     * cleared, the text and image URI go back as result extras and the activity finishes; the
     * image file itself is not deleted here.
     */
    public void submitQuestion() {
        final String question = mQuestion.getTextString();
        InputValidatorConfig.InputField inputField = InputValidatorConfig.getInstance().getFeedbackTitle();
        if (!inputField.isValid(question)) {
            Toast.makeText(getHostActivity(), inputField.getText(),
                    Toast.LENGTH_SHORT).show();
        } else {
            LoginManager.getInstance().ensureLogin(getHostActivity(), new LoginManager.LoginCallback() {
                @Override
                public void onLogout() {
                }

                @Override
                public void onLoginSuccess(LoginUser user) {
                    UserStore.getInstance().clearSavedAskQuestion();
                    Intent intent = new Intent();
                    intent.putExtra("question", question);
                    intent.putExtra("question_image_uri", imageUri);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 must match those given to CameraPicker and ImagePicker.openImagePicker in
        // onCreate.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // request code passed to the camera helper
                case 1:
                    handleCapturedImage();
                    break;
                // request code passed to the image picker
                case 2:
                    // Only the picker result reads data, whose getData carries the chosen image.
                    handlePickedImage(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saves the draft before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        saveDraft();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ask);
        // bind has to run after setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);

        setupToolbar(mToolbar, "提问");
        mToolbar.setNavigationOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                saveDraft();
                finish();
            }
        });

        mQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        EmojiUtils.bindEditText(mQuestion, null);
        mQuestion.setBaoziAsOneChar(false);
        // The text watcher is already attached, so restoring text here also updates the send
        // button; the cursor is placed at the end.
        String cachedQuestion = UserStore.getInstance().getSavedAskQuestion();
        if (!TextUtils.isEmpty(cachedQuestion)) {
            mQuestion.setText(cachedQuestion);
            mQuestion.setSelection(mQuestion.length());
        }
        // getMinLength gives FormField2's upper bound (length.max), as on the other screens.
        mQuestion.setMaxLength(InputValidatorConfig.getInstance().getFeedbackTitle().getMinLength());

        // Restores the draft image URI and shows or hides the preview to match.
        imageUri = UserStore.getInstance().getSavedAskQuestionImagePath();
        updateUploadedImage();

        mPictureBtn.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                ImagePicker.openImagePicker(getHostActivity(), 2, false);
            }
        });

        cameraHelper = new CameraPicker(this, "captured_expert_help_image",
                null, 1, false);
        // restoreState follows construction so that a capture started before recreation still
        // reports its path.
        cameraHelper.restoreState(savedInstanceState, "captured_image_path");
        mCameraBtn.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                cameraHelper.takePhoto();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With an empty draft no text change fires in onCreate, so this call sets the initial
        // enabled state.
        updateSendButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pending capture path under the same key that restoreState reads in onCreate,
        // so a camera result that arrives after recreation can still be found.
        cameraHelper.saveState(outState, "captured_image_path");
        super.onSaveInstanceState(outState);
    }
}
