package com.lorlabex.tools.imgloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.lorlabex.tools.KGLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads android_asset:// images into views, decoded at the requested width.
 */
public final class ImgLoader {

    private static final String TAG = "[sdk-log-imgloader]";
    private static final String ASSET_SCHEME = "android_asset://";
    /**
     * LruCache counts entries here, since sizeOf is not overridden, so it holds at most 16 bitmaps
     * whatever their byte size.
     */
    private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<>(16);

    private final String mUri;
    private boolean mSkipMemoryCache;
    /**
     * 0, the default, means the image is not scaled.
     */
    private int mSize;

    private ImgLoader(String uri) {
        mUri = uri;
    }

    public static ImgLoader load(String uri) {
        return new ImgLoader(uri);
    }

    public ImgLoader skipMemoryCache() {
        mSkipMemoryCache = true;
        return this;
    }

    /**
     * The width in pixels; the height keeps the image's ratio.
     */
    public ImgLoader size(int px) {
        mSize = px;
        return this;
    }

    /**
     * Returns the request unchanged; it is decoded to a bitmap either way.
     */
    public ImgLoader asBitmap() {
        return this;
    }

    public void into(ImageView view) {
        String key = mUri + "@" + mSize;
        Bitmap bitmap = mSkipMemoryCache ? null : sMemoryCache.get(key);
        if (bitmap == null) {
            try (InputStream in = view.getContext().getAssets().open(mUri.substring(ASSET_SCHEME.length()))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                KGLog.w(TAG, "[ImgLoader|into]==> load failed: " + mUri, e);
                // On a read failure the view keeps whatever image it already showed.
                return;
            }
            if (mSize > 0) {
                // The height keeps the ratio in integer arithmetic: 400x100 scaled to 200 gives
                // 200*100/400 = 50, and 1000x1 at 200 gives 0, which is raised to 1.
                bitmap = Bitmap.createScaledBitmap(bitmap, mSize, Math.max(1, mSize * bitmap.getHeight() / bitmap.getWidth()), true);
            }
            // Skipping the cache also skips storing, so a later request without the flag decodes
            // again.
            if (!mSkipMemoryCache) sMemoryCache.put(key, bitmap);
        }
        view.setImageBitmap(bitmap);
    }
}
