/*
 * Builds and posts high-priority, auto-cancelling notifications. postNotification runs
 * buildNotification and then showNotification; callers can also take the builder from
 * buildNotification, adjust it and post it through showNotification. A supplied large icon is
 * scaled to a square sized by screen density and clipped to a circle, while a null icon falls back
 * to the launcher icon. The sound, vibration and light switches become Notification default flags.
 */
package com.netease.nieapp.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.app.NotificationCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.DisplayMetrics;

import com.netease.nieapp.R;

public class NotificationUtils {
	/**
	 * The target edge is 48 times a factor picked from the smaller of the physical xdpi and ydpi;
	 * for example, 400 dpi meets the 320 step and gives 96 pixels, and anything under 240 keeps
	 * 48.
	 */
	private static Bitmap scaleForDensity(Context context, Bitmap image) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		float density = Math.min(dm.xdpi, dm.ydpi);
		
		int scaledWidth = 48;
		
		if (density >= 640) {
			scaledWidth = 48 * 4;
		} else if (density >= 480) {
			scaledWidth = 48 * 3;
		} else if (density >= 320) {
			scaledWidth = 48 * 2;
		} else if (density >= 240) {
			scaledWidth = 48 * 3 / 2;
		}
		
		int origWidth = image.getWidth();
		int origHeight = image.getHeight();
		
		Matrix initialScaleMatrix = new Matrix();
		// Width and height scale separately, so a 200 by 100 image with a 96 target scales by 0.48
		// and 0.96 and ends up square and stretched.
		initialScaleMatrix.postScale((float)scaledWidth / origWidth, (float)scaledWidth / origHeight);
		Bitmap scaledImage = Bitmap.createBitmap(image, 0, 0, origWidth, origHeight, initialScaleMatrix, true);
		
		return scaledImage;
	}
	
	private static Bitmap makeRoundBitmap(Context context, Bitmap image) {
		RoundedBitmapDrawable currentRoundThumbnail = RoundedBitmapDrawableFactory.create(
				context.getResources(), image);
		// A radius of half the longer side turns the square from scaleForDensity into a circle;
		// drawing into a fresh ARGB_8888 bitmap leaves the cut-away corners transparent.
		currentRoundThumbnail.setCornerRadius(Math.max(image.getWidth(), image.getHeight()) / 2);
		currentRoundThumbnail.setBounds(0, 0, image.getWidth(), image.getHeight());
		currentRoundThumbnail.setAntiAlias(true);
		
		Bitmap currentRoundThumbnailBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		currentRoundThumbnail.draw(new Canvas(currentRoundThumbnailBitmap));
		
		return currentRoundThumbnailBitmap;
	}
	
	public static NotificationCompat.Builder buildNotification(
			Context context,
			String title,
			String message,
			Bitmap largeIcon,
			String marqueeText,
			PendingIntent pendingIntent,
			boolean makeSound,
			boolean vibrate,
			boolean showLights) {
		Bitmap largeIcon_;
		
		if (largeIcon == null) {
			// The launcher icon is used as decoded, without scaling or rounding.
			largeIcon_ = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher);
		} else {
			Bitmap scaledImage = scaleForDensity(context, largeIcon);
			Bitmap roundImage = makeRoundBitmap(context, scaledImage);
			
			largeIcon_ = roundImage;
		}
		
		// Zero asks for no default sound, vibration or lights.
		int flags = 0;
		
		if (makeSound) {
			flags |= Notification.DEFAULT_SOUND;
		}
		if (vibrate) {
			flags |= Notification.DEFAULT_VIBRATE;
		}
		if (showLights) {
			flags |= Notification.DEFAULT_LIGHTS;
		}
		
		// BigTextStyle repeats the message so that the expanded notification shows all of it
		// rather than a single line.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setDefaults(flags)
				.setSmallIcon(R.drawable.ic_stat_notify)
				.setContentTitle(title)
				.setContentText(message)
				.setLargeIcon(largeIcon_)
				.setTicker(marqueeText)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(true)
				.setStyle(
						new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(pendingIntent);
		
		return builder;
	}
	
	public static void showNotification(
			Context context,
			NotificationCompat.Builder builder,
			Integer id) {
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(
						Context.NOTIFICATION_SERVICE);

		// id is unboxed to int, so it must not be null; posting again with the same id replaces
		// the earlier notification.
		notificationManager.notify(id, builder.build());
	}
	
	public static void postNotification(
			Context context,
			String title,
			String message,
			Bitmap largeIcon,
			Integer id,
			String marqueeText,
			PendingIntent pendingIntent,
			boolean makeSound,
			boolean vibrate,
			boolean showLights) {
		NotificationCompat.Builder builder = buildNotification(
				context,
				title,
				message,
				largeIcon,
				marqueeText,
				pendingIntent,
				makeSound,
				vibrate,
				showLights);
		
		showNotification(context, builder, id);
	}
}
