/*
 * Stores one translation message as a row through DataBaseUtils; its fields match
 * TranslateMsgModel's, with the message's own id held in msgId.
 */
package com.sg.jallanor.sqlitedb.cache.entity;

import com.sg.jallanor.sqlitedb.BaseEntity;
import com.sg.jallanor.sqlitedb.db.annotation.Column;

/**
 * 同声翻译的一条消息（MsgCache）
 */
public class MsgEntity extends BaseEntity {

    /**
     * Column f_msg_id holds the message's own id, apart from the generated row id.
     */
    @Column(column = "f_msg_id")
    private String msgId;
    private String msg;
    private String translatedMsg;
    /**
     * Written as 1 or 0 and read back as true for any nonzero value.
     */
    private boolean laterality;
    private String path;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public void setPath(String path) {
        this.path = path;
    }
}
