/*
 * Redraws the images in this app's home-screen widgets with a blue tint and a text label read from
 * the assets. processWidgetFromAppContext picks the installed widget providers whose package
 * matches this app's receivers and passes their widget ids to updateWidget. For each id,
 * updateWidget inflates the provider's initial layout locally, collects ImageViews into the shared
 * imgViews list, draws the overlay onto a copy of each image, and pushes the updated RemoteViews
 * to the widget manager. imgViews is static and is cleared only at the start of updateWidget, so
 * calls must not overlap.
 */
package com.lorrivia.host.drm;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

class WidgetHelper {

	public static final String TAG = WidgetHelper.class.getSimpleName();

	/**
	 * Filled by filerImageViews and read by replaceBitmaps; updateWidget clears it once before
	 * looping over the widget ids.
	 */
	private static ArrayList<ImageView> imgViews = new ArrayList<ImageView>();

	public static void updateWidget(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		imgViews.clear();
		for (int i = 0; i < appWidgetIds.length; i++) {
			try {
				AppWidgetProviderInfo awpInfo = appWidgetManager.getAppWidgetInfo(appWidgetIds[i]);
				if (awpInfo != null) {
					int layoutId = awpInfo.initialLayout;

					// The layout is inflated into a throwaway LinearLayout only to reach real
					// ImageViews and their drawables; the widget itself is changed through the
					// RemoteViews afterwards.
					RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

					LinearLayout parent = new LinearLayout(context);
					View layout = views.apply(context, parent);
					filerImageViews(layout);
					replaceBitmaps(context, views, imgViews);
					views.reapply(context, layout); 
					appWidgetManager.updateAppWidget(appWidgetIds[i], views);
				}
			} catch (Exception ex) {
				Logger.printStackTrace(ex);
			}
		}
	}

	

	/**
	 * Depth-first walk that adds every ImageView under v to imgViews; v must be a ViewGroup, or
	 * the cast throws ClassCastException.
	 */
	private static void filerImageViews(View v) {
		ViewGroup viewGroup = (ViewGroup) v;
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View childAt = viewGroup.getChildAt(i);
			Logger.debug(childAt.getClass().getName());
			if (childAt instanceof ImageView) {
				imgViews.add((ImageView) viewGroup.getChildAt(i));
			} else if (childAt instanceof ViewGroup) {
				filerImageViews(childAt);
			}
		}
	}

	private static void replaceBitmaps(Context context, RemoteViews views, ArrayList<ImageView> imgViews) {

		String hoverText = AssetsHelper.get(context, "LORRIVIA_WIDGET_HOVER_TEXT");

		// Size of the blank ARGB_8888 bitmap that gets the overlay when an ImageView has no bitmap
		// drawable.
		int w = 200, h = 200;

		for (int i = 0; i<imgViews.size();i++) {
			
			Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

			final Drawable drawable = imgViews.get(i).getDrawable();

			if(drawable != null && drawable instanceof BitmapDrawable) {
				final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null) {
					// The drawable's bitmap is copied into a mutable ARGB_8888 bitmap, because
					// Canvas draws only onto mutable bitmaps; the overlay goes on this copy.
					Bitmap workingBitmap = Bitmap.createBitmap(bitmap);
					bmp = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
				}
			}

			drawTextOnBitmap(context, bmp, hoverText);

			// Hands the new bitmap to the widget by view id through a setImageBitmap call recorded
			// in the RemoteViews.
			views.setBitmap(imgViews.get(i).getId(), "setImageBitmap", bmp);
		}
	}

	/**
	 * Draws in place on bitmap, which must be mutable, and returns that same bitmap: first a
	 * half-transparent blue fill over the whole area, then the hover text from the top, centred
	 * across the bitmap's width, white with a grey shadow.
	 */
	public static Bitmap drawTextOnBitmap(final Context context, final Bitmap bitmap, final String hoverText) {

		Canvas canvas = new Canvas(bitmap);

		canvas.save();

		final float scale = context.getResources().getDisplayMetrics().density;
		// Text size is a 32nd of the width using integer division, then scaled by density; for
		// example a 200 px wide bitmap gives 200/32 = 6, and a density of 2.0 makes that 12 px.
		float currentTextSize = canvas.getWidth() / 32;

		Logger.debug("[width,height,scale]=("+ bitmap.getWidth() +", "+ bitmap.getHeight() +", "+ scale +")");
		
		/* Text shadow & outline */
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(6);

		textPaint.setTextSize(currentTextSize * scale);
		textPaint.setShadowLayer(4, 4, 4, Color.GRAY);

		StaticLayout textLayout = new StaticLayout(hoverText, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

		canvas.restore();

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);

		/* Semi-transparent blue overlay over the whole bitmap */
		paint.setColor(Color.BLUE);
		paint.setAlpha(128);

		Rect rect = new Rect();

		rect.top    = 0;
		rect.left   = 0;
		rect.bottom = canvas.getHeight();
		rect.right  = canvas.getWidth();

		canvas.drawRect(rect, paint);

		textLayout.draw(canvas);

		return bitmap;
	}

	/**
	 * Throws NameNotFoundException if this app's own package info cannot be read. Each provider is
	 * updated at most once, because the inner loop stops at the first matching receiver.
	 */
	public static void processWidgetFromAppContext(Context context) throws PackageManager.NameNotFoundException {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		List<AppWidgetProviderInfo> appWidgetProviderInfos = appWidgetManager.getInstalledProviders();
		if(appWidgetProviderInfos == null) return;

		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
		ActivityInfo[] receivers = packageInfo.receivers;

		for (AppWidgetProviderInfo appWidgetProviderInfo: appWidgetProviderInfos) {

			ComponentName provider = appWidgetProviderInfo.provider;

			Logger.debug("processWidgetFromAppContext:" +provider.getClassName());

			for(int i=0; i < receivers.length; i++) {
				if (receivers[i].packageName.equals(provider.getPackageName())) {
					final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
					updateWidget(context, appWidgetManager, appWidgetIds);
					break;
				}
			}
		}
	}
}
