/*
 * Completion callback for compressing one picked image from uri into file. Success stores the file
 * on the matching ImageSource and copies its cached thumbnail to the new key; failure shows the
 * message and drops that entry. Both paths then check whether every source has a file, and if the
 * progress dialog was waiting, build the draft and either save it and finish, or send it.
 */
package com.netease.nieapp.activity.thread;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.netease.nieapp.data.DraftStore;
import com.netease.nieapp.model.thread.ThreadDraft;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.widget.AppImageLoader;

import java.io.File;

class SendThreadActivity$5 extends PhotoUtils.CompressCallback {
    final SendThreadActivity activity;
    final File file;
    final Uri uri;

    SendThreadActivity$5(SendThreadActivity activity, Uri uri, File file) {
      super();
      this.activity = activity;
      this.uri = uri;
      this.file = file;
    }

    private void finishIfAllDone() {
      if (uri.toString().startsWith("file://")) {
        new File(uri.getPath()).delete();
      }
      // A showing dialog means a send or exit waits on compression; otherwise the check stops
      // here.
      if (activity.progressDialog.isShowing()) {
        boolean allDone = true;
        for (SendThreadActivity$ImageSource source : activity.imageSources) {
          if (source.file == null) {
            allDone = false;
            break;
          }
        }
        if (allDone) {
          activity.progressDialog.dismiss();
          ThreadDraft draft = activity.buildDraft();
          if (activity.pendingExit) {
            DraftStore.getInstance().saveDraft(activity.gameCode, draft);
            activity.finish();
          } else {
            SendThreadActivity.sendDraft(activity, draft);
          }
        }
      }
    }

    @Override
    public void onSuccess() {
      // A pos of -1 skips the update, and only the completion check runs.
      int pos = SendThreadActivity.pendingImageIndex(activity, uri);
      if (pos != -1) {
        SendThreadActivity$ImageSource source = activity.imageSources.get(pos);
        source.file = file;
        MemoryCache cache = AppImageLoader.getInstance().getMemoryCache();
        com.nostra13.universalimageloader.core.assist.ImageSize size =
                new com.nostra13.universalimageloader.core.assist.ImageSize(activity.picItemSize, activity.picItemSize);
        // The thumbnail cached under the source URI at picItemSize is stored again under the file
        // URI's key, so the grid can show it without decoding it again.
        Bitmap old = cache
                .get(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(uri.toString(), size));
        if (old != null) {
          cache.put(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(Uri.fromFile(file).toString(), size), old);
        }
        activity.picAdapter.notifyDataSetChanged();
      }
      finishIfAllDone();
    }

    @Override
    public void onFailure(int statusCode, String message) {
      Toast.makeText(activity.getActivity(), message, Toast.LENGTH_SHORT).show();
      file.delete();
      int pos = SendThreadActivity.pendingImageIndex(activity, uri);
      if (pos != -1) {
        activity.imageSources.remove(pos);
        activity.picAdapter.notifyItemRemoved(pos);
      }
      activity.updateAddPicHint();
      finishIfAllDone();
    }
  }
