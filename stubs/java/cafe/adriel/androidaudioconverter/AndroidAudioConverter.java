/*
 * Stand-in for AndroidAudioConverter (cafe.adriel), which is not served: the original runs FFmpeg.
 * This one converts in plain Java. Input: WAV (RIFF, 16-bit PCM) or MP3 (decoded with jlayer).
 * Output: WAV (header + PCM) or MP3 (encoded with jump3r). AAC output is not available, because no
 * served package encodes AAC: such a conversion reports onFailure(UnsupportedOperationException).
 * The output is written beside the input with the new extension; when a file of that name exists
 * already (the input itself for a same-format conversion), it goes to the app's cache folder
 * instead, so no existing file is overwritten.
 * The work runs on a thread of its own; the callback comes on the main thread.
 */
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class AndroidAudioConverter {

    private final Context context;
    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter(Context context) {
        this.context = context;
    }

    /**
     * Nothing to load: the decoders and the encoder are plain Java.
     */
    public static void load(Context context, ILoadCallback callback) {
        // Always reports success at once, on the caller's thread. The library's load instead
        // reports onFailure when FFmpeg cannot be loaded on the device.
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter(context);
    }

    public AndroidAudioConverter setFile(File originalFile) {
        this.audioFile = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        Handler main = new Handler(Looper.getMainLooper());
        // Unlike the library, convert never checks that load succeeded. Every failure, including a
        // missing file, arrives later through the main looper, not during the convert call.
        new Thread(() -> {
            try {
                File converted = convertFile();
                main.post(() -> callback.onSuccess(converted));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e));
            }
        }).start();
    }

    private File convertFile() throws IOException {
        if (format == AudioFormat.AAC) {
            throw new UnsupportedOperationException("AAC encoding is not available");
        }
        if (audioFile == null || !audioFile.isFile()) {
            throw new IOException("File not exists: " + audioFile);
        }
        String name = audioFile.getName();
        int dot = name.lastIndexOf('.');
        String outName = (dot > 0 ? name.substring(0, dot) : name) + "." + format.getFormat();
        File out = new File(audioFile.getParentFile(), outName);
        if (out.exists()) {
            out = new File(context.getCacheDir(), outName);
        }
        Pcm pcm = decode(audioFile);
        try (OutputStream os = new FileOutputStream(out)) {
            if (format == AudioFormat.WAV) {
                writeWav(pcm, os);
            } else {
                writeMp3(pcm, os);
            }
        }
        return out;
    }

    /**
     * 16-bit little-endian interleaved PCM.
     */
    private static class Pcm {
        int sampleRate;
        int channels;
        byte[] data;
    }

    private static Pcm decode(File file) throws IOException {
        byte[] magic = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(magic) != 4) {
                throw new IOException("File too short: " + file);
            }
        }
        if (magic[0] == 'R' && magic[1] == 'I' && magic[2] == 'F' && magic[3] == 'F') {
            return readWav(file);
        }
        boolean id3 = magic[0] == 'I' && magic[1] == 'D' && magic[2] == '3';
        boolean sync = (magic[0] & 0xFF) == 0xFF && (magic[1] & 0xE0) == 0xE0;
        if (id3 || sync) {
            return readMp3(file);
        }
        throw new UnsupportedOperationException("Unsupported input format: " + file.getName());
    }

    private static Pcm readWav(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] id = new byte[4];
            in.readFully(id); // RIFF
            readIntLE(in);
            in.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                throw new IOException("Not a WAVE file: " + file.getName());
            }
            Pcm pcm = null;
            while (true) {
                in.readFully(id);
                String chunk = new String(id, "US-ASCII");
                long size = readIntLE(in) & 0xFFFFFFFFL;
                if ("fmt ".equals(chunk)) {
                    int audioFormat = readShortLE(in);
                    pcm = new Pcm();
                    pcm.channels = readShortLE(in);
                    pcm.sampleRate = readIntLE(in);
                    in.skipBytes(6); // byte rate, block align
                    int bits = readShortLE(in);
                    if ((audioFormat != 1 && audioFormat != 0xFFFE) || bits != 16) {
                        throw new UnsupportedOperationException("Only 16-bit PCM WAV is supported");
                    }
                    in.skipBytes((int) (size - 16 + (size & 1)));
                } else if ("data".equals(chunk)) {
                    if (pcm == null) {
                        throw new IOException("WAV data before fmt: " + file.getName());
                    }
                    // A header written before the recording ended may give a wrong size: read what is there.
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    long left = size == 0 ? Long.MAX_VALUE : size;
                    int n;
                    while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                        data.write(buf, 0, n);
                        left -= n;
                    }
                    int frame = 2 * pcm.channels;
                    byte[] bytes = data.toByteArray();
                    pcm.data = bytes.length % frame == 0 ? bytes : Arrays.copyOf(bytes, bytes.length - bytes.length % frame);
                    return pcm;
                } else {
                    in.skipBytes((int) (size + (size & 1)));
                }
            }
        }
    }

    private static Pcm readMp3(File file) throws IOException {
        Bitstream bitstream = new Bitstream(new BufferedInputStream(new FileInputStream(file)));
        try {
            Decoder decoder = new Decoder();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            Pcm pcm = new Pcm();
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                pcm.sampleRate = output.getSampleFrequency();
                pcm.channels = output.getChannelCount();
                short[] samples = output.getBuffer();
                int length = output.getBufferLength();
                for (int i = 0; i < length; i++) {
                    data.write(samples[i] & 0xFF);
                    data.write((samples[i] >> 8) & 0xFF);
                }
                bitstream.closeFrame();
            }
            if (pcm.channels == 0) {
                throw new IOException("No MP3 frames in " + file.getName());
            }
            pcm.data = data.toByteArray();
            return pcm;
        } catch (javazoom.jl.decoder.JavaLayerException e) {
            throw new IOException(e);
        } finally {
            try {
                bitstream.close();
            } catch (javazoom.jl.decoder.BitstreamException ignored) {
            }
        }
    }

    private static void writeWav(Pcm pcm, OutputStream os) throws IOException {
        int blockAlign = pcm.channels * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putIntLE(header, 4, 36 + pcm.data.length);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putIntLE(header, 16, 16);
        putShortLE(header, 20, 1);
        putShortLE(header, 22, pcm.channels);
        putIntLE(header, 24, pcm.sampleRate);
        putIntLE(header, 28, pcm.sampleRate * blockAlign);
        putShortLE(header, 32, blockAlign);
        putShortLE(header, 34, 16);
        putAscii(header, 36, "data");
        putIntLE(header, 40, pcm.data.length);
        os.write(header);
        os.write(pcm.data);
    }

    /**
     * Encodes with jump3r's LAME port, wired the way its lowlevel LameEncoder does it (that class
     * itself needs javax.sound, which Android lacks).
     */
    private static void writeMp3(Pcm pcm, OutputStream os) throws IOException {
        if (pcm.channels < 1 || pcm.channels > 2) {
            throw new UnsupportedOperationException("MP3 takes 1 or 2 channels, not " + pcm.channels);
        }
        Lame lame = new Lame();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets p = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        p.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        LameGlobalFlags gfp = lame.lame_init();
        gfp.num_channels = pcm.channels;
        gfp.in_samplerate = pcm.sampleRate;
        // A stream has no place for the Xing/Info frame, and no ID3 tag is wanted.
        gfp.bWriteVbrTag = false;
        id3.id3tag_init(gfp);
        gfp.write_id3tag_automatic = false;
        if (lame.lame_init_params(gfp) < 0) {
            throw new IOException("MP3 encoder rejected " + pcm.sampleRate + " Hz, " + pcm.channels + " channels");
        }
        int chunk = 4608; // samples per channel per call
        int[] left = new int[chunk];
        int[] right = pcm.channels == 2 ? new int[chunk] : left;
        byte[] mp3 = new byte[(int) (1.25 * chunk) + 7200];
        int frames = pcm.data.length / (2 * pcm.channels);
        for (int start = 0; start < frames; start += chunk) {
            int n = Math.min(chunk, frames - start);
            for (int i = 0; i < n; i++) {
                int at = (start + i) * 2 * pcm.channels;
                left[i] = sampleAt(pcm.data, at) << 16;
                if (pcm.channels == 2) {
                    right[i] = sampleAt(pcm.data, at + 2) << 16;
                }
            }
            int len = lame.lame_encode_buffer_int(gfp, left, right, n, mp3, 0, mp3.length);
            if (len < 0) {
                throw new IOException("MP3 encoding failed: " + len);
            }
            os.write(mp3, 0, len);
        }
        int len = lame.lame_encode_flush(gfp, mp3, 0, mp3.length);
        if (len > 0) {
            os.write(mp3, 0, len);
        }
        lame.lame_close(gfp);
    }

    private static int sampleAt(byte[] data, int at) {
        return (short) ((data[at] & 0xFF) | (data[at + 1] << 8));
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShortLE(DataInputStream in) throws IOException {
        return Short.reverseBytes(in.readShort()) & 0xFFFF;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putIntLE(byte[] b, int at, int v) {
        putShortLE(b, at, v);
        putShortLE(b, at + 2, v >>> 16);
    }

    private static void putShortLE(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
