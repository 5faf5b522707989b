/*
 * Stand-in for AndroidAudioConverter (cafe.adriel), which is not served: result of a conversion,
 * delivered on the main thread.
 */
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {

    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
