/*
 * Stand-in for pl.droidsonroids:android-gif-drawable (GifDrawable), whose decoder is native code
 * this host cannot load: the GIF's first frame is decoded with BitmapFactory and shown as a still
 * picture; start() and stop() switch its running state.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {

    // Like the real drawable, it runs from the moment it is made.
    private boolean running = true;

    /**
     * Only this constructor exists; the library also reads files, streams and byte arrays.
     */
    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decodeFirstFrame(res, id));
    }

    private static Bitmap decodeFirstFrame(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + res.getResourceName(id));
            }
            return bitmap;
        }
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
