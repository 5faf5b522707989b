/*
 * Stand-in for the Alibaba NLS speech SDK (com.alibaba.idst.util), which is not served: what a
 * synthesizer reports. Callbacks run on the thread that calls start().
 */
package com.alibaba.idst.util;

public interface SpeechSynthesizerCallback {

    /**
     * The next piece of audio: 16-bit little-endian PCM, SpeechSynthesizer.SAMPLE_RATE, mono.
     */
    void onBinaryReceived(byte[] data, int len);

    void onSynthesisCompleted(String msg, int code);

    void onTaskFailed(String msg, int code);
}
