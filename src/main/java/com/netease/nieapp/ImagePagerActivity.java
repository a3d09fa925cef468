/*
 * Shows a list of album images full-screen in a swipeable pager and lets the user save the current
 * one to external storage. The list and starting index come from the launching Intent, or from the
 * saved Bundle after recreation, and onSaveInstanceState writes them back under the same two keys.
 * The inner adapter inflates one page per item and hands its URL to the shared ImageLoader using
 * the display options built in onCreate. The download button copies that image's file from the
 * loader's disk cache into a public folder and asks the media scanner to index it.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nieapp.view.HackyViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import model.PcGameAlbumItem;
import util.FileUtil;
import util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImagePagerActivity extends Activity {

	/**
	 * Both keys serve for the Intent extras and for the saved-instance Bundle, so callers must put
	 * a Serializable list and an int index under these names.
	 */
	public static final String SCREENSHOT_LIST_KEY = "screenshot_list";
	public static final String PAGER_POSITION_KEY = "pager_position";

	private HackyViewPager pager;
	private DisplayImageOptions displayOptions;
	/**
	 * Raw list whose elements are cast to PcGameAlbumItem wherever they are read; it is stored
	 * back into a Bundle, so it must be Serializable.
	 */
	private List screenshots;
	private View backButton;
	private View downloadButton;
	private TextView positionText;
	private TextView totalText;
	private ImageLoader imageLoader;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features have to be requested before setContentView, so this call must stay above
		// the layout selection.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.image_pager_landscape);
		} else {
			setContentView(R.layout.image_pager_portrait);
		}

		int pagerPosition = 0;
		// A saved Bundle takes priority over the Intent, which keeps the page the user had reached
		// when the activity is rebuilt, for example after rotation.
		if (savedInstanceState != null) {
			screenshots = (List) savedInstanceState.getSerializable(SCREENSHOT_LIST_KEY);
			pagerPosition = savedInstanceState.getInt(PAGER_POSITION_KEY);
		} else {
			screenshots = (List) getIntent().getSerializableExtra(SCREENSHOT_LIST_KEY);
			pagerPosition = getIntent().getIntExtra(PAGER_POSITION_KEY, 0);
		}

		imageLoader = ImageLoader.getInstance();

		// Empty URIs and failed loads show the same placeholder. RGB_565 stores two bytes per
		// pixel instead of four, and cacheOnDisk keeps a file that saveImage later copies.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_loading1).showImageOnFail(R.drawable.img_loading1).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		pager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter();
		pager.setAdapter(adapter);
		pager.setCurrentItem(pagerPosition);

		backButton = findViewById(R.id.back);
		downloadButton = findViewById(R.id.download_pic);

		positionText = (TextView) findViewById(R.id.pic_position);
		totalText = (TextView) findViewById(R.id.total_num);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImagePagerActivity.this.onBackPressed();
			}
		});

		downloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveImage();
			}
		});

		// The pager index is zero-based while the label is one-based: starting index 0 shows "1"
		// beside a total of, say, "5".
		positionText.setText(String.valueOf(pagerPosition + 1));
		totalText.setText(String.valueOf(screenshots.size()));

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// The label is refreshed once the swipe starts settling, when getCurrentItem
				// already holds the target page; swiping from index 2 to 3 shows "4".
				if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
					positionText.setText(String.valueOf(pager.getCurrentItem() + 1));
				}
			}

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(PAGER_POSITION_KEY, pager.getCurrentItem());
		outState.putSerializable(SCREENSHOT_LIST_KEY, (java.io.Serializable) screenshots);
	}

	/**
	 * Each page's key object is its own inflated layout, so isViewFromObject can compare the view
	 * with that key directly and destroyItem can remove it from the container.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		public ImagePagerAdapter() {

		}

		@Override
		public int getCount() {
			return screenshots.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.image_pager_item, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// The progress bar captured here belongs to this page only, so the listener hides the
			// spinner of the page that finished loading.
			ImageLoader.getInstance().displayImage(((PcGameAlbumItem) screenshots.get(position)).imageUrl, imageView, displayOptions, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					// Each failure type is mapped to a short message that is shown in a toast
					// before the spinner is hidden.
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "获取图片失败";
						break;
					case DECODING_ERROR:
						message = "解码图片发生错误";
						break;
					case NETWORK_DENIED:
						message = "无法访问网络";
						break;
					case OUT_OF_MEMORY:
						message = "获取图片失败";
						break;
					case UNKNOWN:
						message = "加载图片错误";
						break;
					}
					Toast.makeText(ImagePagerActivity.this, message, Toast.LENGTH_SHORT).show();

					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
				}
			});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * The adapter keeps no state of its own; the current position is restored by the activity
		 * through its Bundle instead.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}

	@Override
	public void onBackPressed() {
		// Stops the loader's pending display tasks before the activity finishes, so pages no
		// longer on screen stop loading.
		imageLoader.stop();
		super.onBackPressed();
	}

	private void saveImage() {
		String path = Environment.getExternalStorageDirectory().toString();
		path = path + "/nieapp/download_pic/";
		File directory = new File(path);
		// The result of mkdirs is ignored; the isDirectory check covers both a folder that already
		// existed and one that could not be created.
		directory.mkdirs();
		if (!directory.isDirectory()) {
			Toast.makeText(ImagePagerActivity.this, "目录创建失败", Toast.LENGTH_SHORT).show();
			return;
		}
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			int position = pager.getCurrentItem();
			String uri = ((PcGameAlbumItem) screenshots.get(position)).imageUrl;
			// The file name is a hash of the lower-cased URL, so saving the same image twice
			// writes to the same file instead of adding a copy.
			String hashedUri = NetworkUtil.hash(uri.toLowerCase().getBytes());
			// 缓存中的图片文件
			File imgFile = imageLoader.getDiskCache().get(uri);
			String extension = FileUtil.getExtension(imgFile.getPath());
			if (!imgFile.exists()) {
				Toast.makeText(ImagePagerActivity.this, "保存文件失败", Toast.LENGTH_SHORT).show();
			} else {
				fis = new FileInputStream(imgFile);
				String imagePath = path + hashedUri + "." + extension;
				fos = new FileOutputStream(imagePath);
				// copyStream with no progress listener returns whether the whole stream was
				// copied, and that result chooses between the success toast and the failure toast.
				if (IoUtils.copyStream(fis, fos, null)) {
					Toast.makeText(ImagePagerActivity.this, "图片已保存到" + imagePath, Toast.LENGTH_SHORT).show();
					Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.parse("file://" + imagePath);
					// Broadcasting a media-scan request for the new file lets gallery apps pick it
					// up without waiting for a full rescan.
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
					this.sendBroadcast(mediaScanIntent);
				} else {
					Toast.makeText(ImagePagerActivity.this, "保存文件失败", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(ImagePagerActivity.this, "保存文件失败", Toast.LENGTH_SHORT).show();
		} finally {
			// Each stream is closed in its own try block, so an error closing the input stream
			// does not stop the output stream from being closed.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
