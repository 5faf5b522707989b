/*
 * Puts a chained setup in front of the audio converter library. A fresh instance from
 * getAndroidAudioConverter collects the context, source file and listener, and start then passes
 * them to the library with the target format. The setters only store values, so all of them must
 * be called before start; nothing is checked. On success the listener gets the converted file's
 * absolute path; on failure a toast is shown instead and the listener is not called.
 */
package com.sg.jallanor.utils;

import android.content.Context;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.sg.pririlio.utils.DialogUtils;

import java.io.File;

/**
 * 音频格式转换：AndroidAudioConverter 的链式封装，回调在主线程
 */
public class AndroidAudioConverterUtils {

    private Context mContext;
    private File mFile;
    private OnConvertedListener mListener;

    public static AndroidAudioConverterUtils getAndroidAudioConverter() {
        return new AndroidAudioConverterUtils();
    }

    public AndroidAudioConverterUtils setContext(Context context) {
        mContext = context;
        return this;
    }

    public AndroidAudioConverterUtils setFile(File file) {
        mFile = file;
        return this;
    }

    public AndroidAudioConverterUtils setOnConvertedListener(OnConvertedListener listener) {
        mListener = listener;
        return this;
    }

    public void start(AudioFormat format) {
        AndroidAudioConverter.with(mContext)
                .setFile(mFile)
                .setFormat(format)
                .setCallback(new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        mListener.onConverted(convertedFile.getAbsolutePath());
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // Only this branch hides the progress dialog; onSuccess does not touch it.
                        ProgressDialogUtils.hiddenProgressDialog();
                        // An UnsupportedOperationException from the library gets the
                        // unsupported-format message; every other error gets the generic failure
                        // message.
                        DialogUtils.showToast(mContext, error instanceof UnsupportedOperationException
                                ? "暂不支持该音频格式" : "转换失败");
                    }
                })
                .convert();
    }

    public interface OnConvertedListener {
        void onConverted(String convertedPath);
    }
}
