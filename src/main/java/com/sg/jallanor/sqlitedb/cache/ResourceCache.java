/*
 * Stores resource records in one table through DataBaseUtils and converts them to and from
 * ResourceModel. Rows are found by f_resource_id or f_task_id. The update methods load the first
 * match, change one field and write it back with saveOrUpdate, and do nothing when no row matches.
 * Every method catches DbException itself, returning an empty list or null where a value is due.
 */
package com.sg.jallanor.sqlitedb.cache;

import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.sqlitedb.cache.entity.ResourceEntity;
import com.sg.jallanor.sqlitedb.db.DataBaseUtils;
import com.sg.jallanor.sqlitedb.db.exception.DbException;
import com.sg.jallanor.sqlitedb.db.sqlite.Selector;
import com.sg.jallanor.sqlitedb.db.sqlite.WhereBuilder;
import com.sg.pririlio.utils.ThrowableUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceCache {

    private DataBaseUtils dbUtils;

    /**
     * A DbException while checking or creating the table is handed to ThrowableUtils and the cache
     * is still built.
     */
    public ResourceCache(DataBaseUtils dbUtils) {
        this.dbUtils = dbUtils;
        try {
            if (!dbUtils.tableIsExist(ResourceEntity.class)) {
                dbUtils.createTableIfNotExist(ResourceEntity.class);
            }
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

    /**
     * Two fields change names here: entity content becomes the model's identifyingCopy, and entity
     * translatedContent becomes the model's content.
     */
    private ResourceModel getModel(ResourceEntity resourceEntity) {
        ResourceModel model = new ResourceModel();
        model.setResourceId(resourceEntity.getResourceId());
        model.setName(resourceEntity.getName());
        model.setCreatedTime(resourceEntity.getCreatedTime());
        model.setDuration(resourceEntity.getDuration());
        model.setSize(resourceEntity.getSize());
        model.setIdentifyingCopy(resourceEntity.getContent());
        model.setStatus(resourceEntity.getStatus());
        model.setPath(resourceEntity.getPath());
        model.setTaskId(resourceEntity.getTaskId());
        model.setContent(resourceEntity.getTranslatedContent());
        return model;
    }

    /**
     * Exact inverse of getModel, so a model round-trips with identifyingCopy and content kept
     * apart.
     */
    private ResourceEntity getEntity(ResourceModel model) {
        ResourceEntity entity = new ResourceEntity();
        entity.setResourceId(model.getResourceId());
        entity.setName(model.getName());
        entity.setCreatedTime(model.getCreatedTime());
        entity.setDuration(model.getDuration());
        entity.setSize(model.getSize());
        entity.setStatus(model.getStatus());
        entity.setContent(model.getIdentifyingCopy());
        entity.setPath(model.getPath());
        entity.setTaskId(model.getTaskId());
        entity.setTranslatedContent(model.getContent());
        return entity;
    }

    /**
     * Inserts without first looking for a row with the same resource id.
     */
    public void save(ResourceModel model) {
        try {
            ResourceEntity entity = getEntity(model);
            dbUtils.save(entity);
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

    /**
     * No ordering is requested; on DbException the still-empty list is returned.
     */
    public List<ResourceModel> getResources() {
        List<ResourceModel> list = new ArrayList<>();
        try {
            List<ResourceEntity> resources = dbUtils.findAll(Selector.from(ResourceEntity.class));
            for (ResourceEntity resource : resources) {
                list.add(getModel(resource));
            }
        } catch (DbException e) {
            return list;
        }
        return list;
    }

    /**
     * fieldName goes to orderBy unchanged and the boolean is forwarded as orderBy's flag; on
     * DbException the empty list is returned.
     */
    public List<ResourceModel> getResourcesBySort(String fieldName, boolean descending) {
        List<ResourceModel> list = new ArrayList<>();
        try {
            List<ResourceEntity> resources = dbUtils.findAll(Selector.from(ResourceEntity.class).orderBy(fieldName, descending));
            for (ResourceEntity resource : resources) {
                list.add(getModel(resource));
            }
        } catch (DbException e) {
            return list;
        }
        return list;
    }

    /**
     * Issues one delete per model, matched on f_resource_id. The catch sits inside the loop, so a
     * failure on one item does not stop the rest, and an empty list deletes nothing.
     */
    public void deleteResources(List<ResourceModel> list) {
        for (ResourceModel model : list) {
            try {
                dbUtils.delete(ResourceEntity.class, WhereBuilder.b("f_resource_id", "=", model.getResourceId()));
            } catch (DbException e) {
                ThrowableUtils.getFullStackTrace(e);
            }
        }
    }

    /**
     * Only the first row with this resource id is changed, and only its task id.
     */
    public void updateTaskIdById(String resourceId, String taskId) {
        try {
            ResourceEntity firstResource = dbUtils.findFirst(Selector.from(ResourceEntity.class).where("f_resource_id", "=", resourceId));
            if (firstResource == null) {
                return;
            }
            firstResource.setTaskId(taskId);
            dbUtils.saveOrUpdate(firstResource);
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

    /**
     * Writes entity content, which getModel exposes as identifyingCopy; for example,
     * updateByTaskId(t, "a") then updateTranslatesByTaskId(t, "b") gives a model with
     * identifyingCopy "a" and content "b".
     */
    public void updateByTaskId(String taskId, String content) {
        try {
            ResourceEntity firstResource = dbUtils.findFirst(Selector.from(ResourceEntity.class).where("f_task_id", "=", taskId));
            if (firstResource == null) {
                return;
            }
            firstResource.setContent(content);
            dbUtils.saveOrUpdate(firstResource);
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

    /**
     * Writes translatedContent, read back as the model's content; only the first row with this
     * task id is updated.
     */
    public void updateTranslatesByTaskId(String taskId, String content) {
        try {
            ResourceEntity resourceEntity = dbUtils.findFirst(Selector.from(ResourceEntity.class).where("f_task_id", "=", taskId));
            if (resourceEntity == null) {
                return;
            }
            resourceEntity.setTranslatedContent(content);
            dbUtils.saveOrUpdate(resourceEntity);
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
        }
    }

    /**
     * Returns null both when no row matches and on DbException, so callers cannot tell the two
     * apart.
     */
    public ResourceModel getResourceById(String resourceId) {
        try {
            ResourceEntity firstResource = dbUtils.findFirst(Selector.from(ResourceEntity.class).where("f_resource_id", "=", resourceId));
            if (firstResource == null) {
                return null;
            }else {
                return getModel(firstResource);
            }
        } catch (DbException e) {
            ThrowableUtils.getFullStackTrace(e);
            return null;
        }
    }



}
