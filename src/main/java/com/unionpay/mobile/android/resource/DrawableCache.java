/*
 * Turns integer drawable ids into Drawables and keeps each result's constant state behind a weak
 * reference, so repeat lookups share state while unused states can still be collected. Ids are
 * grouped by thousands. The 2000s stack four other ids, the 3000s build gradients and the 4000s
 * build rounded rectangles, all from DrawableSpecs tables. Any other id, or a build that yields
 * null, is decoded as an image from a packed classpath file whose index starts at id 1000. One
 * shared instance keeps the first context it gets, and clear recycles cached bitmaps and drops
 * that instance.
 */
package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.unionpay.mobile.android.utils.DrawableUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public final class DrawableCache {
	private static DrawableCache instance = null;

	/**
	 * Keyed by id only. An entry whose state was collected is removed on the next lookup of that
	 * id.
	 */
	private HashMap<Integer, WeakReference<Drawable.ConstantState>> cache = new HashMap<Integer, WeakReference<Drawable.ConstantState>>();

	private Context context = null;

	private DrawableCache(Context paramContext) {
		this.context = paramContext;
	}

	/**
	 * The first caller's context is kept. Later contexts are ignored until clear resets the
	 * instance.
	 */
	public static DrawableCache getInstance(Context paramContext) {
		if (instance == null)
			instance = new DrawableCache(paramContext);
		return instance;
	}

	/**
	 * Loads id 1036 at natural size. If it is a bitmap, it repeats horizontally, mirrors
	 * vertically and is dithered.
	 */
	public final Drawable getTiledDrawable() {
		Drawable d = loadDrawable(1036, -1, -1);
		if ((d != null) && ((d instanceof BitmapDrawable))) {
			((BitmapDrawable) d).setTileModeXY(android.graphics.Shader.TileMode.REPEAT,
					android.graphics.Shader.TileMode.MIRROR);
			((BitmapDrawable) d).setDither(true);
		}
		return d;
	}

	public final Drawable getDrawable(int paramInt) {
		return loadDrawable(paramInt, -1, -1);
	}

	/**
	 * A width or height of -1 keeps that dimension natural, and a negative id returns null.
	 * Because the cache key ignores size, a later call with other sizes gets the state built
	 * first.
	 */
	public final Drawable loadDrawable(int id, int width, int height) {
		Drawable ret = null;

		if (id >= 0) {
			if (cache.containsKey(id)) {
				WeakReference<Drawable.ConstantState> refState = cache.get(id);
				Drawable.ConstantState cst = (Drawable.ConstantState) refState.get();
				if (cst != null) {
					ret = cst.newDrawable();
					
					return ret;
				}
				cache.remove(id);
			}

			// For example, id 3012 gives base 3 and idx 12, so the gradient tables are read at
			// index 12. Id 1036 gives base 1, hits default and falls through to the packed file.
			int base = id / 1000;
			int idx = id - (base * 1000);
			switch (base * 1000) {
			case 2000:
				// Each of the four component ids is loaded recursively with the same size, so each
				// is also cached on its own.
				int[] arrayOfInt = DrawableSpecs.compositeIds[idx];
				Drawable d = loadDrawable(arrayOfInt[0], width, height);
				Drawable localDrawable2 = loadDrawable(arrayOfInt[1], width,
						height);
				Drawable localDrawable3 = loadDrawable(arrayOfInt[2], width,
						height);
				Drawable localDrawable4 = loadDrawable(arrayOfInt[3], width,
						height);
				ret = DrawableUtils.combineDrawables(d, localDrawable2, localDrawable3,
						localDrawable4);
				break;
			case 3000:
				int clrId = DrawableSpecs.gradientColorIds[idx];
				int[] stops = DrawableSpecs.gradientStops[idx];
				float[] arrayOfFloat4 = DrawableSpecs.gradientPositions[idx];
				float[] arrayOfFloat2 = DrawableSpecs.gradientRadii[idx];

				ret = DrawableUtils.createGradientDrawable(clrId, stops,arrayOfFloat4,
						arrayOfFloat2[0], arrayOfFloat2[1], arrayOfFloat2[2],
						arrayOfFloat2[3]);
				break;
			case 4000:
				int borderColor = DrawableSpecs.borderColors[idx];
				int fillColor = DrawableSpecs.fillColors[idx];
				float r = DrawableSpecs.cornerRadii[idx];

				ret = DrawableUtils.createRoundRectDrawable(borderColor, fillColor, r);
				break;
			default:
				break;
			}

			if (ret == null) {
				InputStream inStream = ResourceBase.class.getClassLoader()
						.getResourceAsStream("res/drawable/data.bin");
				DataInputStream dataStream = new DataInputStream(inStream);
				try {
					// index table: 8 bytes (offset, length) per entry
					int k = (id - 1000) * 8;
					long l;
					// skip may move fewer bytes than asked, so the loop repeats with the remainder
					// until the whole offset is covered.
					for (long l2 = k; ; l2 -= l) {
						l = dataStream.skip(l2);
						if (l >= l2) {
							break;
						}
					}
					// readInt is big-endian. The entry holds the image's absolute offset i and its
					// length _len.
					int i = dataStream.readInt();
					int _len = dataStream.readInt();
					long skipped;
					// The stream now sits at k + 8, so only the gap to i is skipped. For id 1036
					// with i = 5000, that is 5000 - 296 = 4704 bytes.
					for (long remaining = i - (k + 8); ; remaining -= skipped) {
						skipped = dataStream.skip(remaining);
						if (skipped >= remaining) {
							break;
						}
					}
					
					// Decoding starts at offset i, and _len is used only as the mark read limit.
					dataStream.mark(_len);
					Bitmap bm = BitmapFactory
							.decodeStream(dataStream);

					Rect padding = new Rect();
					// Images with a nine-patch chunk become a NinePatchDrawable with an empty
					// padding rect and ignore the requested size.
					byte[] chunks = bm.getNinePatchChunk();
					if (chunks == null) {
						if ((height != -1) && (width != -1)) {

							Bitmap bmpScaled = Bitmap
									.createScaledBitmap(bm, width,
											height, true);
							// createScaledBitmap can return the source itself when the size
							// already matches, so the source is recycled only when a new bitmap
							// was made.
							if (bmpScaled != bm) {
								bm.recycle();
							}
							ret = new BitmapDrawable(context.getResources(), bmpScaled);
						} else if ((height != -1) && (width == -1)) {
							// Dividing as float before truncating keeps the aspect ratio. A
							// 200x100 bitmap asked for height 50 gives w = 2.0 * 50 = 100.
							int w = (int) ((float) bm.getWidth() / bm.getHeight() * height);
							Bitmap bmpScaled = Bitmap
									.createScaledBitmap(bm, w, height,
											true);
							if (bmpScaled != bm) {
								bm.recycle();
							}
							
							ret = new BitmapDrawable(context.getResources(), bmpScaled);
						} else if ((width != -1) && (height == -1)) {
							int h = (int) ((float) bm.getHeight() / bm.getWidth() * width);
							Bitmap bmpScaled = Bitmap
									.createScaledBitmap(bm, width, h,
											true);
							if (bmpScaled != bm) {
								bm.recycle();
							}
							
							ret = new BitmapDrawable(context.getResources(), bmpScaled);

						} else
							ret = new BitmapDrawable(context.getResources(), bm);
					} else
						ret = new NinePatchDrawable(context.getResources(), bm,
								bm.getNinePatchChunk(), padding, null);
					
					dataStream.close();
					inStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					ret = null;
				}
			}

			// Only the constant state is stored, so later hits build fresh drawables that share
			// it.
			if (ret != null)
				cache.put(Integer.valueOf(id),
						new WeakReference(ret.getConstantState()));
		}
		return ret;
	}

	/**
	 * For each state still alive, a drawable is built only to reach its bitmap and recycle it.
	 * Drawables already handed out share those recycled bitmaps. Afterwards the map is emptied and
	 * the singleton reset, so the next getInstance stores a new context.
	 */
	public final void clear() {
		Iterator localIterator = this.cache.values().iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				this.cache.clear();
				instance = null;
				return;
			}
			WeakReference localWeakReference = (WeakReference) localIterator
					.next();
			Object localObject = (Drawable.ConstantState) localWeakReference
					.get();
			if (localObject != null) {
				Drawable localDrawable2 = ((Drawable.ConstantState) localObject)
						.newDrawable();
				// Nine-patch and other drawable types are not recycled.
				if (!(localDrawable2 instanceof BitmapDrawable)) {
					continue;
				}
				localObject = (BitmapDrawable) localDrawable2;
				((BitmapDrawable) localObject).getBitmap().recycle();
			}
		}
	}
}
