/*
 * Shows each ImageGallery item as a pager page with a zoomable image, and saves the image on that
 * page to external storage when the user asks. instantiateItem inflates a page and waits for the
 * image view's first layout pass before calling loadImage. loadImage moves the LoadingView through
 * the image loader's callbacks. Once the bitmap arrives, it attaches PhotoViewAttacher for
 * zooming, sends taps to OnImageClickListener and sends long presses to a save dialog. saveImage
 * copies the loader's disk-cached file rather than re-encoding the bitmap, names it with
 * generateFileName and picks its extension through ImageTypeDetector, falling back to the
 * decoder's MIME type.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.netease.nieapp.R;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.ImageLoaderHelper;
import com.netease.nieapp.widget.MessageDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图集界面
 */
public class ImageGalleryPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<ImageGallery.ImageGalleryItem> items;
    private LayoutInflater inflater;
    private OnImageClickListener listener;
    /**
     * Loading, empty-URI and failure images are all set to 0, so the LoadingView states set in
     * loadImage cover those cases. RGB_565 and a 400 ms fade-in are layered on top of the helper's
     * default options.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cloneFrom(ImageLoaderHelper.getInstance().defaultOptions())
            .showImageOnLoading(0)
            .showImageForEmptyUri(0)
            .showImageOnFail(0)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(400))
            .build();
    /**
     * Suffix used by generateFileName, counted per adapter instance from 0 so that two saves in
     * the same second still get different names.
     */
    private int fileNameCounter = 0;

    public ImageGalleryPagerAdapter(Context context, ArrayList<ImageGallery.ImageGalleryItem> items, OnImageClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so comparing the view
        // with the key is enough.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_image_gallery, container, false);
        final ImageGallery.ImageGalleryItem item = items.get(position);

        // 加载图片和处理loading view的状态
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final LoadingView loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setMode(1);
        // Retry reloads the same url into the same views, so a failed page can recover without
        // being re-created.
        loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage(item.url, imageView, loadingView);
            }
        });
        // Global layout fires on every layout pass, so the listener removes itself first and the
        // image is loaded only once per page from here.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                loadImage(item.url, imageView, loadingView);
            }
        });

        // The page has to be in the container before it is returned; destroyItem later removes
        // this same view object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove viewpager_item from view pager
        container.removeView((View) object);
    }

    /**
     * Sets the loading state before starting the display. The failure and completion callbacks
     * then replace it. Zoom, tap and save handlers are attached only on success, so a page whose
     * load failed has no long-press save until a retry succeeds.
     */
    private void loadImage(final String url, final ImageView imageView, final LoadingView loadingView) {
        loadingView.setState(1);
        ImageLoaderHelper.getInstance().display(url, imageView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadingView.setState(2);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadingView.setState(0);

                // 实现手势缩放
                PhotoViewAttacher photoView = new PhotoViewAttacher(imageView);
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float v, float v2) {
                        // The constructor accepts any listener value, so a null listener just
                        // means taps are ignored.
                        if (null != listener) {
                            listener.onImageClick();
                        }
                    }
                });

                // 保存图片到SD卡
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The cast on null picks the DialogInterface.OnClickListener overload for
                        // the cancel button. Only the positive button saves, using the url
                        // captured for this page.
                        new MessageDialog(context)
                                .setMessage("保存图片？")
                                .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveImage(url);
                                    }
                                }).show();
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
        });
    }

    private void saveImage(String url) {
        String path = Environment.getExternalStorageDirectory().toString() + "/nieapp/nieapp_download_pic/";
        InputStream is = null;
        OutputStream os = null;

        File dir = new File(path);
        // The result of mkdirs is ignored; checking isDirectory covers both a directory that
        // already existed and one that could not be created.
        dir.mkdirs();
        if (!dir.isDirectory()) {
            Toast.makeText(context, "目录创建失败", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            String fileName = generateFileName();
            // Copies the cached file for this url, so the saved file keeps the downloaded bytes.
            // Any exception in this block ends at the catch, which shows a failure toast.
            File cacheedFile = ImageLoaderHelper.getInstance().getDiskCache().get(url);
            String fileExt = ImageTypeDetector.getExtension(cacheedFile.getPath());
            if (fileExt == null) {
                // inJustDecodeBounds reads only the header and fills outMimeType without building
                // a bitmap; for "image/png" the map gives "png". If both lookups give null, the
                // file is saved without an extension.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cacheedFile.getPath(), bounds);
                fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(bounds.outMimeType);
            }
            if (cacheedFile.exists()) {
                is = new FileInputStream(cacheedFile);
                // For example, with fileExt "png" this gives path + "<timestamp>_0.png".
                String savePath = path + fileName + (fileExt != null ? "." + fileExt : "");
                os = new FileOutputStream(savePath);
                if (IoUtils.copyStream(is, os, null)) {
                    Toast.makeText(context, "图片已保存到" + savePath, Toast.LENGTH_SHORT).show();
                    try {
                        // A failure to register the file with MediaStore is only logged, so the
                        // save still reports success.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                savePath, new File(savePath).getName(), null);
                    } catch (FileNotFoundException e) {
                        AppLogger.logException(e);
                    }

                    Uri uri = Uri.parse("file://" + savePath);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } else {
                    Toast.makeText(context, "保存文件失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "保存文件失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(context, "保存文件失败", Toast.LENGTH_SHORT).show();
        } finally {
            // Each stream is closed in its own try, so an error closing one does not stop the
            // other from closing.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    AppLogger.logException(e);
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    AppLogger.logException(e);
                }
            }
        }
    }

    /**
     * Gives the current time formatted as yyyyMMddHHmmss in the default time zone, plus the
     * counter. Calls within one second give "<timestamp>_0" and then "<timestamp>_1".
     */
    private String generateFileName() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(currentTime);
        String name = formatter.format(date) + "_" + fileNameCounter;
        fileNameCounter++;
        return name;
    }

    /**
     * Maps the hex of a file's first bytes to a file extension.
     */
    private static class ImageTypeDetector {
        /**
         * Keys are uppercase hex strings in the same form bytesToHex produces; one key is four
         * characters rather than six.
         */
        public static final HashMap<String, String> signatureToExtension = new HashMap<String, String>();
        static {
            signatureToExtension.put("FFD8FF", "jpg");
            signatureToExtension.put("89504E", "png");
            signatureToExtension.put("474946", "gif");
            signatureToExtension.put("49492A", "tif");
            signatureToExtension.put("424D", "bmp");
        }

        /**
         * Tries the full six-character signature, then its first four characters. For example, an
         * unmatched "ABCDEF" is looked up again as "ABCD". A null signature gives null.
         */
        public static String getExtension(String filePath) {
            String signature = readFileSignature(filePath);
            String extension = signatureToExtension.get(signature);
            // some signatures are shorter than the three bytes read
            if (extension == null && signature != null && signature.length() >= 4) {
                extension = signatureToExtension.get(signature.substring(0, 4));
            }
            return extension;
        }

        /**
         * Reads up to three bytes. Any exception, such as a missing file, leaves typeCode null,
         * which getExtension treats as no match.
         */
        public static String readFileSignature(String filePath) {
            FileInputStream inputStream = null;
            String typeCode = null;
            try {
                inputStream = new FileInputStream(filePath);
                byte[] b = new byte[3];
                inputStream.read(b, 0, b.length);
                typeCode = bytesToHex(b);
            } catch (Exception e) {
                // nothing
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // nothing
                    }
                }
            }
            return typeCode;
        }

        private static String bytesToHex(byte[] data) {
            StringBuilder sb = new StringBuilder();
            String hv;
            String result = null;

            if (data != null && data.length > 0) {
                for (int i = 0; i < data.length; i++) {
                    // Masking with 0xFF keeps negative bytes positive, so byte -1 gives "FF".
                    // Single digits are zero-padded, so 5 gives "05" and every byte takes two
                    // characters.
                    hv = Integer.toHexString(data[i] & 0xFF).toUpperCase();
                    if (hv.length() < 2) {
                        sb.append(0);
                    }

                    sb.append(hv);
                }
                result = sb.toString();
            }

            return result;
        }
    }

    /**
     * Implemented by the host to react to a tap on a loaded image.
     */
    public interface OnImageClickListener {
        void onImageClick();
    }
}
