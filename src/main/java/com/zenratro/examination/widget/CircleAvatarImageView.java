/*
 * Draws the view's bitmap clipped to an oval that fills the view. onDraw takes the bitmap from the
 * current BitmapDrawable. createFramedPhoto then paints an anti-aliased oval into a new bitmap and
 * draws the image over it with SRC_IN, scaled to the view's bounds. The finished bitmap is drawn
 * at the origin.
 */
package com.zenratro.examination.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleAvatarImageView extends ImageView {
    private Bitmap image;
    private int width;
    private int height;
    private boolean isClickable = true;
    private ColorMatrixColorFilter colorFilter;
	
	public CircleAvatarImageView(Context context) {
	    super(context);
	}
	public CircleAvatarImageView(Context context, AttributeSet attributeSet) {
	    super(context, attributeSet);
	}
	public CircleAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	/**
	 * Allocates a new ARGB_8888 bitmap at the view's current size on every draw and refreshes the
	 * width and height fields.
	 */
	private Bitmap createFramedPhoto() {
	    width = this.getWidth();
	    height = this.getHeight();
	    Rect dst = new Rect(0, 0, width, height);
	    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    canvas.drawOval(new RectF(0, 0, width, height), paint);
	    // SRC_IN keeps image pixels only where the oval is already painted, so the corners stay
	    // transparent.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    if(colorFilter!=null && isClickable){
	        paint.setColorFilter(colorFilter);
	    }
	    canvas.drawBitmap(image, null, dst, paint);
	    return output;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    Drawable drawable = getDrawable();
	    if (drawable instanceof BitmapDrawable && drawable != null) {
	        // If the drawable is not a BitmapDrawable, the bitmap from an earlier draw is kept and
	        // drawn again.
	        image = ((BitmapDrawable) drawable).getBitmap();
	    }
	    if (image != null && !image.isRecycled()) {
	        Paint paint = new Paint();
	        Bitmap bitmap = createFramedPhoto();
	        paint.setAntiAlias(true);
	        canvas.drawBitmap(bitmap, 0, 0, paint);
	    }
	}
}
