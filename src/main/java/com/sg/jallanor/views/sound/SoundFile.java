/*
 * Loads a 16-bit PCM WAV file into memory, splits each channel into frames of SAMPLES_PER_FRAME
 * samples and computes a root-mean-square gain per frame. create walks the RIFF chunks with a
 * big-endian DataInputStream, so every little-endian header field is byte-reversed. It stops at
 * the first data chunk and then calls computeGains, which needs mChannels and mData already set.
 * The getters expose the frame count, gains, sample rate and duration, and writeWav copies a
 * sample range out of the same byte array behind a header from PcmToWavUtils.
 */
package com.sg.jallanor.views.sound;

import com.sg.jallanor.utils.PcmToWavUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 16位PCM的WAV文件：按帧（每帧 1024 个采样）计算音量，供 AudioProgressBarDrag 画波形，
 * 并可把其中一段另存为 WAV。
 */
public class SoundFile {

    private static final int SAMPLES_PER_FRAME = 1024;

    private int mSampleRate;
    private int mChannels;
    /**
     * 小端、各声道交错的16位采样
     */
    private byte[] mData;
    private int[] mFrameGains;

    private SoundFile() {
    }

    /**
     * 读取WAV；不是16位PCM的WAV时抛出 IOException
     */
    public static SoundFile create(String path) throws IOException {
        SoundFile soundFile = new SoundFile();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            byte[] id = new byte[4];
            in.readFully(id);
            boolean riff = "RIFF".equals(new String(id, "US-ASCII"));
            // The RIFF size field is read and dropped; the chunk loop below reads until the data
            // chunk instead.
            in.readInt();
            in.readFully(id);
            if (!riff || !"WAVE".equals(new String(id, "US-ASCII"))) {
                throw new IOException("不是WAV文件: " + path);
            }
            // Chunks are read until the data chunk sets mData; a file that ends before that makes
            // readFully throw EOFException, which is an IOException.
            while (soundFile.mData == null) {
                in.readFully(id);
                String chunk = new String(id, "US-ASCII");
                // Chunk sizes are unsigned 32-bit little-endian values; the mask keeps sizes above
                // 2^31 positive.
                long size = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
                if ("fmt ".equals(chunk)) {
                    // Format 1 is plain PCM and 0xFFFE is the extensible form; both are accepted
                    // as long as the samples are 16 bits.
                    int format = Short.reverseBytes(in.readShort()) & 0xFFFF;
                    soundFile.mChannels = Short.reverseBytes(in.readShort());
                    soundFile.mSampleRate = Integer.reverseBytes(in.readInt());
                    // Skips byte rate and block align, which are derived from the other fields and
                    // not needed here.
                    in.skipBytes(6);
                    int bits = Short.reverseBytes(in.readShort());
                    if ((format != 1 && format != 0xFFFE) || bits != 16
                            || soundFile.mChannels < 1 || soundFile.mSampleRate < 1) {
                        throw new IOException("不是16位PCM: " + path);
                    }
                    // The fields read so far take 16 bytes. The rest of a longer fmt chunk is
                    // skipped, plus a pad byte when the size is odd, because RIFF chunks start on
                    // even offsets.
                    in.skipBytes((int) (size - 16 + (size & 1)));
                } else if ("data".equals(chunk)) {
                    // fmt must come before data, since mChannels stays 0 until fmt is read.
                    if (soundFile.mChannels == 0) {
                        throw new IOException("缺少fmt块: " + path);
                    }
                    // 头里的长度可能不对（如录音中断），以实际读到的为准
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // A size of 0 is taken as unknown, and the data is read to the end of the
                    // file.
                    long left = size == 0 ? Long.MAX_VALUE : size;
                    int n;
                    while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                        data.write(buffer, 0, n);
                        left -= n;
                    }
                    soundFile.mData = data.toByteArray();
                } else {
                    // Any other chunk is skipped together with its pad byte.
                    in.skipBytes((int) (size + (size & 1)));
                }
            }
        }
        soundFile.computeGains();
        return soundFile;
    }

    /**
     * 每帧的音量：帧内所有采样（各声道）的均方根
     */
    private void computeGains() {
        int numSamples = getNumSamples();
        // Rounds up so that a partial last frame still counts: 2500 samples per channel give (2500
        // + 1023) / 1024 = 3 frames.
        int numFrames = (numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        mFrameGains = new int[numFrames];
        ByteBuffer buffer = ByteBuffer.wrap(mData).order(ByteOrder.LITTLE_ENDIAN);
        for (int frame = 0; frame < numFrames; frame++) {
            // start and end index 16-bit values, not bytes, across interleaved channels. In
            // stereo, the third frame of 2500 samples runs from 4096 to 5000, which is 904 values.
            int start = frame * SAMPLES_PER_FRAME * mChannels;
            int end = Math.min(numSamples, (frame + 1) * SAMPLES_PER_FRAME) * mChannels;
            double sum = 0;
            for (int i = start; i < end; i++) {
                // i * 2 turns the value index into a byte offset, and the buffer's order reads it
                // little-endian.
                short value = buffer.getShort(i * 2);
                sum += (double) value * value;
            }
            // Empty data gives zero frames, so this division is never reached with end equal to
            // start.
            mFrameGains[frame] = (int) Math.round(Math.sqrt(sum / (end - start)));
        }
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int getNumFrames() {
        return mFrameGains.length;
    }

    public int[] getFrameGains() {
        return mFrameGains;
    }

    /**
     * 每声道的采样数
     */
    private int getNumSamples() {
        // Counts whole sample frames only, so a trailing partial one is left out.
        return mData.length / (2 * mChannels);
    }

    /**
     * 时长（毫秒）
     */
    public long getDuration() {
        // For example, 88200 samples at 44100 Hz give 2000 ms; the long literal keeps the product
        // from overflowing int.
        return getNumSamples() * 1000L / mSampleRate;
    }

    /**
     * 把 [startSample, endSample) 这一段（每声道的采样序号）写成WAV
     */
    public void writeWav(File file, int startSample, int endSample) throws IOException {
        int blockAlign = 2 * mChannels;
        // For stereo from sample 100 to 200, blockAlign is 4, so 400 bytes are written from byte
        // offset 400.
        int length = (endSample - startSample) * blockAlign;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(PcmToWavUtils.header(mSampleRate, mChannels, 16, length));
            out.write(mData, startSample * blockAlign, length);
        }
    }
}
