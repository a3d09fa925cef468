/*
 * Runs a two-stage background pipeline that compresses picked images and uploads them to the
 * logged-in user's gallery. Callers add Uris through addImage or addImages, which put them in
 * cropQueue. The crop worker compresses each image into a temp file and moves it to uploadQueue.
 * The upload worker sends the file, waits for the server's image id and records the result.
 * Failures from either stage collect in failedQueue, which is seeded from ProcessedImageStore at
 * construction and drained by retry. The queues and the cropping and uploading slots are shared by
 * caller threads and both workers, and cropLock and uploadLock serve only the wait and notify
 * handshake.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.android.volley.toolbox.RequestFuture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.user.Image;
import com.netease.nieapp.model.user.ImageIdResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.AvatarUploadRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.storage.ProcessedImageStore;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.ServerResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class UserGalleryUploader {
    /**
     * Pairs the compressed local file path with the server URL. The url is null between
     * compression and a successful upload.
     */
    public static class UploadedImage {
        public String localPath;
        public String url;

        public UploadedImage(String localPath, String url) {
            this.localPath = localPath;
            this.url = url;
        }

        @Override
        public String toString() {
            return "UploadedImage: " + localPath + " " + url;
        }
    }

    /**
     * One picked image moving through the pipeline. Its identity is its uri, so two instances
     * built from the same Uri count as the same image for contains and remove.
     */
    public static class UploadImage implements Parcelable {
        public UploadImage(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        /**
         * Restores only uri, file, progress and status. Context is not parcelled and comes back
         * null, so a restored image needs a context set, as retry does, before it can be
         * compressed again.
         */
        protected UploadImage(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            file = (File) in.readSerializable();
            progress = in.readInt();
            status = in.readInt();
        }

        /**
         * Deletes the source only when the Uri uses the file scheme, so content Uris are left
         * untouched. The crop worker calls this after prepareImage succeeds.
         */
        public void deleteFile() {
            if (uri != null && uri.getScheme().equals("file")) {
                new File(uri.getPath()).delete();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor: uri, file, progress, status.
            dest.writeParcelable(uri, 0);
            dest.writeSerializable(file);
            dest.writeInt(progress);
            dest.writeInt(status);
        }

        @Override
        public boolean equals(Object obj) {
            // Equality rests on uri alone. The duplicate checks in addImage and addImages and the
            // remove calls depend on this.
            if (obj instanceof UploadImage) {
                UploadImage other = (UploadImage) obj;
                return other.uri.equals(uri);
            }
            return super.equals(obj);
        }
        public Context context;
        public Uri uri;
        public File file;
        /**
         * Filled by the upload progress listener and reset to 0 by markFailed.
         */
        public int progress = 0;
        /**
         * 0 while queued or in progress; markFailed sets it to 1.
         */
        public int status = 0;

        public static final Creator<UploadImage> CREATOR = new Creator<UploadImage>() {
            @Override
            public UploadImage createFromParcel(Parcel in) {
                return new UploadImage(in);
            }

            @Override
            public UploadImage[] newArray(int size) {
                return new UploadImage[size];
            }
        };
    }

    /**
     * Consumer for cropQueue. It takes one image at a time, publishes it in cropping so getImages
     * can list it, and hands it to prepareImage, which moves it to uploadQueue or failedQueue.
     */
    private class CropWorker extends Thread {
        @Override
        public void run() {
            // The worker waits only while the queue is empty. The poll happens outside the lock,
            // so a null result just loops back to waiting. An interrupt or reset() ends the thread.
            while (true) {
                synchronized (cropLock) {
                    if (cropQueue.isEmpty() && !stopped) {
                        try {
                            cropLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                if (stopped) {
                    break;
                }
                final UploadImage image = cropQueue.poll();
                if (image == null) {
                    continue;
                }

                // Set before prepareImage so the image stays visible to getImages while it sits in
                // no queue.
                cropping = image;

                prepareImage(image);
                // prepareImage clears cropping when it fails
                if (cropping != null) {
                    cropping.deleteFile();
                }
                // Cleared in both outcomes, since the image is by now in uploadQueue or
                // failedQueue.
                cropping = null;
            }
        }
    }

    /**
     * Consumer for uploadQueue. It uploads one compressed file, registers it with the server
     * through AvatarUploadRequest and blocks up to 10 seconds for the reply. On success it caches
     * the file, updates the logged-in user and broadcasts; on a failure it calls markFailed and
     * broadcasts a failure code.
     */
    private class UploadWorker extends Thread {
        @Override
        public void run() {
            while (true) {
                synchronized (uploadLock) {
                    if (uploadQueue.isEmpty() && !stopped) {
                        try {
                            uploadLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                if (stopped) {
                    break;
                }
                final UploadImage image = uploadQueue.poll();
                if (image == null) {
                    continue;
                }

                uploading = image;
                try {
                    // An image without a file is neither marked failed nor broadcast, and
                    // uploading keeps pointing to it until the next image is taken.
                    if (image.file != null) {
                        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
                        // With no logged-in user the image is marked failed without any broadcast.
                        if (currentUser == null) {
                            uploading = null;
                            markFailed(image);
                            continue;
                        }
                        // Blocks this worker for the whole transfer. Each progress value is
                        // broadcast against the image's Uri and also stored on the image, so
                        // getImages callers see it.
                        FilePickerUploadInfo uploadInfo = PhotoUtils.uploadFile(image.file, currentUser, new PhotoUtils.ProgressListener() {
                            @Override
                            public void onProgress(int progress) {
                                GlobalBroadcastManager.getInstance().sendUploadPhotoProgress(image.uri, progress);
                                image.progress = progress;
                            }
                        });

                        RequestFuture<ImageIdResponse> future = RequestFuture.newFuture();
                        AvatarUploadRequest request = new AvatarUploadRequest(uploadInfo, future, future);
                        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
                        RequestManager.getInstance().addToQueue(request);
                        // Waiting here keeps uploads one at a time. A reply later than 10 seconds
                        // becomes a TimeoutException, reported below as code 1.
                        ImageIdResponse response = future.get(10, TimeUnit.SECONDS);
                        ServerResponse<ImageIdResponse> result = new ServerResponse<>(response);
                        if (result.isSuccess()) {
                            Image img = new Image();
                            img.id = response.imageId;
                            img.url = uploadInfo.url;
                            // Saving the local bytes under the uploaded URL seeds the image
                            // loader's disk cache, so the new image can be shown without
                            // downloading it.
                            FileInputStream in = new FileInputStream(image.file);
                            try {
                                ImageLoader.getInstance().getDiskCache().save(img.url, in, null);
                            } finally {
                                in.close();
                            }

                            // The store entry and temp file are removed only after the stream
                            // above has finished reading image.file.
                            ProcessedImageStore.getInstance().removeProcessedImage(image);
                            image.file.delete();
                            // Index 0 puts the new image at the front of the user's list before
                            // the user is saved and listeners are told.
                            currentUser.images.add(0, img);
                            LoginManager.getInstance().updateUser((User) currentUser);
                            GlobalBroadcastManager.getInstance().sendUserInfoUpdated();

                            synchronized (uploadedImages) {
                                // getAbsolutePath still works after the delete, since a File only
                                // holds its path. This replaces the entry prepareImage wrote with
                                // a null url.
                                uploadedImages.put(image.uri.toString(), new UploadedImage(image.file.getAbsolutePath(), img.url));
                            }

                            uploading = null;

                            GlobalBroadcastManager.getInstance().sendUploadPhotoSuccess(image.uri, img);
                        } else {
                            markFailed(image);
                            // A server message of exactly "user image full" is reported as code 4;
                            // every other unsuccessful reply is reported as 2.
                            if (response != null && response.message.equals("user image full")) {
                                GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 4);
                            } else {
                                GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 2);
                            }
                            uploading = null;
                        }
                    }
                } catch (PhotoUtils.UploadException e) {
                    e.printStackTrace();
                    uploading = null;
                    markFailed(image);
                    // UploadException codes 0, 1 and 2 become broadcast code 1, code 4 becomes 3
                    // and code 3 becomes 2. Any other code is marked failed without a broadcast.
                    if (e.getCode() == 0 || e.getCode() == 1 || e.getCode() == 2) {
                        GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 1);
                    } else if (e.getCode() == 4) {
                        GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 3);
                    } else if (e.getCode() == 3) {
                        GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploading = null;
                    markFailed(image);
                    GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    uploading = null;
                    markFailed(image);
                    GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 1);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    uploading = null;
                    markFailed(image);
                    GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 1);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    uploading = null;
                    markFailed(image);
                    GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 1);
                }
            }
        }
    }

    /**
     * Shows one short toast per reason code and drops a repeat of the same reason within 2000 ms.
     * Example: reason 2 is shown at t=10000 ms. At t=11500 the difference is 1500, under 2000, so
     * nothing shows; at t=12100 it shows again.
     */
    public static class UploadToast {
        /**
         * Keyed by reason, holding the currentTimeMillis of the last toast shown for that reason.
         * It is static, so one throttle serves the whole process.
         */
        private static Map<Integer, Long> lastShownTimes = new HashMap<>();

        public static void showThrottled(Context context, int reason) {
            if (lastShownTimes.get(reason) != null) {
                long lastShown = lastShownTimes.get(reason);
                if (System.currentTimeMillis() - lastShown < 2000) {
                    // too short
                    return;
                }
                showMessage(context, reason);
            } else {
                showMessage(context, reason);
            }
        }

        private static void showMessage(Context context, int reason) {
            // Reasons: 0 out of memory, 1 network unavailable, 2 cannot reach server, 3 image
            // could not be read, 4 album full at 50 images. Any other value shows nothing but
            // still updates the timestamp below.
            switch (reason) {
                case 1:
                    Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    lastShownTimes.put(reason, System.nanoTime());
                    break;
                case 3:
                    Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(context, "内存不足", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(context, "你的相册数量达到上限（50张）", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Written after the switch for every reason, so this is the value showThrottled
            // compares against.
            lastShownTimes.put(reason, System.currentTimeMillis());
        }
    }

    private ConcurrentLinkedQueue<UploadImage> cropQueue = new ConcurrentLinkedQueue<>();
    /**
     * Compressed images waiting to be sent; filled by enqueueUpload and polled by UploadWorker.
     */
    private ConcurrentLinkedQueue<UploadImage> uploadQueue = new ConcurrentLinkedQueue<>();
    /**
     * Images that failed in either stage. They stay here until retry or removeImage takes them
     * out.
     */
    private ConcurrentLinkedQueue<UploadImage> failedQueue = new ConcurrentLinkedQueue<>();
    /**
     * Keyed by the source Uri string and written by both workers; access goes through this map's
     * own monitor.
     */
    private HashMap<String, UploadedImage> uploadedImages = new HashMap<>(50);
    /**
     * Each worker stores here the image it has taken off its queue; getImages reads both slots
     * without locking.
     */
    private UploadImage cropping;
    private UploadImage uploading;
    /**
     * Set by reset(); each worker ends after the image it is working on.
     */
    private volatile boolean stopped;
    /**
     * Read once at construction. prepareImage saves processed images against this user, while the
     * upload worker fetches the current user afresh for each image.
     */
    private LoginUser user = LoginManager.getInstance().getCurrentUser();

    private static UserGalleryUploader instance;

    /**
     * Used only for wait and notify; the concurrent queues are not guarded by these locks.
     */
    private static final Object cropLock = new Object();
    private static final Object uploadLock = new Object();

    /**
     * Drops the context so a failed image holds no Context; retry supplies a new one before
     * compression runs again.
     */
    private void markFailed(UploadImage image) {
        image.status = 1;
        image.context = null;
        image.progress = 0;
        failedQueue.add(image);
    }

    /**
     * The context is dropped because the file already exists. Adding and notifying under
     * uploadLock closes the gap in which the worker could see an empty queue and then miss the
     * notify.
     */
    private void enqueueUpload(UploadImage image) {
        image.context = null;
        synchronized (uploadLock) {
            uploadQueue.add(image);
            uploadLock.notifyAll();
        }
    }

    /**
     * Same handshake as enqueueUpload, but the context is kept because prepareImage needs it to
     * create and compress the file.
     */
    private void enqueueCrop(UploadImage image) {
        synchronized (cropLock) {
            cropQueue.add(image);
            cropLock.notifyAll();
        }
    }

    /**
     * Builds the single instance lazily. The method is synchronized on the class so two callers
     * cannot start two sets of workers.
     */
    public synchronized static UserGalleryUploader getInstance() {
        if (instance == null) {
            instance = new UserGalleryUploader();
        }
        return instance;
    }

    /**
     * Copies the queue's current elements, oldest first, and returns them newest first. Example: a
     * queue of A, B, C gives [C, B, A].
     */
    private static List<UploadImage> reverseSnapshot(ConcurrentLinkedQueue<UploadImage> queue) {
        UploadImage[] snapshot = queue.toArray(new UploadImage[0]);
        List<UploadImage> list = Arrays.asList(snapshot);
        Collections.reverse(list);
        return list;
    }

    private void enqueueAllForCrop(ArrayList<UploadImage> list) {
        synchronized (cropLock) {
            // Every waiting worker is woken, and the current crop worker keeps polling until the
            // queue is empty.
            cropQueue.addAll(list);
            // An empty list still notifies, which only wakes the worker to find the queue empty
            // and wait again.
            cropLock.notifyAll();
        }
    }

    /**
     * Reuses a processed file when ProcessedImageStore knows the Uri; otherwise it compresses the
     * Uri into a new temp file. Either way the image is saved to the store and handed to the
     * upload stage. On a failure it goes to failedQueue, a code is broadcast, and cropping is
     * cleared so CropWorker does not delete the source.
     */
    private void prepareImage(UploadImage image) {
        try {
            if (ProcessedImageStore.getInstance().isProcessed(image.uri)) {
                // A missing or empty file for a processed image is discarded, so the branch below
                // compresses the Uri again.
                if (image.file == null || !image.file.exists() || image.file.length() == 0) {
                    image.file = null;
                }
            }
            if (image.file == null) {
                File cropFile = PhotoUtils.createTempPhotoFile(image.context, false, "cropped_user_gallery_uploader");
                PhotoUtils.compressImage(image.context, image.uri, cropFile);
                image.file = cropFile;
                synchronized (uploadedImages) {
                    // Records the local path early with a null url; the upload worker overwrites
                    // it on success.
                    uploadedImages.put(image.uri.toString(), new UploadedImage(image.file.getAbsolutePath(), null));
                }
            }

            ProcessedImageStore.getInstance().saveProcessedImage(image, user);

            enqueueUpload(image);
        } catch (PhotoUtils.CompressException e) {
            e.printStackTrace();
            markFailed(image);
            // CompressException codes 0 and 2 are reported as 3 and code 1 as 0. Other codes are
            // marked failed without a broadcast.
            if (e.getCode() == 0 || e.getCode() == 2) {
                GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 3);
            } else if (e.getCode() == 1) {
                GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 0);
            }
            cropping = null;
        } catch (IOException e) {
            e.printStackTrace();
            markFailed(image);
            GlobalBroadcastManager.getInstance().sendUploadPhotoFailed(image.uri, 3);
            cropping = null;
        }
    }

    /**
     * Returns a copy taken under the map's monitor, so callers can iterate while the workers keep
     * writing.
     */
    public HashMap<String, UploadedImage> getUploadedImages() {
        synchronized (uploadedImages) {
            return new HashMap<>(uploadedImages);
        }
    }

    private UserGalleryUploader() {
        // Failed images from an earlier session are loaded before the workers start and stay
        // failed until retried.
        failedQueue = ProcessedImageStore.getInstance().getProcessedImages(user);
        new CropWorker().start();
        new UploadWorker().start();
    }

    /**
     * The worker threads end once their current image is done. The next getInstance builds a new
     * instance that starts two more workers.
     */
    public void reset() {
        // The flag is raised before notifying, so a worker woken here sees stopped and exits
        // instead of waiting again.
        stopped = true;
        synchronized (cropLock) {
            cropLock.notifyAll();
        }
        synchronized (uploadLock) {
            uploadLock.notifyAll();
        }
        cropping = null;
        cropQueue = new ConcurrentLinkedQueue<>();
        uploading = null;
        uploadQueue = new ConcurrentLinkedQueue<>();
        // All pending and failed entries are dropped here; the next instance reloads whatever
        // ProcessedImageStore returns for its user.
        failedQueue = new ConcurrentLinkedQueue<>();
        // Clearing instance lets getInstance build a new uploader, whose user field reads the
        // login state at that time.
        instance = null;
    }

    /**
     * Retries only the first failed image whose Uri matches; an unknown Uri does nothing.
     */
    public void retryFailed(Context context, Uri uri) {
        for (UploadImage image : failedQueue) {
            if (image.uri.equals(uri)) {
                retry(context, image);
                break;
            }
        }
    }

    /**
     * Skips Uris already queued for crop or upload or already failed, queues the rest in one batch
     * and returns how many were accepted. Example: three Uris, one of them already in failedQueue,
     * returns 2. The same Uri twice in uriList is accepted twice, as is the Uri of the image being
     * cropped or uploaded, since neither is in a queue yet.
     */
    public int addImages(Context context, ArrayList<Uri> uriList) {
        ArrayList<UploadImage> images = new ArrayList<>();
        for (Uri uri : uriList) {
            UploadImage image = new UploadImage(context, uri);
            if (!cropQueue.contains(image) && !uploadQueue.contains(image) && !failedQueue.contains(image)) {
                images.add(image);
            }
        }
        enqueueAllForCrop(images);
        return images.size();
    }

    /**
     * With reverse true the order is failed, crop queue, cropping, upload queue, uploading, with
     * each queue newest first; false flips the whole list. Snapshots are taken one after another,
     * so an image moving between stages can appear twice or be missed.
     */
    public ArrayList<UploadImage> getImages(boolean reverse) {
        ArrayList<UploadImage> list = new ArrayList<>();
        list.addAll(reverseSnapshot(failedQueue));
        list.addAll(reverseSnapshot(cropQueue));
        if (cropping != null) {
            list.add(cropping);
        }
        list.addAll(reverseSnapshot(uploadQueue));
        if (uploading != null) {
            list.add(uploading);
        }
        if (!reverse) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Sends the image back through compression. Status and progress stay as markFailed left them.
     */
    public void retry(Context context, UploadImage image) {
        image.context = context;
        failedQueue.remove(image);
        enqueueCrop(image);
    }

    /**
     * Compares contexts by identity and checks only images still waiting for compression, since
     * enqueueUpload and markFailed clear the context.
     */
    public boolean hasPendingFor(Context context) {
        for (UploadImage image : cropQueue) {
            if (image.context == context) {
                return true;
            }
        }
        return false;
    }

    /**
     * Single-Uri form of addImages; returns false when the Uri is already queued or failed.
     */
    public boolean addImage(Context context, Uri uri) {
        UploadImage image = new UploadImage(context, uri);
        if (!cropQueue.contains(image) && !uploadQueue.contains(image) && !failedQueue.contains(image)) {
            enqueueCrop(image);
            return true;
        }
        return false;
    }

    public boolean removeImage(UploadImage image) {
        // Stops at the first queue that held the image, so it removes the image from at most one
        // queue. The image being cropped or uploaded is in no queue, so this cannot remove it.
        return cropQueue.remove(image) || uploadQueue.remove(image) || failedQueue.remove(image);
    }
}
