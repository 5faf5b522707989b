/*
 * Stand-in for AndroidAudioConverter (cafe.adriel), which is not served: the target formats the
 * app offers.
 */
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    AAC,
    WAV,
    MP3;

    /**
     * 输出文件的扩展名
     */
    public String getFormat() {
        return name().toLowerCase();
    }
}
