/*
 * Lets the user write a forum thread for one game code: a title, content with emoji, up to nine
 * pictures and an optional flower reward. A finished thread goes back to the caller as a
 * ThreadDraft with RESULT_OK, and backing out stores it as a draft instead. Each picture is an
 * ImageSource whose file stays null until compressImage's background compression ends, and the
 * images list is shared by the grid adapter, validation, draft building and state saving. Sending
 * or leaving while compression is pending shows a blocking dialog, and the compression callbacks
 * complete that action once every entry has a file. A global layout listener infers whether the
 * keyboard is showing so the emoji panel can be shown or hidden to match.
 */
package com.netease.nieapp.activity.thread;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.ImageSourceSelectActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.ItemSendThreadPicBinding;
import com.netease.nieapp.model.EmojiAnimation;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.thread.ForumThreadConfig;
import com.netease.nieapp.model.thread.ThreadDraft;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.storage.ThreadStore;
import com.netease.nieapp.util.CameraPicker;
import com.netease.nieapp.util.ClipDataCompat;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.FlowerRewardHelper;
import com.netease.nieapp.util.ImagePicker;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.ThreadEmoticonBaoziEvent;
import com.netease.nieapp.analytics.event.ThreadEmoticonEmojiEvent;
import com.netease.nieapp.view.BaoziLimitedEditText;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.chat.BiaoQingSelectorView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class SendThreadActivity extends BaseActivity {

    /**
     * Forum limits loaded in onCreate; onSendClick reads the interval and its hint from here.
     * Being static, it holds the most recently loaded config for every instance.
     */
    private static ForumThreadConfig threadConfig;
    /**
     * Elapsed-realtime milliseconds of the last send, or -1 for none; onSendClick refuses to send
     * until this plus the configured interval in seconds has passed.
     */
    public static long lastSendTime = -1;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.title)
    BaoziLimitedEditText mTitle;
    @Bind(R.id.content)
    BaoziLimitedEditText mContent;
    @Bind(R.id.pic_container)
    RecyclerView mPicContainer;
    @Bind(R.id.add_pic_desc)
    TextView mAddPicDesc;
    @Bind(R.id.biaoqing)
    ImageView mBiaoQingBtn;
    @Bind(R.id.biao_qing_content_area)
    View mBiaoQingContentArea;
    @Bind(R.id.biao_qing_selector)
    BiaoQingSelectorView mBiaoQingSelectorView;
    @Bind(R.id.offer_reward)
    View mOfferReward;
    @Bind(R.id.selected_flowers_count)
    TextView mSelectedFlower;

    private String gameCode;
    /**
     * Picture entries in display order; addImage and onCaptured stop adding at nine entries. An
     * entry with a null file is still being compressed.
     */
    private ArrayList<ImageSource> images = new ArrayList<>(9);
    private PicAdapter picAdapter;
    /**
     * Edge length in pixels of each picture tile, computed in setupPicContainer and applied in
     * PicViewHolder.bind; it is also the size part of the thumbnail cache keys.
     */
    private int picSize = 0;
    private CameraPicker imageCapturer;
    /**
     * Set once any real picture tile has been bound, so updatePicHint fades the hint in only when
     * the grid empties again, not the first time it shows.
     */
    private boolean imageAdded = false;
    /**
     * Set by onBackPressed when compression is pending; tells finishCompress to store a draft and
     * close instead of returning the thread as a send result.
     */
    private boolean finishAfterCompress = false;
    private ProgressDialog compressDialog;
    /**
     * Content view height at the previous layout pass, 0 meaning no baseline yet; a drop is read
     * as the keyboard opening, a rise as it closing.
     */
    private int lastLayoutHeight = 0;
    private boolean keyboardVisible = false;
    /**
     * Set when the emoji button hides the keyboard; the layout listener opens the selector once it
     * sees the keyboard close.
     */
    private boolean emojiPendingOpen = false;
    /**
     * Flowers offered as reward, 0 for none; restored from drafts and saved state, and written
     * into each built draft.
     */
    private int flowerCount = 0;

    /**
     * Runs once from onCreate before any picture is added, because PicViewHolder.bind and the
     * cache keys depend on picSize.
     */
    private void setupPicContainer() {
        Resources resources = getResources();
        int spacing = resources.getDimensionPixelOffset(R.dimen.spacing_small);
        int minItemSize = resources.getDimensionPixelSize(R.dimen.send_thread_pic_size);
        int usableSize = ViewUtils2.getScreenWidth(getHostActivity())
                - resources.getDimensionPixelOffset(R.dimen.spacing_slightly_large)
                - resources.getDimensionPixelOffset(R.dimen.spacing_slightly_small);

        // Fits as many columns as the width allows, then widens tiles to fill the row. Example:
        // usable width 1000, spacing 10 and minimum tile 200 give count = 1000 / 210 = 4 and
        // picSize = 1010 / 4 - 10 = 242, so four tiles and three gaps take 998 px.
        int count = usableSize / (spacing + minItemSize);
        picSize = (usableSize + spacing) / count - spacing;
        mPicContainer.addItemDecoration(new SpacingDecoration(spacing));
        GridLayoutManager layoutManager = new GridLayoutManager(getHostActivity(), count);
        mPicContainer.setLayoutManager(layoutManager);
        picAdapter = new PicAdapter();
        mPicContainer.setItemAnimator(new DefaultItemAnimator());
        mPicContainer.setAdapter(picAdapter);
    }

    /**
     * Hides the add-picture hint while pictures are present. When the grid empties after pictures
     * were shown, the hint fades in from alpha 0 over 300 ms after a 200 ms delay.
     */
    private void updatePicHint() {
        if (images.size() > 0) {
            mAddPicDesc.setVisibility(View.GONE);
        } else {
            mAddPicDesc.setVisibility(View.VISIBLE);
            if (imageAdded) {
                mAddPicDesc.setAlpha(0);
                ObjectAnimator animator = ObjectAnimator.ofFloat(mAddPicDesc, "alpha", 0 ,1);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(300);
                animator.setStartDelay(200);
                animator.start();
            }
        }
    }

    /**
     * Returns the message to show for an invalid draft, or null when it may be sent. The title is
     * checked first. Without pictures, the content must be non-empty and pass the content rules.
     * With pictures, content is checked only when its character count is above the validator's
     * getMinLength value, so a short or empty caption passes.
     */
    private String validateDraft() {
        String title = mTitle.getTextString();
        String content = mContent.getTextString();
        if (!getTitleValidator().isValid(title)) {
            return getTitleValidator().getText();
        } else if (images.isEmpty()) {
            if (StringUtils.codePointLength(content) == 0) {
                return "写点东西，或发张图吧";
            } else {
                if (!getContentValidator().isValid(content)) {
                    return getContentValidator().getText();
                }
            }
        } else {
            if (EmojiUtils.countCharacters(content) > getContentValidator().getMinLength()) {
                if (!getContentValidator().isValid(content)) {
                    return getContentValidator().getText();
                }
            }
        }
        return null;
    }

    /**
     * Closes the emoji area if it is open and reports whether it did, so onBackPressed can spend
     * the back press on that.
     */
    private boolean hideEmojiPanel() {
        if (mBiaoQingContentArea.getVisibility() == View.VISIBLE) {
            mBiaoQingSelectorView.hide();
            mBiaoQingBtn.setSelected(false);
            mBiaoQingContentArea.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private InputValidatorConfig.InputField titleValidator;
    /**
     * Both validators are fetched lazily from the shared InputValidatorConfig and kept for the
     * life of the activity.
     */
    private InputValidatorConfig.InputField getTitleValidator() {
        if (null == titleValidator) {
            titleValidator = InputValidatorConfig.getInstance().getForumThreadTitle();
        }
        return titleValidator;
    }

    private InputValidatorConfig.InputField contentValidator;
    private InputValidatorConfig.InputField getContentValidator() {
        if (null == contentValidator) {
            contentValidator = InputValidatorConfig.getInstance().getForumThreadContent();
        }
        return contentValidator;
    }

    /**
     * Turns the camera result into a picture entry. The path is read and cleared at once, so the
     * same capture is not added twice. Returns false when there is no path, nine pictures are
     * already present, or the temp file for compression cannot be created.
     */
    private boolean onCaptured() {
        String imagePath = imageCapturer.getImagePath();
        imageCapturer.clearImagePath();
        if (imagePath != null) {
            if (images.size() < 9) {
                try {
                    Uri uri = Uri.fromFile(new File(imagePath));
                    // Compression is started before the entry is added; the callback later finds
                    // the entry by its uri through indexOfImage.
                    compressImage(uri);
                    images.add(new ImageSource(uri));
                    picAdapter.notifyItemInserted(images.size() - 1);
                    picAdapter.notifyDataSetChanged();
                    updatePicHint();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * True while any entry still lacks its compressed file.
     */
    private boolean hasUncompressedImage() {
        for (ImageSource imageSource : images) {
            if (imageSource.file == null) return true;
        }
        return false;
    }

    /**
     * Shows the emoji area only when the selector has pages to show.
     */
    private void showEmojiPanel() {
        if (mBiaoQingSelectorView.getPagerCount() > 0) {
            mBiaoQingContentArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the gallery picker result. A single pick arrives as the intent's data uri, and
     * several picks arrive as clip data and are added in order until addImage refuses one.
     * Example: with seven pictures and four picked, only two are added. The clip data path reports
     * success even when nothing was added.
     */
    private boolean handlePickedImages(Intent data) {
        if (ClipDataCompat.getClipData(data) == null) {
            if (data != null) {
                if (addImage(data.getData(), false)) {
                    return true;
                }
            }
        } else {
            ClipData clipData = ClipDataCompat.getClipData(data);
            int count = clipData.getItemCount();
            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (!addImage(item.getUri(), false)) break;
            }
            return true;
        }
        return false;
    }

    /**
     * Infers the keyboard's state from height changes of the content view. When the view shrinks,
     * the emoji area is shown below it with the selector hidden. When it grows, the selector opens
     * if the emoji button asked for it; otherwise the whole area collapses.
     */
    private void registerKeyboardListener() {
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int layoutHeight = contentView.getHeight();
                        // The first layout pass only records the baseline height.
                        if (lastLayoutHeight == 0) {
                            lastLayoutHeight = layoutHeight;
                        } else {
                            if (layoutHeight != lastLayoutHeight) {
                                if (layoutHeight < lastLayoutHeight) {
                                    // keyboard show!
                                    keyboardVisible = true;
                                    showEmojiPanel();
                                    mBiaoQingSelectorView.hide();
                                    mBiaoQingBtn.setSelected(false);
                                } else {
                                    // keyboard hide!
                                    keyboardVisible = false;
                                    if (emojiPendingOpen) {
                                        emojiPendingOpen = false;
                                        mBiaoQingSelectorView.show();
                                        mBiaoQingBtn.setSelected(true);
                                    } else {
                                        mBiaoQingSelectorView.hide();
                                        mBiaoQingBtn.setSelected(false);
                                        mBiaoQingContentArea.setVisibility(View.GONE);
                                    }
                                }
                                // The baseline moves only when the height changes, so each
                                // keyboard transition is handled once.
                                lastLayoutHeight = layoutHeight;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Returns the first entry that is still uncompressed and came from this uri, or -1. Compressed
     * entries are skipped, so if the same uri was added twice, each finished compression fills the
     * earliest entry still waiting.
     */
    private int indexOfImage(Uri uri) {
        for (int i = 0; i < images.size(); i++) {
            ImageSource imageSource = images.get(i);
            if (imageSource.file == null && uri.equals(imageSource.uri)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Creates the target temp file now, which can throw IOException before anything is queued, and
     * then compresses in the background. On success the matching entry gets its file; on error the
     * entry is dropped. In both cases finishCompress checks whether a blocked send or back press
     * can now complete.
     */
    private void compressImage(final Uri uri) throws IOException {
        final File compressedFile = PhotoUtils.createTempPhotoFile(getHostActivity(), false, "compressed_thread");
        PhotoUtils.compressImageAsync(
                getHostActivity(),
                uri,
                compressedFile,
                new PhotoUtils.CompressCallback() {

                    // Deletes the source when it is a local file uri. Then, only while the
                    // blocking dialog is up, it waits until no entry lacks a file and completes
                    // the pending action: a pending back press stores the draft and closes, and a
                    // pending send returns the thread through saveDraftAndFinish.
                    private void finishCompress() {
                        if (uri.toString().startsWith("file://")) {
                            new File(uri.getPath()).delete();
                        }
                        if (compressDialog.isShowing()) {
                            boolean compressFinished = true;
                            for (ImageSource image : images) {
                                if (image.file == null) {
                                    compressFinished = false;
                                    break;
                                }
                            }
                            if (compressFinished) {
                                compressDialog.dismiss();
                                ThreadDraft draft = buildDraft();
                                if (finishAfterCompress) {
                                    ThreadStore.getInstance().saveDraft(gameCode, draft);
                                    SendThreadActivity.this.finish();
                                } else {
                                    saveDraftAndFinish(draft);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        int imageIndex = indexOfImage(uri);
                        if (imageIndex != -1) {
                            images.get(imageIndex).file = compressedFile;

                            // 缓存中找不到压缩后的缩略图的话
                            // 用原图缓存做一个作为新的缓存值
                            ImageSize size = new ImageSize(picSize, picSize);
                            // Cache keys include the image size, so the copied entry uses the same
                            // picSize key the tiles load with. This lets the tile redrawn by
                            // notifyDataSetChanged show the new file's thumbnail right away.
                            com.nostra13.universalimageloader.cache.memory.MemoryCache imageCache = AppImageLoader.getInstance().getMemoryCache();
                            Bitmap bmp = imageCache.get(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(uri.toString(), size));
                            if (bmp != null) {
                                // 老的缓存找到了，给新图也加一个缓存项
                                imageCache.put(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(Uri.fromFile(compressedFile).toString(), size), bmp);
                            }
                            picAdapter.notifyDataSetChanged();
                        }
                        finishCompress();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
                        // The unused temp file is deleted and the entry removed, so a later
                        // buildDraft does not find a picture that will never get a file.
                        compressedFile.delete();
                        int imageIndex = indexOfImage(uri);
                        if (imageIndex != -1) {
                            images.remove(imageIndex);
                            picAdapter.notifyItemRemoved(imageIndex);
                        }
                        updatePicHint();
                        finishCompress();
                    }
                }
        );
    }

    /**
     * Opens the composer for a game with no preset pictures; the result comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void startWithGameCode(FragmentActivity context, String gameCode, int requestCode) {
        startWithImages(context, gameCode, requestCode, null);
    }

    /**
     * imageList may be null. When it holds pictures, onCreate discards any stored draft for the
     * game and starts with those pictures.
     */
    public static void startWithImages(FragmentActivity context, String gameCode, int requestCode, ArrayList<Uri> imageList) {
        Intent intent = new Intent(context, SendThreadActivity.class);
        intent.putExtra("game_code", gameCode);
        intent.putParcelableArrayListExtra("init_image_uri_list", imageList);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Completes a send. The stored draft is removed because its content now goes out as the
     * result, and the draft is returned under the thread extra with RESULT_OK.
     */
    private void saveDraftAndFinish(ThreadDraft draft) {
        ThreadStore.getInstance().deleteDraft(gameCode);
        Intent intent = new Intent();
        intent.putExtra("thread", draft);
        SendThreadActivity.this.setResult(RESULT_OK, intent);
        SendThreadActivity.this.finish();
    }

    /**
     * Discards a stored draft for the game, deleting each of its picture files through the path of
     * its stored uri before removing the record.
     */
    private void deleteDraft(String gameCode) {
        ThreadDraft oldDraft = ThreadStore.getInstance().getDraft(gameCode);
        if (oldDraft != null) {
            for (String image : oldDraft.images) {
                Uri uri = Uri.parse(image);
                new File(uri.getPath()).delete();
            }
            ThreadStore.getInstance().deleteDraft(gameCode);
        }
    }

    /**
     * Adds a picture and starts compressing it. preAdded marks an entry that is already in the
     * list, as after a state restore: it bypasses the nine-picture limit and skips the insert.
     * Returns false when the limit is reached or the temp file cannot be created.
     */
    private boolean addImage(Uri uri, boolean preAdded) {
        if (images.size() < 9 || preAdded) {
            try {
                compressImage(uri);
                if (!preAdded) {
                    images.add(new ImageSource(uri));
                    picAdapter.notifyItemInserted(images.size() - 1);
                    picAdapter.notifyDataSetChanged();
                }
                updatePicHint();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds the draft from the current fields and throws if any entry lacks its compressed file,
     * so callers check hasUncompressedImage or wait for finishCompress. Pictures are stored as
     * file uri strings, which onCreate parses back with Uri.parse.
     */
    private ThreadDraft buildDraft() {
        ThreadDraft draft = new ThreadDraft();
        draft.title = mTitle.getTextString();
        draft.content = mContent.getTextString();
        draft.images = new ArrayList<>();
        for (ImageSource image : images) {
            if (image.file == null) {
                throw new IllegalStateException("Should not save draft here, images are not finish compressing yet.");
            }
            draft.images.add("file://" + image.file.toString());
        }
        draft.rewardFlowerCount = flowerCount;
        return draft;
    }

    /**
     * Shows the flower icon and, for example, x3 for three flowers; a count of zero shows no icon
     * and the no-reward text.
     */
    private void updateFlowerView() {
        if (flowerCount > 0) {
            mSelectedFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gift_flower_short, 0, 0, 0);
            mSelectedFlower.setTextColor(android.support.v4.content.ContextCompat.getColor(getHostActivity(), R.color.accent_secondary));
            mSelectedFlower.setText(String.format(Locale.getDefault(), "x%d", flowerCount));
        } else {
            mSelectedFlower.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mSelectedFlower.setTextColor(android.support.v4.content.ContextCompat.getColor(getHostActivity(), R.color.fg_light_normal));
            mSelectedFlower.setText("未悬赏");
        }
    }

    /**
     * Routes results by the request codes this activity passes: 111 from the picture source
     * chooser opened by the add tile, 112 from ImagePicker, 113 from the CameraPicker and 114 from
     * OfferRewardActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            // The chooser's result code decides the action: 163 calls takePhoto on the camera
            // picker, and 164 opens ImagePicker under request 112.
            if (resultCode == 163) {
                imageCapturer.takePhoto();
            } else if (resultCode == 164) {
                ImagePicker.openImagePicker(getHostActivity(), 112, true);
            }
        } else if (requestCode == 112) {
            if (resultCode == RESULT_OK) {
                if (!handlePickedImages(data)) {
                    Toast.makeText(getHostActivity(), "选取图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 113) {
            if (resultCode == RESULT_OK) {
                if (!onCaptured()) {
                    Toast.makeText(getHostActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 114) {
            if (resultCode == RESULT_OK) {
                // Replaces the reward with the count chosen there, or 0 when the extra is missing.
                flowerCount = data.getIntExtra("selected_flowers_count", 0);
                updateFlowerView();
            }
        }
    }

    /**
     * Back closes the emoji area first. Otherwise, if compression is pending, it shows the
     * blocking dialog and leaves the rest to finishCompress. With every picture compressed, it
     * stores the draft and closes.
     */
    @Override
    public void onBackPressed() {
        if (!hideEmojiPanel()) {
            if (hasUncompressedImage()) {
                compressDialog.show();
                finishAfterCompress = true;
            } else {
                ThreadDraft draft = buildDraft();
                ThreadStore.getInstance().saveDraft(gameCode, draft);
                super.onBackPressed();
            }
        }
    }

    /**
     * Builds the screen and picks the starting state. A fresh start with pictures in the intent
     * clears the old draft and compresses those pictures. A fresh start without them restores the
     * stored draft, whose pictures are already files. A recreated activity takes its list from the
     * saved state and recompresses any entry that had not finished. The toolbar's back arrow calls
     * onBackPressed, so it stores a draft the same way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_thread);
        ButterKnife.bind(this);
        threadConfig = ForumThreadConfig.load();

        gameCode = getIntent().getStringExtra("game_code");

        setupToolbar(mToolbar, "发帖");
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onBackPressed();
            }
        });
        // The user cannot dismiss this dialog; finishCompress or onDestroy dismisses it.
        compressDialog = new ProgressDialog(getHostActivity());
        compressDialog.setIndeterminate(true);
        compressDialog.setCanceledOnTouchOutside(false);
        compressDialog.setCancelable(false);
        compressDialog.setMessage("正在压缩图片...");

        // Camera results arrive under request code 113.
        imageCapturer = new CameraPicker(getHostActivity(), "captured_thread", null, 113, false);
        setupPicContainer();

        String initTitle = null;
        String initContent = null;

        if (savedInstanceState == null) {
            ArrayList<Uri> imageList = getIntent().getParcelableArrayListExtra("init_image_uri_list");
            if (imageList != null && imageList.size() > 0) {
                // Pictures from the intent replace any stored draft, and that draft's picture
                // files are deleted.
                deleteDraft(gameCode);
                for (Uri imageUri : imageList) {
                    // Each entry is added with only a uri, so it counts as uncompressed until its
                    // callback sets the file.
                    images.add(new ImageSource(imageUri));
                    try {
                        compressImage(imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                updatePicHint();
                picAdapter.notifyDataSetChanged();
            } else {
                ThreadDraft savedDraft = ThreadStore.getInstance().getDraft(gameCode);
                if (savedDraft != null) {
                    initTitle = savedDraft.title;
                    initContent = savedDraft.content;
                    for (String imagePath : savedDraft.images) {
                        Uri uri = Uri.parse(imagePath);
                        File file = new File(uri.getPath());
                        // Draft pictures are already compressed, so entries are built from files
                        // and no compression runs.
                        images.add(new ImageSource(file));
                    }
                    picAdapter.notifyDataSetChanged();
                    updatePicHint();
                    flowerCount = savedDraft.rewardFlowerCount;
                    updateFlowerView();
                }
            }
        } else {
            // Restored entries keep any compressed file they had; only those still lacking one are
            // compressed again, with preAdded so they are not appended a second time.
            images = savedInstanceState.getParcelableArrayList("images");
            if (images == null) {
                images = new ArrayList<>(9);
            }
            for (ImageSource image : images) {
                if (image.file == null) {
                    // 能添加进去的图片一定是曾经的未压缩后的图片，马上压缩
                    if (!addImage(image.uri, true)) {
                        Toast.makeText(getHostActivity(), "恢复图片失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            picAdapter.notifyDataSetChanged();
            // Restores the camera's pending capture path so onCreate's recreation does not lose a
            // photo whose result arrives afterwards.
            imageCapturer.restoreState(savedInstanceState, "captured_photo");
            flowerCount = savedInstanceState.getInt("reward_flowers_count");
            updateFlowerView();
        }

        // initTitle and initContent stay null unless a stored draft was loaded.
        EmojiUtils.bindEditText(mTitle, initTitle);
        EmojiUtils.bindEditText(mContent, initContent);
        mTitle.setTrimWhitespace(true);
        // Both fields are capped at their validators' getMinLength value.
        mTitle.setMaxLength(getTitleValidator().getMinLength());
        mContent.setMaxLength(getContentValidator().getMinLength());
        mContent.setTrimWhitespace(true);

        // Toggles the emoji selector. If the keyboard is up, it is hidden first, and
        // emojiPendingOpen lets the layout listener open the selector after the resize, so
        // selector and keyboard do not show together. Closing the selector brings the keyboard
        // back for the focused view.
        mBiaoQingBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (mBiaoQingSelectorView.getVisibility() == View.GONE) {
                    if (keyboardVisible) {
                        // keyboard open, hide it!
                        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
                        emojiPendingOpen = true;
                    } else {
                        // keyboard already hide, show emoji
                        mBiaoQingSelectorView.show();
                        mBiaoQingBtn.setSelected(true);
                    }
                } else {
                    mBiaoQingSelectorView.hide();
                    mBiaoQingBtn.setSelected(false);
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.showSoftInput(getCurrentFocus(), 0);
                }
            }
        });
        mBiaoQingSelectorView.setup(
                new BiaoQingSelectorView.OnSelectListener() {
                    // Emoji go into whichever limited edit text has focus, title or content;
                    // nothing happens when focus is elsewhere.
                    private BaoziLimitedEditText getFocusedEditText() {
                        View focusedView = getCurrentFocus();
                        if (focusedView == null) {
                            return null;
                        }
                        if (!(focusedView instanceof BaoziLimitedEditText)) {
                            return null;
                        }
                        return (BaoziLimitedEditText) focusedView;
                    }

                    // Acts as backspace: removes the selection if there is one, otherwise the
                    // whole emoji before the cursor, otherwise one character. Example: with a
                    // two-character emoji ending at cursor 5, getTrailingEmojiLength returns 2 and
                    // characters 3 to 5 are removed.
                    @Override
                    public void onDismiss() {
                        BaoziLimitedEditText richBox = getFocusedEditText();
                        if (richBox != null) {
                            int start = richBox.getSelectionStart();
                            int end = richBox.getSelectionEnd();
                            if (start != end) {
                                richBox.getRawText().delete(start, end);
                            } else if (start != 0) {
                                int emojiLength = EmojiUtils.getTrailingEmojiLength(richBox.getRawText().subSequence(0, start));
                                if (emojiLength > 0) {
                                    richBox.getRawText().delete(start - emojiLength, start);
                                } else if (start > 0) {
                                    richBox.getRawText().delete(start - 1, start);
                                }
                            }
                        }
                    }

                    // Replaces any selection with the picked item at the selection start and logs
                    // it to analytics; only types 0 and 2 insert text, and other types are
                    // ignored.
                    @Override
                    public void onItemSelected(int type, String content, EmojiAnimation item) {
                        BaoziLimitedEditText richBox = getFocusedEditText();
                        if (richBox != null) {
                            int start = richBox.getSelectionStart();
                            int end = richBox.getSelectionEnd();
                            if (start != end) {
                                richBox.getRawText().delete(start, end);
                            }
                            switch (type) {
                                case 0:
                                    AnalyticsTracker.trackEvent(new ThreadEmoticonEmojiEvent(content));
                                    richBox.getEditableText().insert(start, content);
                                    break;
                                case 2:
                                    AnalyticsTracker.trackEvent(new ThreadEmoticonBaoziEvent(content));
                                    richBox.getEditableText().insert(start, content);
                                    break;
                            }
                        }
                    }
                }, true);
        // Opens the reward picker with the current count; its result returns under request 114.
        mOfferReward.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                OfferRewardActivity.start(getHostActivity(), flowerCount, 114);
            }
        });
        registerKeyboardListener();
    }

    /**
     * Dismisses the blocking dialog so it is not left attached to the destroyed activity's window.
     */
    @Override
    protected void onDestroy() {
        if (compressDialog.isShowing()) {
            compressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Saves the picture list, the camera's pending path and the reward so onCreate can rebuild the
     * same state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("images", images);
        imageCapturer.saveState(outState, "captured_photo");
        outState.putInt("reward_flowers_count", flowerCount);
    }

    /**
     * Validates the draft, then requires login before sending. After login: a flower balance below
     * the reward offers to change it; a send within the configured interval only shows its hint;
     * pending compression shows the blocking dialog, and finishCompress then returns the thread;
     * otherwise the thread is returned at once.
     */
    @OnClick(R.id.send_btn)
    void onSendClick() {
        String error = validateDraft();
        if (error == null) {
            LoginManager.getInstance().ensureLogin(getHostActivity(), new LoginManager.LoginCallback() {
                @Override
                public void onLogout() {
                }

                @Override
                public void onLoginSuccess(LoginUser user) {
                    if (FlowerRewardHelper.getFlowers() < flowerCount) {
                        new AlertDialog.Builder(getHostActivity())
                                .setMessage("鲜花数量不足")
                                .setPositiveButton("更改悬赏数量", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        OfferRewardActivity.start(getHostActivity(), flowerCount, 114);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    } else {
                        // Example: with an interval of 30 and a last send at 100000 ms, sending is
                        // blocked until elapsed time passes 130000 ms.
                        long now = SystemClock.elapsedRealtime();
                        // 距上次发帖未超过配置的间隔时间
                        if (lastSendTime >= 0 && lastSendTime + threadConfig.interval * 1000 >= now) {
                            Toast.makeText(getHostActivity(), threadConfig.intervalHint, Toast.LENGTH_SHORT).show();
                        } else if (hasUncompressedImage() && !isFinishing()) {
                            compressDialog.show();
                        } else {
                            saveDraftAndFinish(buildDraft());
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getHostActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One picture: uri is where it came from, and file is the compressed copy. Entries from a
     * stored draft have only a file; new picks have only a uri until compression sets the file.
     */
    private static class ImageSource implements Parcelable {
        public File file;
        public Uri uri;

        public ImageSource(Uri uri) {
            this.uri = uri;
        }

        public ImageSource(File file) {
            this.file = file;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes file, then uri; the Parcel constructor reads them back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(file);
            dest.writeParcelable(uri, flags);
        }

        protected ImageSource(Parcel in) {
            file = (File) in.readSerializable();
            uri = in.readParcelable(Uri.class.getClassLoader());
        }

        public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {
            public ImageSource createFromParcel(Parcel source) {
                return new ImageSource(source);
            }

            public ImageSource[] newArray(int size) {
                return new ImageSource[size];
            }
        };

        /**
         * Equal when both uri and file match; the remove button uses this through images.indexOf
         * and images.remove.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ImageSource that = (ImageSource) o;

            //noinspection SimplifiableIfStatement
            if (uri != null ? !uri.equals(that.uri) : that.uri != null) return false;
            return file != null ? file.equals(that.file) : that.file == null;

        }
    }

    /**
     * Adds space only below each row; onDrawOver only calls the superclass.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }
    }

    /**
     * Shows one tile per picture plus a trailing add tile, capped at nine tiles.
     */
    public class PicAdapter extends RecyclerView.Adapter<PicViewHolder> {

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PicViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Example: three pictures give four tiles, the last one being the add tile; nine
            // pictures give nine tiles and no add tile.
            return Math.min(images.size() + 1, 9);
        }

        public PicViewHolder createHolder(ViewGroup parent, int viewType) {
            ItemSendThreadPicBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_send_thread_pic, parent, false);
            return new PicViewHolder(binding);
        }

        public void bindHolder(PicViewHolder holder, int position) {
            // The position just past the last picture is the add tile, bound with null.
            if (position != images.size()) {
                holder.bind(images.get(position));
            } else {
                holder.bind(null);
            }
            // Applies the pending data-binding changes now instead of on the next frame.
            holder.binding.executePendingBindings();
        }

    }

    private class PicViewHolder extends RecyclerView.ViewHolder {

        public ItemSendThreadPicBinding binding;

        public PicViewHolder(ItemSendThreadPicBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Sizes the image to picSize, then binds either the add tile (null source) or a picture
         * tile.
         */
        public void bind(final ImageSource source) {
            ViewGroup.LayoutParams params = binding.image.getLayoutParams();
            if (params != null) {
                params.width = picSize;
                params.height = picSize;
                binding.image.setLayoutParams(params);
            }

            if (source == null) {
                binding.remove.setVisibility(View.GONE);
                binding.remove.setOnClickListener(null);
                binding.image.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        ImageSourceSelectActivity.start(getHostActivity(), "添加图片", 111);
                    }
                });
                binding.image.setImageResource(R.drawable.btn_addpicture);

                // The hint text is set only once, on the first add tile, when that tile's position
                // is known.
                if (mAddPicDesc.getText().length() == 0) {
                    // 添加提示文字的位置
                    binding.image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself so the margin shifts only once. The hint
                            // moves right by the tile's width plus the grid's left offset, which
                            // places it beside the add tile.
                            binding.image.getViewTreeObserver().removeOnPreDrawListener(this);
                            mAddPicDesc.setText(String.format(Locale.SIMPLIFIED_CHINESE, "添加图片(0~%d张)", 9));
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAddPicDesc.getLayoutParams();
                            layoutParams.setMargins(
                                    layoutParams.leftMargin + (binding.getRoot().getRight() - binding.getRoot().getLeft()) + mPicContainer.getLeft(),
                                    layoutParams.topMargin,
                                    layoutParams.rightMargin,
                                    layoutParams.bottomMargin);
                            mAddPicDesc.setLayoutParams(layoutParams);
                            return true;
                        }
                    });
                }
            } else {
                // Records that a picture was shown, which makes updatePicHint fade the hint in
                // when the grid later empties.
                imageAdded = true;
                mAddPicDesc.setVisibility(View.GONE);

                binding.remove.setVisibility(View.VISIBLE);
                binding.remove.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        // The position is looked up at click time because earlier removals shift
                        // it, and the compressed temp file is deleted along with the entry.
                        int position = images.indexOf(source);
                        images.remove(source);
                        if (source.file != null) {
                            source.file.delete();
                        }
                        picAdapter.notifyItemRemoved(position);
                        updatePicHint();
                    }
                });

                String imagePath;
                // Shows the compressed file once it exists, otherwise the original uri.
                if (source.file != null) {
                    imagePath = Uri.fromFile(source.file).toString();
                } else {
                    imagePath = source.uri.toString();
                }

                final ImageGallery.ImageGalleryItem item = new ImageGallery.ImageGalleryItem();
                item.url = imagePath;
                AppImageLoader.getInstance().displayImage(imagePath, binding.image);

                // The image path doubles as the shared-element transition name for the gallery
                // opened on tap.
                final String transitionName = imagePath;
                binding.image.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        ImageGallery imageGallery = new ImageGallery();
                        imageGallery.mode = "simple";
                        imageGallery.images = new ArrayList<>();
                        imageGallery.images.add(item);
                        ImageGalleryActivity.launchFromView(getHostActivity(),
                                imageGallery,
                                binding.image,
                                transitionName,
                                true,
                                null,
                                false);
                    }
                });
            }

        }
    }
}
