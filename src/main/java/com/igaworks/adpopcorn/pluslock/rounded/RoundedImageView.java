/*
 * An ImageView that passes every image, and optionally the background, through RoundedDrawable so
 * they draw with this view's corner radius, border, oval flag, tile modes and scale type. Each
 * image setter stores the converted drawable in a field, pushes the current settings into it with
 * updateDrawable, then hands it to the base view. setImageResource loads through
 * loadResourceDrawable and skips a reload of the same id. setScaleType keeps the requested type
 * for the drawables, gives the base view only FIT_XY or MATRIX, then restyles both image and
 * background.
 */
package com.igaworks.adpopcorn.pluslock.rounded;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

	public static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;
	private static final ImageView.ScaleType[] SCALE_TYPES = {
		ImageView.ScaleType.MATRIX,
		ImageView.ScaleType.FIT_XY,
		ImageView.ScaleType.FIT_START,
		ImageView.ScaleType.FIT_CENTER,
		ImageView.ScaleType.FIT_END,
		ImageView.ScaleType.CENTER,
		ImageView.ScaleType.CENTER_CROP,
		ImageView.ScaleType.CENTER_INSIDE
	};

	private float cornerRadius = 0.0f;
	private float borderWidth = 0.0f;
	private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
	private boolean oval = false;
	/**
	 * While false, setBackgroundDrawable hands the background to the base view without converting
	 * or styling it.
	 */
	private boolean mutateBackground = false;
	private Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
	private Shader.TileMode tileModeY = DEFAULT_TILE_MODE;
	/**
	 * Id last loaded by setImageResource, where 0 means none; the bitmap and drawable setters
	 * reset it so the same id can load again.
	 */
	private int resourceId;
	private Drawable drawable;
	private Drawable backgroundDrawable;
	/**
	 * Starts null, so getScaleType returns null until setScaleType has run.
	 */
	private ImageView.ScaleType scaleType;

	public RoundedImageView(Context context, float cornerRadius) {

		super(context);

		this.cornerRadius = cornerRadius;
		
	}
	public RoundedImageView(Context context,float cornerRadius,ColorStateList borderColor, float borderWidth) {
		
		super(context);
		
		this.cornerRadius = cornerRadius;
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
		
	}


	/**
	 * Only RoundedDrawable instances take the settings. A LayerDrawable is walked layer by layer,
	 * recursively, so nested layers are styled too. Any other type, or null, is left untouched.
	 */
	private void updateDrawable(Drawable d) {
		if (d != null) {
			if (d instanceof RoundedDrawable) {
				((RoundedDrawable)d)
					.setScaleType(scaleType)
					.setCornerRadius(cornerRadius)
					.setBorderWidth(borderWidth)
					.setBorderColor(borderColor)
					.setOval(oval)
					.setTileModeX(tileModeX)
					.setTileModeY(tileModeY);
			} else if (d instanceof LayerDrawable) {
				// apply the settings to each layer
				LayerDrawable ld = (LayerDrawable)d;
				int layers = ld.getNumberOfLayers();
				for (int i = 0; i < layers; i++) {
					updateDrawable(ld.getDrawable(i));
				}
			}
		}
    }

	/**
	 * first is true only from setBackgroundDrawable, where a new background must be converted
	 * once; setScaleType passes false to restyle the already converted background without wrapping
	 * it again.
	 */
	private void updateBackgroundDrawable(boolean first) {
        if (mutateBackground) {
            if (first) {
                backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
            }
            updateDrawable(backgroundDrawable);
        }
    }

	private Drawable loadResourceDrawable() {

		Drawable drawable = null;

		Resources r = getResources();
		if (r != null) {
			// With id 0 the lookup is skipped and the drawable stays null before conversion.
			if (resourceId != 0) {
				try {
					drawable = r.getDrawable(resourceId);
				} catch (Exception e) {
					// Setting the id to 0 also means a later setImageResource with the same id is
					// not treated as unchanged.
					Log.w("RoundedImageView", "Unable to find resource: " + resourceId, e);
					// Don't try again.
					resourceId = 0;
				}
			}
			// Conversion runs even when no drawable was found; when getResources returns null the
			// method returns null.
			drawable = RoundedDrawable.fromDrawable(drawable);
		}

		return drawable;
	}

	private void updateImageDrawable() {
		updateDrawable(drawable);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Forces a redraw after each state change so state-dependent drawing, such as the
		// ColorStateList border, is refreshed.
		invalidate();
	}

	@Override
	public ScaleType getScaleType() {
		return scaleType;
	}

	@Override
	@SuppressLint("Override")
	public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		backgroundDrawable = background;
		updateBackgroundDrawable(true);
		// When mutateBackground is set, the base view receives the converted background, not the
		// caller's object.
		super.setBackgroundDrawable(backgroundDrawable);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// clear the resource id so the same resource can be set again later
		resourceId = 0;
		drawable = RoundedDrawable.fromBitmap(bm);
		updateImageDrawable();
		// Settings are applied before the hand-off so the first draw already uses them.
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// clear the resource id so the same resource can be set again later
		resourceId = 0;
		this.drawable = RoundedDrawable.fromDrawable(drawable);
		updateImageDrawable();
		super.setImageDrawable(this.drawable);
	}

	@Override
	public void setImageResource(int resId) {
		// only set the image if the resource id has changed
		if (resourceId != resId) {
			resourceId = resId;
			drawable = loadResourceDrawable(); 
			updateImageDrawable();
			super.setImageDrawable(drawable);
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		// The base class decodes the URI; its drawable is read back and re-set through
		// setImageDrawable so it is converted and styled like any other image, which also clears
		// resourceId.
		setImageDrawable(getDrawable());
	}

	@Override
	public void setScaleType(ImageView.ScaleType scaleType) {

		assert scaleType != null;

		if (this.scaleType != scaleType) {

			this.scaleType = scaleType;

			// Every type except MATRIX makes the base view use FIT_XY. For example, CENTER_CROP is
			// stored in the field and passed to the drawables, while the base view sizes the
			// drawable to its bounds. MATRIX is passed through unchanged.
			switch (scaleType) {
				case CENTER:
				case CENTER_CROP:
				case CENTER_INSIDE:
				case FIT_CENTER:
				case FIT_END:
				case FIT_START:
				case FIT_XY:
					super.setScaleType(ImageView.ScaleType.FIT_XY);
					break;
				default:
					super.setScaleType(scaleType);
					break;
			}

			// Both the image and the background carry the scale type, so both are restyled before
			// the redraw.
			updateImageDrawable();
			updateBackgroundDrawable(false);
			invalidate();
		}
	}

}
