/*
 * Lets the user add a description to one picked image and queue it for upload to a show wall.
 * onCreate reads the image URI and wall details from the launching intent. onSelectionChanged then
 * shows the image and compresses it into a temp file in the background. The send button, the
 * back-arrow confirmation and tap-to-enlarge are wired only after compression succeeds. Sending
 * validates the text, stores a pending upload keyed by a timestamp task id, and returns that id to
 * the caller as the result. The compressed file is deleted when the user confirms leaving, and a
 * file-scheme source image is deleted in onDestroy.
 */
package com.netease.nieapp.activity.showwall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.storage.ShowWallUploadStore;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.view.BaoziLimitedEditText;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.io.File;
import java.io.IOException;

public class ShowWallUploadImageActivity extends BaseActivity {

    /**
     * Starts the screen for a result, with def passed as the request code, so the caller's
     * onActivityResult gets that code together with the task id after a send. The extra keys must
     * match the ones read back in onCreate.
     */
    public static void launch(Activity activity, Uri imageUri, String wallId, String wallName, long wallEndTime, int def) {
        Intent intent = new Intent(activity, ShowWallUploadImageActivity.class);
        intent.putExtra("image_uri", imageUri);
        intent.putExtra("wall_id", wallId);
        intent.putExtra("wall_name", wallName);
        intent.putExtra("wall_end_time", wallEndTime);
        activity.startActivityForResult(intent, def);
    }

    @Bind(R.id.toolbar)
    ToolbarView mToolBar;
    @Bind(R.id.send_btn)
    TextView mSendBtn;
    @Bind(R.id.comment)
    BaoziLimitedEditText mComment;
    @Bind(R.id.image)
    ImageView mImageView;

    private Uri imageUri;
    private String wallId;
    private String wallName;
    private long wallEndTime;
    /**
     * Set before compression starts, and deleted and cleared only when the user confirms leaving,
     * so after a send the queued upload still has the file.
     */
    private File compressedImage;
    private LoginUser loginUser;

    // an image handed over as a local file is removed when the screen goes away
    private void deleteTempImage() {
        if (imageUri.getScheme().equals("file")) {
            File file = new File(imageUri.getPath());
            file.delete();
        }
    }

    private void deleteCompressedImage() {
        if (compressedImage != null) {
            compressedImage.delete();
            // Cleared so that a second call does nothing.
            compressedImage = null;
        }
    }

    private void confirmExit() {
        new ConfirmDialog(this)
                .setMessage("确定退出此次编辑？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the compressed copy is removed here; a file-scheme source image is
                        // removed later by onDestroy.
                        deleteCompressedImage();
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void submitImage() {
        String description = mComment.getTextString();
        InputValidatorConfig.InputField field = InputValidatorConfig.getInstance().getWall();
        // On invalid text the screen stays open and shows the message held by the validator
        // config.
        if (!field.isValid(description)) {
            Toast.makeText(getHostActivity(), field.getText(), Toast.LENGTH_SHORT).show();
            return;
        }

        // One millisecond timestamp serves as the task id and is handed back in the result so the
        // caller can track this upload. The creation time is read separately and can differ from
        // it slightly.
        long taskId = System.currentTimeMillis();
        ShowWallUploadStore.getInstance().savePendingImage(
                wallId, compressedImage, description, taskId, System.currentTimeMillis(),
                wallName, wallEndTime, loginUser);

        Intent intent = new Intent();
        intent.putExtra("task_id", taskId);
        setResult(RESULT_OK, intent);

        finish();
    }

    private void onSelectionChanged() {
        AppImageLoader.getInstance().displayImage(imageUri.toString(), mImageView);

        try {
            // The temp file is created before compression starts. If creating it throws, nothing
            // is compressed and the send button stays hidden.
            compressedImage = PhotoUtils.createTempPhotoFile(getHostActivity(), false, "compressed_show_wall");
            PhotoUtils.compressImageAsync(getHostActivity(), imageUri, compressedImage, new PhotoUtils.CompressCallback() {
                @Override
                public void onSuccess() {
                    // Compression finishes asynchronously, so the screen may already be closing;
                    // in that case the views are not wired.
                    if (isFinishing()) {
                        return;
                    }
                    // Send is enabled only here, so submitImage never runs before compressedImage
                    // holds the finished output.
                    mSendBtn.setOnClickListener((new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            submitImage();
                        }
                    }));
                    mSendBtn.setVisibility(View.VISIBLE);
                    // The toolbar back arrow gets the exit confirmation only once compression has
                    // succeeded.
                    mToolBar.setNavigationOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            confirmExit();
                        }
                    });
                    mImageView.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            ShowWallUploadImageImageDetailActivity.launch(ShowWallUploadImageActivity.this, imageUri);
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    if (!isFinishing()) {
                        Toast.makeText(getApplicationContext(), "图片加载失败，稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "图片加载失败，稍后再试", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation, even while compression is still running; confirming
        // deletes the compressed temp file.
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wall_uploade_image);
        ButterKnife.bind(this);
        setupToolbar(mToolBar, "发送图片");

        imageUri = getIntent().getParcelableExtra("image_uri");
        wallId = getIntent().getStringExtra("wall_id");
        wallName = getIntent().getStringExtra("wall_name");
        wallEndTime = getIntent().getLongExtra("wall_end_time", 0);
        loginUser = LoginManager.getInstance().getCurrentUser();

        // Hidden until compression succeeds. INVISIBLE keeps the button's space in the layout.
        mSendBtn.setVisibility(View.INVISIBLE);
        mComment.setMaxLength(InputValidatorConfig.getInstance().getWall().getMinLength());
        mComment.setBaoziAsOneChar(false);
        EmojiUtils.bindEditText(mComment, null);

        onSelectionChanged();
    }

    @Override
    protected void onDestroy() {
        // Runs on every exit path, including after a send, so the queued upload relies on
        // compressedImage and not on the source file.
        deleteTempImage();
        super.onDestroy();
    }

}
