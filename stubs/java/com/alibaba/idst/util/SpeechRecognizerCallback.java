/*
 * Stand-in for the Alibaba NLS speech SDK (com.alibaba.idst.util), which is not served: what a
 * recognizer reports. Callbacks run on the thread that calls sendAudio/stop.
 */
package com.alibaba.idst.util;

public interface SpeechRecognizerCallback {

    /**
     * A result as JSON: {"header":{…},"payload":{"result":…,"time":…}}; time is -1 for an interim
     * result, else the end of the finished sentence in ms.
     */
    void onRecognizedResultChanged(String msg, int code);

    /**
     * Recognition has ended (after stop()).
     */
    void onRecognizedCompleted(String msg, int code);

    /**
     * Level of the audio just sent, 0-100.
     */
    void onVoiceVolume(int volume);
}
