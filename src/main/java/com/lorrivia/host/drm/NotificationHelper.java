package com.lorrivia.host.drm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

class NotificationHelper {

	/**
	 * Both send methods and clearNotification share this id, so a new notification replaces any
	 * earlier one, and clearing removes whichever is showing.
	 */
	public static final int NOTIFICATION_ID = 1001;

	/**
	 * Construct and notification to trigger a bring up of a web view
	 * Builds the notification and notify
	 * 
	 * @param context
	 *            - current context of the app
	 */
	public static void sendWebViewNotification(Context context, String actionUrl, String notificationText, String titleText){
		// Failures are logged and swallowed; the caller gets no signal that nothing was posted.
		try{
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent mainActiIntent = new Intent(Intent.ACTION_VIEW);
			mainActiIntent.setData(Uri.parse(actionUrl));
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainActiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = buildNotification(context, notificationText, titleText, contentIntent);
			if(notification!=null){
				notificationManager.notify(NOTIFICATION_ID, notification);
			}
		}
		catch(Exception ex){
			Logger.printStackTrace(ex);
		}
	}

	/**
	 * Construct and notification to trigger a bring up of Store app
	 * Builds the notification and notify
	 * 
	 * @param context
	 *            - current context of the app
	 */
	public static void sendStoreNotification(Context context, String appPackageName, String notificationText, String titleText){
		try{
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			PackageManager manager = context.getPackageManager();
			// getLaunchIntentForPackage returns null when the package is absent or has no launcher
			// entry; creating the PendingIntent from it then throws, the catch logs it and nothing
			// is posted.
			Intent mainActiIntent = manager.getLaunchIntentForPackage(appPackageName);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainActiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = buildNotification(context, notificationText, titleText, contentIntent);
			if(notification!=null){
				notificationManager.notify(NOTIFICATION_ID, notification);
			}
		}
		catch(Exception ex){
			Logger.printStackTrace(ex);
		}
	}

	/**
	 * Helper method to build notification as per build version
	 * 
	 * @param context
	 *            - current context of the app
	 * @param notificationText
	 *            - content title for the notification
	 * @param titleText
	 *            - sub text for the notification
	 * @param contentIntent
	 *            - pending intent object when the notification is clicked
	 * @return the Notification object that will be used by the Notification
	 *         manager
	 */
	@SuppressLint("NewApi")
	private static Notification buildNotification(Context context, String notificationText, String titleText,
			PendingIntent contentIntent){
		Notification n;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			Notification.Builder builder = new Notification.Builder(context);
			builder.setWhen(System.currentTimeMillis());
			builder.setSmallIcon(android.R.drawable.ic_dialog_alert);
			builder.setContentTitle(notificationText);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
				builder.setSubText(titleText);
			}
			builder.setOngoing(false);
			builder.setOnlyAlertOnce(true);
			builder.setAutoCancel(true);
			builder.setContentIntent(contentIntent);
			String lblString = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
			builder.setContentText(lblString);
			// setSubText only exists from Jelly Bean on, so older versions fold the title into the
			// content text: "Label: title", or just "title" when the label is blank.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
				String prefix = (lblString!=null&&lblString.trim().length()>0) ? ": " : "";
				lblString = lblString + prefix + titleText;
				builder.setContentText(lblString);
			}
			// A null result means the icon could not be decoded; the notification then has only
			// the small icon.
			Bitmap bmp = LoadAppIconBitmap(context);
			if(bmp!=null){
				// The icon is scaled to 48dp square. At density 2.0 that is 96x96 px; at 1.5 it is
				// 72x72.
				bmp = getResizedBitmap(bmp, dpToPx(context, 48), dpToPx(context, 48));
				builder.setLargeIcon(bmp);
				builder.setSmallIcon(android.R.drawable.ic_dialog_alert);
			}
			// build() exists only from Jelly Bean on; getNotification() is its older equivalent.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
				n = builder.build();
			else
				n = builder.getNotification();
			n.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		else{
			// Before Honeycomb there is no Builder, so only the icon, tap intent and auto-cancel
			// are set; no text is shown.
			n = new Notification();
			n.contentIntent = contentIntent;
			n.icon = android.R.drawable.ic_notification_overlay;
			n.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		return n;
	}

	/**
	 * Clear the notification
	 * 
	 * @param context
	 *            - current context of the app
	 */
	public static void clearNotification(Context context){
		try{
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFICATION_ID);
		}
		catch(Exception ex){
			Logger.printStackTrace(ex);
		}
	}

	@SuppressWarnings("deprecation")
	private static Bitmap LoadAppIconBitmap(Context context){
		Bitmap bitmap = null;
		try{
			int icon = context.getApplicationInfo().icon;
			bitmap = BitmapFactory.decodeResource(context.getResources(), icon, getImageOptions());
		}
		catch(final Exception ex){}
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	private static BitmapFactory.Options getImageOptions(){
		final BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inDither = true;
		myOptions.inScaled = true;
		myOptions.inTempStorage = new byte[16 * 1024];
		myOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		myOptions.inPurgeable = true;
		return myOptions;
	}

	/**
	 * Width and height scale independently, so a non-square source is stretched. A 192x96 icon
	 * sized to 96x96 scales by 0.5 and 1.0.
	 */
	private static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight){
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float)newWidth)/width;
		float scaleHeight = ((float)newHeight)/height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}

	private static int dpToPx(Context context, int dp){
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Rounds to the nearest pixel, so 48dp at density 1.33 gives 64, not 63.
		int px = Math.round(dp*displayMetrics.density);
		return px;
	}
}
