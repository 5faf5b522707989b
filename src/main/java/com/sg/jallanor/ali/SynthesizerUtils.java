/*
 * Turns a message's translated text into speech, collecting the streamed PCM chunks in memory
 * until synthesis completes. On completion the bytes get a WAV header and are written to the audio
 * cache folder as <message id>.wav. The path is then stored on the model and in the message cache,
 * and the file is played. A failed task, a failed save or a file that cannot be reopened each
 * posts what=13 with a text.
 */
package com.sg.jallanor.ali;

import android.os.Handler;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechSynthesizer;
import com.alibaba.idst.util.SpeechSynthesizerCallback;
import com.sg.jallanor.common.ApiAuth;
import com.sg.jallanor.model.TranslateMsgModel;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.PcmToWavUtils;
import com.sg.pririlio.file.FileManager;
import com.sg.pririlio.file.SdcardManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;

/**
 * Speaks a message's translation: synthesises it, saves it as a WAV in the audio folder, stores the
 * path on the message and plays it. A failure posts what=13.
 */
public class SynthesizerUtils {
    private static SynthesizerUtils instance;

    /**
     * Lazily creates the single shared instance; synchronized so two first callers get the same
     * object.
     */
    public static synchronized SynthesizerUtils getInstance() {
        if (instance == null) {
            instance = new SynthesizerUtils();
        }
        return instance;
    }

    /**
     * @param languageId TranslateLanguageModel id of the language spoken: 0 中文, 1 英语, 2 中文繁体, …
     */
    public void start(int languageId, String token, Handler handler, TranslateMsgModel msgModel) {
        // Shared by the callbacks below: every chunk is appended here and onSynthesisCompleted
        // reads the whole buffer, so each start call needs its own stream.
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        SpeechSynthesizer synthesizer = new NlsClient().createSynthesizerRequest(new SpeechSynthesizerCallback() {
            @Override
            public void onBinaryReceived(byte[] data, int len) {
                pcm.write(data, 0, len);
            }

            @Override
            public void onSynthesisCompleted(String msg, int code) {
                save(pcm.toByteArray(), handler, msgModel);
            }

            @Override
            public void onTaskFailed(String msg, int code) {
                handler.obtainMessage(13, msg).sendToTarget();
            }
        });
        synthesizer.setToken(token);
        // Example: languageId 2 (traditional Chinese) shares the Chinese key with 0; 1 takes the
        // English key and any other id falls back to ALI_KEY.
        synthesizer.setAppkey(languageId == 0 || languageId == 2 ? ApiAuth.ALI_CHINESE_KEY
                : languageId == 1 ? ApiAuth.ALI_ENGLISH_KEY : ApiAuth.ALI_KEY);
        synthesizer.setText(msgModel.getTranslatedMsg());
        synthesizer.start();
    }

    private void save(byte[] pcm, Handler handler, TranslateMsgModel msgModel) {
        // The message id is the file name, so synthesising the same message again reuses that
        // name; a null path means the write failed.
        String path = FileManager.instance().saveBinaryFileToSdCardAbsoluteDir(SdcardManager.instance().getAudioCache(),
                msgModel.getId() + ".wav", wav(pcm, SpeechSynthesizer.SAMPLE_RATE));
        if (path == null) {
            handler.obtainMessage(13, "保存失败").sendToTarget();
            return;
        }
        msgModel.setPath(path);
        // Writes the path to the message cache as well, so the stored message row keeps it beyond
        // this model object.
        DbManager.getInstance().msgCache().updatePathById(msgModel.getId(), path);
        try {
            MediaUtil.getInstance().setDataSource(new FileInputStream(path));
            MediaUtil.getInstance().play();
        } catch (FileNotFoundException e) {
            handler.obtainMessage(13, path).sendToTarget();
        }
    }

    /**
     * A WAV file of 16-bit mono PCM.
     */
    private static byte[] wav(byte[] pcm, int sampleRate) {
        // Reserves 44 bytes for the header ahead of the samples; the mono and 16-bit arguments
        // must describe the PCM the synthesizer delivers.
        return ByteBuffer.allocate(44 + pcm.length)
                .put(PcmToWavUtils.header(sampleRate, 1, 16, pcm.length))
                .put(pcm)
                .array();
    }
}
