/*
 * Stores language entries in one table through DataBaseUtils. save looks a language up by its
 * language id and evicts one row when the table is full, then inserts. getList, getByLanguageId,
 * getOldest and getSize read the table, and deleteById removes a row. Every method catches
 * DbException itself, so none passes it to its caller.
 */
package com.sg.jallanor.sqlitedb.cache;

import com.sg.jallanor.model.TranslateLanguageModel;
import com.sg.jallanor.sqlitedb.cache.entity.LanguageEntity;
import com.sg.jallanor.sqlitedb.db.DataBaseUtils;
import com.sg.jallanor.sqlitedb.db.exception.DbException;
import com.sg.jallanor.sqlitedb.db.sqlite.Selector;
import com.sg.jallanor.sqlitedb.db.sqlite.WhereBuilder;
import com.sg.pririlio.utils.ThrowableUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageCache {

    private DataBaseUtils dbUtils;

    /**
     * A DbException while checking or creating the table is handed to ThrowableUtils and the cache
     * is still built.
     */
    public LanguageCache(DataBaseUtils dbUtils) {
        this.dbUtils = dbUtils;
        try {
            if (!dbUtils.tableIsExist(LanguageEntity.class)) {
                dbUtils.createTableIfNotExist(LanguageEntity.class);
            }
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

    /**
     * model.id goes to languageId; the entity's own id from BaseEntity is not set here.
     */
    private LanguageEntity getEntity(TranslateLanguageModel model) {
        LanguageEntity entity = new LanguageEntity();
        entity.setLanguageId(model.id);
        entity.setName(model.name);
        entity.setIcon(model.icon);
        entity.setOtherName(model.otherName);
        entity.setLetter(model.letter);
        entity.setSortName(model.sortName);
        return entity;
    }

    private TranslateLanguageModel getModel(LanguageEntity entity) {
        return new TranslateLanguageModel(entity.getLanguageId(), entity.getName(), entity.getOtherName(), entity.getIcon(), entity.getLetter(), entity.getSortName());
    }

    /**
     * Stores a language only if its language id is not already saved. When 3 or more rows exist,
     * the row chosen by getOldest is deleted first, so at most 3 are kept.
     */
    public void save(TranslateLanguageModel model) {
        try {
            if (getByLanguageId(model.id) == null) {
                // Example: with three languages stored, saving a fourth new one deletes the
                // getOldest row and then inserts, leaving three; re-saving a stored language
                // changes nothing, not even its position.
                if (getSize() >= 3) {
                    // Orders by id ascending, so this returns the row with the lowest id (the oldest).
                    LanguageEntity languageEntity = getOldest();
                    deleteById(languageEntity.getId());
                }
                LanguageEntity entity = getEntity(model);
                dbUtils.save(entity);
            }
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

    /**
     * Each row is converted by getModel; a DbException yields an empty list, the same result as an
     * empty table.
     */
    public List<TranslateLanguageModel> getList() {
        try {
            // orderBy("id", true) uses the same flag as getOldest's false, so the two sort in
            // opposite directions.
            List<LanguageEntity> list = dbUtils.findAll(Selector.from(LanguageEntity.class).orderBy("id", true));
            List<TranslateLanguageModel> languageModels = new ArrayList<>();
            for (LanguageEntity entity : list) {
                languageModels.add(getModel(entity));
            }
            return languageModels;
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
        return new ArrayList<>();
    }

    /**
     * Also returns null on DbException, which save then treats as a language not yet stored.
     */
    public LanguageEntity getByLanguageId(int languageId) {
        try {
            return dbUtils.findFirst(Selector.from(LanguageEntity.class).where("language_id", "=", languageId));
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
            return null;
        }
    }

    public LanguageEntity getOldest() {
        try {
            return dbUtils.findFirst(Selector.from(LanguageEntity.class).orderBy("id", false));
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
            return null;
        }
    }

    /**
     * Counts by loading every row and taking the list size; on DbException it returns 0, so save
     * then skips eviction.
     */
    public int getSize() {
        int size = 0;
        try {
            List<LanguageEntity> list = dbUtils.findAll(LanguageEntity.class);
            size = list.size();
        } catch (DbException e) {
            return size;
        }
        return size;
    }

    /**
     * Matches the entity id column, not language_id, so it needs getId() of a LanguageEntity
     * rather than a language id.
     */
    public void deleteById(int id) {
        try {
            dbUtils.delete(LanguageEntity.class, WhereBuilder.b("id", "=", id));
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

}
