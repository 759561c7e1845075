/*
 * Draws a bitmap clipped to a rounded rectangle or oval, with an optional stroked border, and
 * places it the way an ImageView scale type would. Setters that change placement (scale type,
 * border width, tile modes) and bounds changes rerun update, which rebuilds the shader matrix, the
 * painted rectangle and the bitmap shader. draw only reads that state plus the radius and the oval
 * flag, so those two setters skip update. Border colour follows the drawable state through
 * onStateChange. fromDrawable turns other drawables into this type wherever a bitmap can be had.
 */
package com.igaworks.adpopcorn.pluslock.rounded;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

public class RoundedDrawable extends Drawable {

	private final Bitmap bitmap;
	private final RectF bitmapRect;
	/**
	 * Area actually painted: the placed image, cut to the bounds and pulled in by half the border
	 * width; each update rewrites it.
	 */
	private final RectF drawableRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Shader.TileMode tileModeX = RoundedImageView.DEFAULT_TILE_MODE;
	private Shader.TileMode tileModeY = RoundedImageView.DEFAULT_TILE_MODE;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private float cornerRadius;
	private float borderWidth;
	private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
	private boolean oval;

	public RoundedDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		// The bitmap must not be null. This first update runs with whatever bounds are set so far,
		// usually empty, and onBoundsChange redoes it.
		bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		borderPaint.setStyle(Paint.Style.STROKE);
		update();
	}

	public static RoundedDrawable fromBitmap(Bitmap bitmap) {
		// Null in gives null out, so callers can pass an optional bitmap.
		return bitmap == null ? null : new RoundedDrawable(bitmap);
	}

	public static Drawable fromDrawable(Drawable drawable) {
		if (drawable == null || drawable instanceof RoundedDrawable) {
			return drawable;
		}
		if (drawable instanceof LayerDrawable) {
			LayerDrawable ld = (LayerDrawable)drawable;
			for (int i = 0; i < ld.getNumberOfLayers(); i++) {
				// Layers are converted in place and the same LayerDrawable is returned, so nested
				// layers are rounded one by one.
				ld.setDrawable(i, fromDrawable(ld.getDrawable(i)));
			}
			return ld;
		}
		if (drawable instanceof BitmapDrawable) {
			// Returns null when the BitmapDrawable holds no bitmap.
			return fromBitmap(((BitmapDrawable)drawable).getBitmap());
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Drawables with no positive intrinsic size, such as a plain ColorDrawable that reports
		// -1, can't be rasterized and are returned untouched.
		if (width <= 0 || height <= 0) {
			return drawable;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Rasterizing changes the source drawable's own bounds to its intrinsic size.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return new RoundedDrawable(bitmap);
	}

	// Places the bitmap as ImageView would; the shape, and the border inset in it, follow the image.
	private void update() {
		RectF bounds = new RectF(getBounds());
		switch (scaleType) {
			case FIT_START:
			case FIT_END:
			case FIT_CENTER:
				// Stripping the FIT_ prefix maps FIT_START, FIT_END and FIT_CENTER onto the
				// ScaleToFit values START, END and CENTER.
				shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.valueOf(scaleType.name().substring(4)));
				break;
			case FIT_XY:
			case MATRIX:
				// MATRIX is treated like FIT_XY: the bitmap is stretched to fill the bounds.
				shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.FILL);
				break;
			default:
				float fitX = bounds.width() / bitmapRect.width();
				float fitY = bounds.height() / bitmapRect.height();
				// Covers CENTER, CENTER_CROP and CENTER_INSIDE. For a 200x100 bitmap in 100x100
				// bounds, fitX is 0.5 and fitY is 1. CENTER_CROP takes 1 and shifts x by 50 - 100
				// = -50. CENTER_INSIDE takes 0.5 and shifts y by 50 - 25 = 25.
				float scale = scaleType == ImageView.ScaleType.CENTER ? 1.0f
					: scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(fitX, fitY)
					: Math.min(1.0f, Math.min(fitX, fitY));
				shaderMatrix.setScale(scale, scale);
				shaderMatrix.postTranslate(bounds.centerX() - bitmapRect.width() * scale / 2,
					bounds.centerY() - bitmapRect.height() * scale / 2);
				break;
		}
		shaderMatrix.mapRect(drawableRect, bitmapRect);
		drawableRect.intersect(bounds);
		// The stroke is centred on the path, so insetting by half its width keeps the border
		// inside the image area.
		drawableRect.inset(borderWidth / 2, borderWidth / 2);
		// A new shader is built so it uses the current tile modes and matrix.
		BitmapShader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		update();
	}

	@Override
	public boolean isStateful() {
		// The drawable asks for state changes only when the border colour depends on state.
		return borderColor.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		int color = borderColor.getColorForState(state, borderColor.getDefaultColor());
		// Returning false when the colour is unchanged tells Drawable.setState that no redraw is
		// needed.
		if (borderPaint.getColor() == color) {
			return false;
		}
		borderPaint.setColor(color);
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		// For an oval each radius is half the painted rectangle, so 100x50 gives 50 and 25.
		// Otherwise both radii use cornerRadius.
		float radiusX = oval ? drawableRect.width() / 2 : cornerRadius;
		float radiusY = oval ? drawableRect.height() / 2 : cornerRadius;
		canvas.drawRoundRect(drawableRect, radiusX, radiusY, bitmapPaint);
		if (borderWidth > 0) {
			canvas.drawRoundRect(drawableRect, radiusX, radiusY, borderPaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public int getOpacity() {
		// Rounded corners leave transparent pixels, so the drawable is never reported as opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and the colour filter apply to the image only; the border paint keeps its own.
		bitmapPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		bitmapPaint.setColorFilter(cf);
	}

	public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
		// RoundedImageView hands null before its setScaleType: ImageView's default
		this.scaleType = scaleType == null ? ImageView.ScaleType.FIT_CENTER : scaleType;
		update();
		return this;
	}

	public RoundedDrawable setCornerRadius(float cornerRadius) {
		// No update here: draw reads the radius each time it runs.
		this.cornerRadius = cornerRadius;
		return this;
	}

	public RoundedDrawable setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
		update();
		return this;
	}

	public RoundedDrawable setBorderColor(ColorStateList borderColor) {
		this.borderColor = borderColor;
		// Picks the colour for the current state at once rather than at the next state change.
		onStateChange(getState());
		return this;
	}

	public RoundedDrawable setOval(boolean oval) {
		this.oval = oval;
		return this;
	}

	public RoundedDrawable setTileModeX(Shader.TileMode tileModeX) {
		this.tileModeX = tileModeX;
		update();
		return this;
	}

	public RoundedDrawable setTileModeY(Shader.TileMode tileModeY) {
		this.tileModeY = tileModeY;
		update();
		return this;
	}
}
