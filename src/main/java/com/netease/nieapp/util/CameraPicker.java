/*
 * Starts a camera app to capture a photo into a file chosen here, and remembers that file's
 * absolute path for the caller. takePhoto first asks for camera and storage permission. Only when
 * every requested permission is granted does it create the target file, store its path in
 * imagePath and launch the capture intent: through the attached fragment when it has a host,
 * otherwise through the activity. After the result arrives the caller reads getImagePath;
 * saveState and restoreState carry that path across recreation under a caller-chosen key.
 */
package com.netease.nieapp.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nieapp.widget.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CameraPicker
{
    private FragmentActivity activity;
    private Fragment fragment;
    private ConfirmDialog messageView;
    /**
     * Subdirectory passed to PhotoUtils for the photo file; the constructor always overwrites this
     * default.
     */
    private String imageSubDir = "image_sub_dir";
    /**
     * When empty or null, a new temp file is created for each shot; otherwise the same named file
     * is reused.
     */
    private String fileName;
    private int requestCode;
    /**
     * Path of the file the camera was told to write into; null until a shot is launched or after
     * clearImagePath.
     */
    private String imagePath;
    private boolean useFrontCamera;

    public CameraPicker(
        FragmentActivity activity,
        String imageSubDir,
        String fileName,
        int requestCode,
        boolean useFrontCamera)
    {
        this.activity = activity;
        this.imageSubDir = imageSubDir;
        this.fileName = fileName;
        this.messageView = new ConfirmDialog(activity);
        this.requestCode = requestCode;
        this.useFrontCamera = useFrontCamera;
    }

    /**
     * Wraps the intent in a chooser only when more than one app handles image capture, so a single
     * camera app opens directly. The query uses a plain capture intent rather than the one
     * carrying extras, and uses the fragment's activity when a fragment is set.
     */
    private Intent withChooser(Intent intent)
    {
        FragmentActivity from = fragment == null ? activity : fragment.getActivity();
        List<ResolveInfo> activities =
            from.getPackageManager().queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 1
            ? Intent.createChooser(intent, "\u8bf7\u9009\u62e9\u4f7f\u7528\u7684\u76f8\u673a") : intent;
    }

    public void clearImagePath()
    {
        imagePath = null;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    /**
     * A null bundle, as on first creation, leaves the current path untouched; a bundle without the
     * key sets it to null.
     */
    public void restoreState(Bundle savedInstanceState, String key)
    {
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(key);
        }
    }

    public void takePhoto()
    {
        // The callback runs after the permission request; cancelling does nothing, so no file is
        // created and imagePath keeps its previous value.
        PermissionUtils.requestPermissions(activity,
            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            new PermissionUtils.PermissionCallback() {
                @Override
                public void onCancelled() {

                }

                @Override
                public void onResult(Map<String, Integer> resultMap) {
                    boolean allGranted = true;
                    // A single denial, even of storage alone, blocks the capture.
                    for(int result: resultMap.values()){
                        if(result == PackageManager.PERMISSION_DENIED){
                            allGranted = false;
                            break;
                        }
                    }

                    if(allGranted){
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // No app can handle image capture, so a message is shown and nothing is
                        // launched.
                        if (intent.resolveActivity(activity.getPackageManager()) == null) {
                            messageView.show(
                                "\u65e0\u6cd5\u6253\u5f00\u76f8\u673a\uff0c\u8bf7\u786e\u8ba4\u60a8\u7684\u8bbe\u5907\u662f\u5426\u88c5\u4e86\u76f8\u673a",
                                "");
                            return;
                        } else {
                            File photoFile;
                            if (TextUtils.isEmpty(fileName)) {
                                // create temp file
                                try {
                                    photoFile = PhotoUtils.createTempPhotoFile(activity, true, imageSubDir);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    messageView.show("", "");
                                    return;
                                }
                            } else {
                                // create static file
                                try {
                                    photoFile = PhotoUtils.getPhotoFile(activity, true, imageSubDir, fileName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    photoFile = null;
                                }
                                if (photoFile == null) {
                                    messageView.show("", "");
                                    return;
                                }
                            }
                            // The path is stored before launching, so saveState can preserve it if
                            // the activity is recreated while the camera is open.
                            imagePath = photoFile.getAbsolutePath();
                            // The camera app writes the full-size image to this file Uri instead
                            // of returning only a small bitmap in the result.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

                            if (useFrontCamera) {
                                // ask for the front-facing camera
                                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                            }

                            // A fragment that is set but not attached has no host, so the request
                            // falls back to the activity, and the result goes to the activity's
                            // onActivityResult.
                            if (fragment != null && fragment.getHost() != null) {
                                fragment.startActivityForResult(withChooser(intent), requestCode);
                            } else {
                                activity.startActivityForResult(withChooser(intent), requestCode);
                            }
                        }
                    }else{
                        // Camera denial is reported in preference to storage denial; the second
                        // message covers the case where only storage was refused.
                        if(resultMap.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                            Toast.makeText(activity,
                                "\u8bf7\u5728\u624b\u673a\u7684\u6743\u9650\u8bbe\u7f6e\u4e2d\uff0c\u5141\u8bb8\u793a\u4f8b\u5e94\u7528\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\u3002",
                                Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(activity,
                                "\u8bf7\u5728\u624b\u673a\u7684\u6743\u9650\u8bbe\u7f6e\u4e2d\uff0c\u5141\u8bb8\u793a\u4f8b\u5e94\u7528\u8bbf\u95ee\u60a8\u7684\u672c\u5730\u6587\u4ef6\u3002",
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, "\u62cd\u7167\u9700\u8981\u901a\u8fc7\u76f8\u673a\u4e0e\u5199\u5165SDCard\u6743\u9650", "", "");
    }

    public void saveState(Bundle outState, String key)
    {
        // Stores null when no photo is pending, and restoreState then brings back null.
        outState.putString(key, imagePath);
    }

    /**
     * Must be called before takePhoto for results to reach the fragment; it also changes which
     * activity withChooser queries.
     */
    public void setFragment(Fragment fragment)
    {
        this.fragment = fragment;
    }
}
