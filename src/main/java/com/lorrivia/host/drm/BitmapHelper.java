/*
 * Draws a screen-sized bitmap with a half-transparent blue fill and the given text in white. The
 * text is word-wrapped, each line is centred horizontally, and the first line sits at the vertical
 * middle. A null text is treated as empty.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.ArrayList;

class BitmapHelper {
	
	public static final String TAG = BitmapHelper.class.getSimpleName();
	public static Bitmap createBitmapForWallpaer(Context context, String text){
	
		if (text==null)
		{
			text=new String();
		}
		Logger.debug(TAG + ": createBitmapForWallpaer:");
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		Logger.debug(TAG + ": createBitmapForWallpaer: (w,h):"+w +"," + h);
		Config conf = Config.ARGB_8888;
		Bitmap bitmap = Bitmap.createBitmap(w, h, conf); // this creates a MUTABLE bitmap
		Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		 
		Canvas canvas = new Canvas(bmp);
		canvas.save();
		float scale = context.getResources().getDisplayMetrics().density;
		// The division is done in integers before conversion: a screen 1080 pixels wide gives 21,
		// and at density 2.0 the paint's text size becomes 42.
		float textSize = w/50;
		Logger.debug(TAG + "[width,height,scale,textSize]=(" + bitmap.getWidth() +
				", " + bitmap.getHeight() +
				", "+ scale + 
				", "+ textSize * scale +
				")");

		TextPaint tp = new TextPaint();
		tp.setColor(Color.WHITE); // text color
		tp.setStyle(Style.FILL);
		tp.setAntiAlias(true);
		tp.setStrokeWidth(6F);
		tp.setTextSize(textSize*scale);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLUE);
		// Alpha 128 out of 255 gives the blue roughly half opacity.
		paint.setAlpha(128);
		
		Rect r = new Rect();
	    r.top = 0; 
	    r.left = 0;
	    r.bottom = canvas.getHeight();
	    r.right= canvas.getWidth();
	    
	    canvas.drawRect(r, paint);

	    // Wrap words into lines no wider than half the screen width
	    String [] split = text.split(" ");
	    ArrayList<String> lines = new ArrayList<String>();
	    String temp = new String();
	    // Adds words until the line's width, doubled, reaches the screen width, that is, until the
	    // line fills half the screen. It then emits the line without its last word and steps i
	    // back, so that word starts the next line. A line holding a single word is never split, so
	    // an overlong word stands alone.
	    for (int i=0; i<split.length;i++)
	    {
	    	temp+=split[i]+" ";
	    	if (tp.measureText(temp)*2f>=w && temp.length()>split[i].length()+1)
	    	{
	    		lines.add(temp.substring(0, temp.length()-split[i].length()-1));
	    		temp = new String();
	    		i--;
	    	}
	    }
	    if (temp.trim().length()>0)
	    {
			lines.add(temp);
	    }
	    
	    if (lines.size()>0)
	    {
		    for (int i=0;i<lines.size();i++)
		    {
		    	String line = lines.get(i);
		    	Rect tempRect = new Rect();
		    	tp.getTextBounds(line, 0, line.length(), tempRect);
		    	int xPos = (w-tempRect.width())/2;
		    	// Each line sits below the centred baseline by its own bounds height times its
		    	// index, so the block grows downward from the middle rather than being centred as
		    	// a whole.
		    	int yPos = (int) ((canvas.getHeight() / 2) - ((tp.descent() + tp.ascent()) / 2)) + tempRect.height()*i;
		    	canvas.drawText(line, xPos, yPos, tp);
		    }
	    }else{
	    	// Reached when the text is empty or only spaces; it is then drawn directly at the
	    	// centre.
	    	Rect tempRect = new Rect();
	    	tp.getTextBounds(text, 0, text.length(), tempRect);
	    	int xPos = (w-tempRect.width())/2;
	    	int yPos = (int) ((canvas.getHeight() / 2) - ((tp.descent() + tp.ascent()) / 2));
	    	canvas.drawText(text, xPos, yPos, tp);
	    }
	    
	    canvas.restore();
		return bmp;
	}	
	
}
