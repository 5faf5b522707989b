/*
 * Stand-in for AndroidAudioConverter (cafe.adriel), which is not served: result of
 * AndroidAudioConverter.load.
 */
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {

    void onSuccess();

    void onFailure(Exception error);
}
