/*
 * Stand-in for pl.droidsonroids:android-gif-drawable (GifImageView), whose native decoder this
 * host cannot load: a plain image view that shows the GifDrawable it is given.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
