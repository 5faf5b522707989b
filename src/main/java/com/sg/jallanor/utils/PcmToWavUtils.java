/*
 * Turns a raw PCM file into a WAV file by writing a 44-byte header in front of the unchanged
 * sample bytes. The constructor reduces the recorder's channel and encoding constants to a channel
 * count and a bit depth. pcmToWav sizes the header from the PCM file's length, and header lays out
 * the RIFF fields in little-endian order.
 */
package com.sg.jallanor.utils;

import android.media.AudioFormat;

import com.sg.pririlio.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * PCM文件加上WAV头，转为WAV文件
 */
public class PcmToWavUtils {

    private final int mSampleRate;
    private final int mChannels;
    private final int mBitsPerSample;

    /**
     * @param sampleRate    采样率，如 8000
     * @param channelConfig AudioFormat.CHANNEL_IN_STEREO(12) 双声道，CHANNEL_IN_MONO(16) 单声道
     * @param audioFormat   AudioFormat.ENCODING_PCM_16BIT(2) 16位，ENCODING_PCM_8BIT(3) 8位
     */
    public PcmToWavUtils(int sampleRate, int channelConfig, int audioFormat) {
        mSampleRate = sampleRate;
        // Any channel setting other than mono counts as two channels, and any encoding other than
        // 8-bit counts as 16 bits.
        mChannels = channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        mBitsPerSample = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    public void pcmToWav(String pcmPath, String wavPath) {
        // The length is taken before copying. Bytes appended to the PCM file during the copy are
        // still copied but are not counted in the header.
        long dataLength = new File(pcmPath).length();
        try (InputStream in = new FileInputStream(pcmPath);
             OutputStream out = new FileOutputStream(wavPath)) {
            out.write(header(mSampleRate, mChannels, mBitsPerSample, dataLength));
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // I/O errors are only logged, and the output may already hold a partial file.
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 44字节的RIFF/WAVE头
     */
    public static byte[] header(int sampleRate, int channels, int bitsPerSample, long dataLength) {
        // Example: 8000 Hz, mono, 16-bit gives blockAlign 1 × 16 / 8 = 2 and a byte rate of 8000 ×
        // 2 = 16000.
        int blockAlign = channels * bitsPerSample / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes());
        // The RIFF size counts everything after this field: the 36 remaining header bytes plus the
        // data.
        header.putInt((int) (36 + dataLength));
        header.put("WAVE".getBytes());
        header.put("fmt ".getBytes());
        header.putInt(16);
        // 1 = PCM
        header.putShort((short) 1);
        header.putShort((short) channels);
        header.putInt(sampleRate);
        header.putInt(sampleRate * blockAlign);
        header.putShort((short) blockAlign);
        header.putShort((short) bitsPerSample);
        header.put("data".getBytes());
        header.putInt((int) dataLength);
        return header.array();
    }
}
