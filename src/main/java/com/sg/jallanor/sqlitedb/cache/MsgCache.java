/*
 * Stores translated messages in one table through DataBaseUtils, converting between
 * TranslateMsgModel and MsgEntity field by field. saveMsg inserts, getMsgList reads everything
 * back, deleteAll clears the table, and updatePathById changes the path of one stored message.
 * Every method catches DbException itself.
 */
package com.sg.jallanor.sqlitedb.cache;

import com.sg.jallanor.model.TranslateMsgModel;
import com.sg.jallanor.sqlitedb.cache.entity.MsgEntity;
import com.sg.jallanor.sqlitedb.db.DataBaseUtils;
import com.sg.jallanor.sqlitedb.db.exception.DbException;
import com.sg.jallanor.sqlitedb.db.sqlite.Selector;
import com.sg.pririlio.utils.ThrowableUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgCache {

    private DataBaseUtils dbUtils;

    /**
     * A DbException while checking or creating the table is handed to ThrowableUtils and the cache
     * is still built.
     */
    public MsgCache(DataBaseUtils dbUtils) {
        this.dbUtils = dbUtils;
        try {
            if (!dbUtils.tableIsExist(MsgEntity.class)) {
                dbUtils.createTableIfNotExist(MsgEntity.class);
            }
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

    /**
     * The model id is stored as msgId; text, translation, laterality and path are copied
     * unchanged.
     */
    private MsgEntity getEntity(TranslateMsgModel model) {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgId(model.getId());
        msgEntity.setMsg(model.getMsg());
        msgEntity.setTranslatedMsg(model.getTranslatedMsg());
        msgEntity.setLaterality(model.isLaterality());
        msgEntity.setPath(model.getPath());
        return msgEntity;
    }

    private TranslateMsgModel getModel(MsgEntity entity) {
        TranslateMsgModel translateMsgModel = new TranslateMsgModel();
        translateMsgModel.setId(entity.getMsgId());
        translateMsgModel.setMsg(entity.getMsg());
        translateMsgModel.setTranslatedMsg(entity.getTranslatedMsg());
        translateMsgModel.setLaterality(entity.isLaterality());
        translateMsgModel.setPath(entity.getPath());
        return translateMsgModel;
    }

    /**
     * No lookup comes first, unlike LanguageCache.save, so saving the same message twice makes two
     * save calls.
     */
    public void saveMsg(TranslateMsgModel msgModel) {
        try {
            MsgEntity msgEntity = getEntity(msgModel);
            dbUtils.save(msgEntity);
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

    /**
     * No ordering is requested, so rows come in whatever order the database returns them; a
     * DbException gives an empty list and is not passed to ThrowableUtils.
     */
    public List<TranslateMsgModel> getMsgList() {
        try {
            List<TranslateMsgModel> list = new ArrayList<>();
            List<MsgEntity> msgEntityList = dbUtils.findAll(MsgEntity.class);
            for (MsgEntity msgEntity : msgEntityList) {
                list.add(getModel(msgEntity));
            }
            return list;
        } catch (DbException e) {
            return new ArrayList<>();
        }
    }

    public void deleteAll() {
        try {
            dbUtils.deleteAll(MsgEntity.class);
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

    /**
     * Only the first row whose f_msg_id equals msgId is changed, and only its path; when no row
     * matches, nothing is inserted.
     */
    public void updatePathById(String msgId, String path) {
        try {
            MsgEntity firstMsg = dbUtils.findFirst(Selector.from(MsgEntity.class).where("f_msg_id", "=", msgId));
            if (firstMsg == null) {
                return;
            }
            firstMsg.setPath(path);
            dbUtils.saveOrUpdate(firstMsg);
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

}
