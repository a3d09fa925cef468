/*
 * Runs the settings screen: a privacy entry that depends on login, a version row that checks for,
 * downloads and installs updates, and feedback, share and about entries. onSelectionChanged
 * rebuilds the row states and click listeners from LoginManager, VersionUpdater and
 * DownloadManager state. It runs on every onResume and again from downloadListener's start and
 * pause callbacks. Updates reach the user two ways: an inline progress bar fed by
 * downloadListener, or a modal progress dialog from downloadApk. A successful dialog download
 * parks the install prompt in pendingInstall until the next onResume. onCreate must build
 * downloadListener before the first resume uses it, and onDestroy detaches both listeners from the
 * task.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.VersionConfig;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.NetworkErrorChecker;
import com.netease.nieapp.util.VersionUpdater;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.DownloadErrorToaster;
import com.netease.nieapp.widget.DownloadHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.downloadmanagerlibrary.DownloadManager;
import com.netease.nieapp.downloadmanagerlibrary.DownloadTask;
import com.netease.nieapp.downloadmanagerlibrary.TaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

    /**
     * These fields are not private because the generated binder assigns them directly from the
     * same package.
     */
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.privacy_container)
    protected View mPrivacyContainer;

    @Bind(R.id.version_container)
    protected View mVersionContainer;

    @Bind(R.id.version_desc)
    protected TextView mVersionDesc;

    @Bind(R.id.install_btn)
    protected Button mInstallBtn;

    @Bind(R.id.feedback_container)
    protected View mFeedbackContainer;

    @Bind(R.id.share_container)
    protected View mShareContainer;

    @Bind(R.id.about_container)
    protected View mAboutContainer;

    @Bind(R.id.update_progress)
    protected ProgressBar mUpdateProgress;

    /**
     * Built in onCreate. onSelectionChanged attaches it to a running update task, and promptUpdate
     * passes it to downloadWithConfirm; it drives the inline bar on the version row.
     */
    private TaskListener downloadListener;

    /**
     * Set when the row starts a manual check and cleared by both checkUpdate callbacks, so taps
     * during a pending check are ignored.
     */
    private boolean checkingUpdate = false;

    /**
     * Set by the dialog download's onSuccess and run on the next onResume. The runnable clears
     * this field itself, so it fires once.
     */
    private Runnable pendingInstall = null;

    /**
     * Last progress dialog opened by downloadApk; onSelectionChanged uses it to avoid starting a
     * second silent download while it is showing.
     */
    private android.support.v7.app.AlertDialog updateDialog;

    /**
     * Listener from the most recent downloadApk call, kept so onDestroy can remove it from the
     * task.
     */
    private TaskListener updateListener;

    /**
     * Safe to call repeatedly because setOnClickListener replaces the previous listener on each
     * row instead of adding another.
     */
    private void onSelectionChanged() {
        // A logged-out user gets the privacy row and its divider hidden; the logged-in branch only
        // attaches a listener and leaves visibility as it is.
        if (LoginManager.getInstance().getCurrentUser() == null) {
            mPrivacyContainer.setVisibility(View.GONE);
            findViewById(R.id.privacy_divider).setVisibility(View.GONE);
        } else {
            mPrivacyContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View view) {
                    PrivacyActivity.start(view.getContext());
                }
            });
        }

        // Update cases in order: a completed file shows the install button; a task state other
        // than 0 or 1 shows a tappable prompt; a silent update starts the dialog download;
        // otherwise the inline bar follows the task.
        if (VersionUpdater.isForceUpdate()) {
            // The completed file is looked up by version name, the same key the download is
            // started with.
            final File apk = DownloadManager.getInstance(this).getCompletedFile(VersionUpdater.getVersionName());
            if (apk != null) {
                mVersionDesc.setVisibility(View.GONE);
                mUpdateProgress.setVisibility(View.GONE);
                mInstallBtn.setVisibility(View.VISIBLE);
                mInstallBtn.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View view) {
                        installApk(apk);
                    }
                });
            } else {
                int status = DownloadManager.getInstance(this).getTaskState(VersionUpdater.getVersionName());
                // Only states 0 and 1 fall through to the silent-download or progress branches
                // below; every other value, whatever it is, offers the update prompt.
                if (status != 0 && status != 1) {
                    mVersionDesc.setVisibility(View.VISIBLE);
                    mUpdateProgress.setVisibility(View.GONE);
                    mInstallBtn.setVisibility(View.GONE);
                    VersionConfig.AndroidConfig info = VersionUpdater.loadVersionInfo();
                    // A missing version config gives an empty name, so the text is just the
                    // prefix.
                    String desc = (info == null) ? "" : info.name;
                    mVersionDesc.setText("更新到" + desc);
                    mVersionDesc.setTextColor(getResources().getColor(R.color.accent));
                    mVersionContainer.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View view) {
                            promptUpdate(VersionUpdater.isSilentUpdate(), VersionUpdater.getVersionName());
                        }
                    });
                } else if (VersionUpdater.isSilentUpdate()) {
                    // Because this method reruns on every resume, the check stops a second
                    // progress dialog from stacking on one that is still shown.
                    if (updateDialog == null || !updateDialog.isShowing()) {
                        downloadApk(VersionUpdater.getVersionName());
                    }
                } else {
                    DownloadTask task = DownloadManager.getInstance(this).getTask(VersionUpdater.getVersionName());
                    // If no task exists, the bar is still shown but nothing is attached to update
                    // it.
                    if (task != null) {
                        task.addListener(downloadListener);
                    }

                    mVersionDesc.setVisibility(View.GONE);
                    mUpdateProgress.setVisibility(View.VISIBLE);
                    // Stays indeterminate until downloadListener.onProgress switches it to a
                    // percentage.
                    mUpdateProgress.setIndeterminate(true);
                    mInstallBtn.setVisibility(View.GONE);
                }
            }
        } else {
            mVersionDesc.setVisibility(View.VISIBLE);
            mUpdateProgress.setVisibility(View.GONE);
            mInstallBtn.setVisibility(View.GONE);
            mVersionDesc.setText("已是最新版本");
            mVersionDesc.setTextColor(getResources().getColor(R.color.fg_light_dimmer));
            mVersionContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View view) {
                    // Repeated taps are dropped until a checkUpdate callback resets the flag.
                    if (checkingUpdate) {
                        return;
                    }
                    checkingUpdate = true;
                    mVersionDesc.setVisibility(View.VISIBLE);
                    mUpdateProgress.setVisibility(View.GONE);
                    mVersionDesc.setText("正在检测...");
                    mVersionDesc.setTextColor(getResources().getColor(R.color.fg_light_dimmer));
                    // The 600 ms delay keeps the checking text on screen before the request in
                    // checkUpdate begins.
                    mVersionContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkUpdate();
                        }
                    }, 600);
                }
            });
        }

        mFeedbackContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                FeedbackActivity.start(SettingActivity.this);
            }
        });

        mShareContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                // The home page string resource is appended after the fixed promotional text.
                String shareContent = "我正在用【示例乐园】APP。神秘攻略、独家礼包、大波美女都在等你，快来Duang一下！" + getString(R.string.home_page);
                ShareData shareData = new ShareData();
                // The share target is limited to these six platform keys, in this order.
                shareData.allowedPlatforms = new ArrayList<>();
                shareData.allowedPlatforms.add("wechat_timelines");
                shareData.allowedPlatforms.add("wechat_friends");
                shareData.allowedPlatforms.add("yixin_timelines");
                shareData.allowedPlatforms.add("yixin_friends");
                shareData.allowedPlatforms.add("qq_friends");
                shareData.allowedPlatforms.add("weibo_timelines");
                shareData.content = shareContent;
                ShareActivity.startShare(SettingActivity.this, shareData);
            }
        });

        mAboutContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                AboutActivity.start(SettingActivity.this);
            }
        });
    }

    /**
     * The title travels as the "title" extra that onCreate reads back for the toolbar.
     */
    public static void start(Context context, String title, Integer requestCode) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("title", title);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    /**
     * Builds a view intent for the file, typed as a package archive only when the name ends in
     * .apk. It launches only if some activity resolves it, so when no handler exists nothing
     * happens instead of startActivity throwing.
     */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(apk));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = "application/vnd.android.package-archive";
        if (apk.getName().endsWith(".apk")) {
            intent.setDataAndType(Uri.fromFile(apk), type);
        }
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() != 0) {
            startActivity(intent);
        }
    }

    /**
     * Shows a non-cancelable progress dialog and starts the download through DownloadHelper with a
     * listener that updates only that dialog. Success defers the install prompt to pendingInstall.
     * Failure or a user cancel dismisses the dialog and, for silent updates, shows the
     * required-update prompt again.
     */
    private void downloadApk(final String apkName) {
        final View content = LayoutInflater.from(getHostActivity()).inflate(R.layout.dialog_update_progress, null);
        final TextView textView = (TextView) content.findViewById(R.id.text);
        final ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.progress);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getHostActivity())
                .setCancelable(false)
                .setTitle("示例乐园更新")
                .setView(content)
                .show();
        // Recorded so onSelectionChanged can see that a download dialog is already up.
        updateDialog = dialog;

        DownloadHelper.DownloadCancelCallback callback = new DownloadHelper.DownloadCancelCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                // In silent mode, cancelling loops back to the required-update prompt rather than
                // leaving the screen without one.
                if (VersionUpdater.isSilentUpdate()) {
                    promptUpdate(true, apkName);
                }
            }
        };

        // Assigning updateListener inline keeps the reference onDestroy needs to detach this
        // listener.
        DownloadHelper.getInstance().downloadWithConfirm(getHostActivity(), "正在更新：示例乐园", apkName, updateListener = new TaskListener() {
            @Override
            public void onStart(DownloadTask task) {

            }

            @Override
            public void onProgress(DownloadTask task, long sofar, long total, String path) {
                // Percentage with a zero-total guard, computed in long arithmetic before the int
                // cast. For example, 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000
                // = 25.
                int progress = (total == 0) ? 0 : (int) ((sofar * 100) / total);
                textView.setText(progress + "%(" + Formatter.formatShortFileSize(getHostActivity(), sofar) + "/" + Formatter.formatShortFileSize(getHostActivity(), total) + ")");
                progressBar.setProgress(progress);
            }

            @Override
            public void onSuccess(DownloadTask task, File file) {
                // The listener removes itself so later events of this task no longer reach a
                // dismissed dialog.
                if (task != null) {
                    task.removeListener(this);
                }
                // The prompt is not shown here; onResume runs this runnable, which dismisses the
                // dialog, prompts, and clears the field.
                pendingInstall = new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        promptUpdate(true, apkName);
                        pendingInstall = null;
                    }
                };
            }

            @Override
            public void onPause(DownloadTask task) {

            }

            @Override
            public void onCancel(DownloadTask task) {

            }

            @Override
            public void onFailure(DownloadTask task, Exception e) {
                // A false result means no specific error message was shown, so a generic toast is
                // used and the inline row is restored.
                if (!DownloadErrorToaster.handleError(getHostActivity(), e)) {
                    Toast.makeText(getHostActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                    mUpdateProgress.setVisibility(View.GONE);
                    mVersionDesc.setVisibility(View.VISIBLE);
                }
                if (task != null) {
                    task.removeListener(this);
                }
                dialog.dismiss();
                if (VersionUpdater.isSilentUpdate()) {
                    promptUpdate(true, apkName);
                }
            }
        }, true, true, SettingActivity.class, callback);
    }

    /**
     * The completed file is looked up by the current version name; apkName is only used when a
     * download has to start. With a file, it shows the install button, plus a non-cancelable
     * install dialog when silent. Without one, silent mode shows a non-cancelable dialog that runs
     * downloadApk, and non-silent mode downloads with downloadListener driving the inline bar.
     */
    private void promptUpdate(boolean silent, final String apkName) {
        final File apk = DownloadManager.getInstance(this).getCompletedFile(VersionUpdater.getVersionName());
        if (apk != null) {
            mVersionDesc.setVisibility(View.GONE);
            mUpdateProgress.setVisibility(View.GONE);
            mInstallBtn.setVisibility(View.VISIBLE);
            mInstallBtn.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View view) {
                    installApk(apk);
                }
            });

            if (silent) {
                new ConfirmDialog(getHostActivity())
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("请更新应用版本")
                        .setMessage("您的《示例乐园》版本太旧，将无法正常使用，请更新应用版本。")
                        .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                installApk(apk);
                            }
                        })
                        .show();
            }
        } else {
            if (silent) {
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getHostActivity())
                        .setCancelable(false)
                        .setTitle("请更新应用版本")
                        .setMessage("您的《示例乐园》版本太旧，将无法正常使用，请更新应用版本。")
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadApk(apkName);
                            }
                        })
                        .create();
                dialog.show();
                // -1 is the positive button constant; the colour is set after show() because the
                // dialog's buttons are only available once it has been shown.
                dialog.getButton(-1).setTextColor(getResources().getColor(R.color.accent));
            } else {
                // No cancel callback is passed, because the inline path has no dialog to dismiss.
                DownloadHelper.getInstance().downloadWithConfirm(getHostActivity(), "正在更新：示例乐园", apkName, downloadListener, true, true, SettingActivity.class, null);
            }
        }
    }

    /**
     * Fetches the newest-version config through StaticResourceManager, then lets VersionUpdater
     * decide. If no forced update applies, it shows the up-to-date text. Otherwise it shows the
     * target version, opens a confirm dialog and rewires the row to promptUpdate. Both callbacks
     * clear checkingUpdate first.
     */
    private void checkUpdate() {
        StaticResourceManager.getInstance().getResource("config/versions/newest.json", new StaticResourceManager.ResourceCallback() {
            @Override
            public void onSuccess(String path) {
                checkingUpdate = false;
                if (!VersionUpdater.isForceUpdate()) {
                    mVersionDesc.setVisibility(View.VISIBLE);
                    mUpdateProgress.setVisibility(View.GONE);
                    mVersionDesc.setText("已是最新版本");
                    mVersionDesc.setTextColor(getResources().getColor(R.color.fg_light_dimmer));
                } else {
                    mVersionDesc.setVisibility(View.VISIBLE);
                    mUpdateProgress.setVisibility(View.GONE);
                    VersionConfig.AndroidConfig info = VersionUpdater.loadVersionInfo();
                    String desc = (info == null) ? "" : info.name;
                    mVersionDesc.setText("更新到" + desc);
                    mVersionDesc.setTextColor(getResources().getColor(R.color.accent));
                    if (VersionUpdater.isForceUpdate()) {
                        final String apkName = VersionUpdater.getVersionName();
                        final String apkUrl = VersionUpdater.getDownloadUrl();
                        new ConfirmDialog(SettingActivity.this)
                                .setMessage(apkUrl)
                                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        promptUpdate(VersionUpdater.isSilentUpdate(), apkName);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                        // Replaces the row's check listener so later taps go straight to the
                        // update prompt instead of checking again.
                        mVersionContainer.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View view) {
                                promptUpdate(VersionUpdater.isSilentUpdate(), apkName);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the user sees the up-to-date text, and only the log records the
                // missing version file.
                checkingUpdate = false;
                mVersionDesc.setVisibility(View.VISIBLE);
                mUpdateProgress.setVisibility(View.GONE);
                AppLogger.logError("version file is missing");
                mVersionDesc.setText("已是最新版本");
                mVersionDesc.setTextColor(getResources().getColor(R.color.fg_light_dimmer));
            }
        }, true);
    }

    /**
     * ButterKnife.bind has to follow setContentView so the views exist. downloadListener is
     * created before onResume first calls onSelectionChanged, which attaches it to the task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        String title = getIntent().getStringExtra("title");
        setupToolbar(mToolbar, title);

        // Start and pause rebuild the whole row through onSelectionChanged; progress, success and
        // failure only toggle the bar and the description.
        downloadListener = new TaskListener(this) {
            @Override
            public void onStart(DownloadTask task) {
                mUpdateProgress.setVisibility(View.GONE);
                mVersionDesc.setVisibility(View.VISIBLE);
                onSelectionChanged();
            }

            @Override
            public void onProgress(DownloadTask task, long sofar, long total, String path) {
                mUpdateProgress.setVisibility(View.VISIBLE);
                mVersionDesc.setVisibility(View.GONE);
                // Removing the row's click listener during progress means taps cannot open another
                // update prompt mid-download; a later onSelectionChanged sets a listener again.
                mVersionContainer.setOnClickListener(null);
                mUpdateProgress.setIndeterminate(false);
                // Same percentage formula as the dialog listener, with the same zero-total guard.
                int progress = (total == 0) ? 0 : (int) ((sofar * 100) / total);
                mUpdateProgress.setProgress(progress);
            }

            @Override
            public void onSuccess(DownloadTask task, File file) {
                mUpdateProgress.setVisibility(View.GONE);
                mVersionDesc.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause(DownloadTask task) {
                mUpdateProgress.setVisibility(View.GONE);
                mVersionDesc.setVisibility(View.VISIBLE);
                onSelectionChanged();
            }

            @Override
            public void onCancel(DownloadTask task) {
                // A cancel does not just reset the row; it hands the task's url back to
                // DownloadHelper.downloadOrOpen.
                DownloadHelper.getInstance().downloadOrOpen(SettingActivity.this, task.url);
            }

            @Override
            public void onFailure(DownloadTask task, Exception e) {
                if (!DownloadErrorToaster.handleError(getHostActivity(), e)) {
                    // Network errors get a check-and-retry message; all other unhandled errors get
                    // the generic failure toast.
                    if (NetworkErrorChecker.isNetworkError(e)) {
                        Toast.makeText(getHostActivity(), "网络失败，请检查后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getHostActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                    }
                    mUpdateProgress.setVisibility(View.GONE);
                    mVersionDesc.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An empty version name means there is no task to look up. Otherwise both listeners are
        // removed from the current version's task, so it no longer calls into this destroyed
        // activity.
        String versionName = VersionUpdater.getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            DownloadTask task = DownloadManager.getInstance(this).getTask(versionName);
            if (task != null) {
                task.removeListener(downloadListener);
                if (updateListener != null) {
                    task.removeListener(updateListener);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onSelectionChanged();
        // Runs the install prompt deferred by downloadApk's onSuccess, after onSelectionChanged
        // has refreshed the row.
        if (pendingInstall != null) {
            pendingInstall.run();
        }
    }

}
