package image;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/** Where a pay page's image goes: a bundled resource, or a drawable Picasso loaded, with its placeholder and error image. */
public abstract class ImageTarget implements Target {

    public abstract void setResourceId(int resId);

    public abstract void setDrawable(Drawable drawable);

    public abstract void onPlaceholder(Drawable drawable);

    public abstract void onError(Drawable drawable);

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        onError(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        onPlaceholder(placeHolderDrawable);
    }
}
