/*
 * Holds one translation message: its id, source text, translation, speaker side flag and
 * synthesised audio path.
 */
package com.sg.jallanor.model;

/**
 * 同声翻译的一条消息
 */
public class TranslateMsgModel {

    /**
     * The id also names the synthesised file, <id>.wav, and keys the path update in the message
     * cache.
     */
    private String id;
    private String msg;
    private String translatedMsg;
    /**
     * true 右侧（第二个说话人）
     */
    private boolean laterality;
    /**
     * 合成语音文件路径
     */
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTranslatedMsg() {
        return translatedMsg;
    }

    public void setTranslatedMsg(String translatedMsg) {
        this.translatedMsg = translatedMsg;
    }

    public boolean isLaterality() {
        return laterality;
    }

    public void setLaterality(boolean laterality) {
        this.laterality = laterality;
    }

    public String getPath() {
        return path;
    }

    /**
     * SynthesizerUtils sets this once the WAV file has been written.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
