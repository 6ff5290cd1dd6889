/*
 * Handles the end of a Theme preview load. It stores the bitmap in the theme's preview field, so
 * later loadPreview calls show it without loading, and it shows the bitmap in the ImageView given
 * when the load was requested, not in the callback's view.
 */
package net.pelnenex.android.settings;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Image loading listener
 */
class ThemeImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final Theme theme;
    final ImageView imageView;

    ThemeImageListener(Theme theme, ImageView imageView) {
        this.theme = theme;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        theme.preview = loadedImage;
        imageView.setImageBitmap(theme.preview);
    }
}
