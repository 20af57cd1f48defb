/*
 * Typed view over a generic table of rows grouped by a string group name. A caller-defined enum T
 * names the columns, and each constant maps to a preset column such as SCORE, DATA or EXT1. The
 * project id is captured once at construction from whichever thread context is present, and every
 * read and write passes that id and the group to QueryTableService. Rows travel as InnerItem
 * wrappers around QueryTableEntity: newItem and the query methods create them, and add and update
 * unwrap them again.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl;

import cn.com.talrevex.creditsclub.core.playways.base.service.QueryTableService;
import cn.com.talrevex.creditsclub.core.playways.invite.entity.QueryTableEntity;
import cn.com.talrevex.creditsclub.core.project.BackendRequestLocal;
import cn.com.talrevex.creditsclub.core.project.ProjectBackendRequestContext;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.core.project.tool.TimerLocal;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.utils.Field;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;
import cn.com.talrevex.creditsclub.sdk.utils.QueryTable;
import cn.com.talrevex.creditsclub.sdk.utils.QueryTableItem;
import cn.com.talrevex.wolf.entity.Pair;

import com.google.common.collect.HashBiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.EnumUtils;

public class QueryTableImpl<T extends Field> implements QueryTable<T> {

    private String group;

    private Class<T> fieldClass;

    /**
     * Filled in init from the enum constants; HashBiMap rejects a second constant mapped to the
     * same preset column with IllegalArgumentException.
     */
    private HashBiMap<T, Field.PresetField> mapper = HashBiMap.create();

    /**
     * Looked up from BeanFactory because instances are built with new rather than injected.
     */
    private QueryTableService queryTableService = BeanFactory.getBean(QueryTableService.class);

    /**
     * Stays null if no request, timer or backend project context is found when init runs.
     */
    private String projectId;

    public QueryTableImpl(String group, Class<T> fieldClass) {
        this.group = group;
        this.fieldClass = fieldClass;
        init();
    }

    @SuppressWarnings("unchecked")
    private void init() {
        // EnumUtils lists the constants of fieldClass in declaration order, so T must be an enum
        // implementing Field for the casts below to hold.
        List<Enum> enumList = EnumUtils.getEnumList((Class) fieldClass);
        for (Enum aEnum : enumList) {
            mapper.put((T) aEnum, ((T)aEnum).getField());
        }

        // Project id sources are tried in order: the request context first, then the timer
        // playway's project, then a backend project context; the first one present wins.
        if (RequestLocal.getRequestContext() != null && RequestLocal.getRequestContext().getProjectId() != null) {
            this.projectId = RequestLocal.getRequestContext().getProjectId();
        } else if (TimerLocal.getTimerContextPlayway() != null &&  TimerLocal.getTimerContextPlayway().getProject() != null){
            this.projectId = TimerLocal.getTimerContextPlayway().getProject().getId();
        } else if (BackendRequestLocal.getContext() != null && BackendRequestLocal.getContext() instanceof ProjectBackendRequestContext && ((ProjectBackendRequestContext) BackendRequestLocal.getContext()).getProject() != null) {
            this.projectId = ((ProjectBackendRequestContext) BackendRequestLocal.getContext()).getProject().getId();
        }
    }

    @Override
    public QueryTableItem<T> newItem() {
        return new InnerItem<T>(new QueryTableEntity());
    }

    /**
     * Non-static inner class: its constructor reads the enclosing table's group, and its own T
     * shadows the outer one.
     */
    class InnerItem<T extends Field> implements QueryTableItem<T> {

        private QueryTableEntity entity;

        public InnerItem(QueryTableEntity entity) {
            this.entity = entity;
            // Also applied to entities loaded by toItemList, so their group id is overwritten with
            // this table's group.
            entity.setGroupId(QueryTableImpl.this.group);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object get(T field) {
            // Only the mapped preset column matters: a constant whose getField() is EXT2 reads
            // getExt2(), and any preset column without a case falls through to null.
            Field.PresetField presetField = field.getField();
            switch (presetField) {
                case ID: {
                    return entity.getId();
                }
                case SCORE: {
                    return entity.getScore();
                }
                case DATA: {
                    return entity.getStringData();
                }
                case EXT1: {
                    return entity.getExt1();
                }
                case EXT2: {
                    return entity.getExt2();
                }
                case EXT3: {
                    return entity.getExt3();
                }
                case EXT4: {
                    return entity.getExt4();
                }
                case GMT_CREATE: {
                    return entity.getGmtCreate();
                }
                case GMT_MODIFIED: {
                    return entity.getGmtModified();
                }
            }
            return null;
        }

        @Override
        public void set(T field, Object value) {
            // ID has no case here, so a value given for it is ignored.
            Field.PresetField presetField = field.getField();
            switch (presetField) {
                case SCORE: {
                    // The value is parsed from its string form, so 42, 42L and "42" all store 42,
                    // while null becomes "null" and throws NumberFormatException.
                    entity.setScore(Long.valueOf(String.valueOf(value)));
                    break;
                }
                case DATA: {
                    // Objects.toString with a null default keeps null as null instead of storing
                    // the text "null".
                    entity.setStringData(Objects.toString(value, null));
                    break;
                }
                case EXT1: {
                    entity.setExt1(Objects.toString(value, null));
                    break;
                }
                case EXT2: {
                    entity.setExt2(Objects.toString(value, null));
                    break;
                }
                case EXT3: {
                    entity.setExt3(Objects.toString(value, null));
                    break;
                }
                case EXT4: {
                    entity.setExt4(Objects.toString(value, null));
                    break;
                }
                case GMT_CREATE: {
                    // Direct cast: anything other than a Date or null throws ClassCastException.
                    entity.setGmtCreate((Date) value);
                    break;
                }
                case GMT_MODIFIED: {
                    entity.setGmtModified((Date) value);
                    break;
                }
            }
        }
    }

    @Override
    public void add(QueryTableItem<T> item) {
        // Only items created by this class can be added, because any other QueryTableItem
        // implementation fails the cast. The project id is stamped here, not when the item is
        // made.
        QueryTableEntity entity = ((InnerItem) item).entity;
        entity.setProjectId(projectId);
        queryTableService.add(entity);
    }

    @Override
    public boolean update(long id, Field type, Object value) {
        // Builds a blank entity with only the one column set and hands it to updateById together
        // with the id, project and group.
        InnerItem<Field> item = new InnerItem<>(new QueryTableEntity());
        item.set(type, value);
        return queryTableService.updateById(projectId, group, id, item.entity);
    }

    @Override
    public boolean update(long id, QueryTableItem<T> item) {
        QueryTableEntity entity = ((InnerItem) item).entity;
        return queryTableService.updateById(projectId, group, id, entity);
    }

    @Override
    public boolean delete(long id) {
        return queryTableService.deleteById(projectId, group, id);
    }

    @Override
    public boolean increase(long id, long delta, long max) {
        return queryTableService.increase(projectId, group, id, delta, max);
    }

    @Override
    public List<QueryTableItem<T>> query(Field queryType, Object value) {
        // A List value is redirected to the batch query, which applies its size limit.
        if (value instanceof List) {
            return query(queryType, (List<Object>) value);
        }
        // With a null queryType the filter list stays empty, and the call is scoped only by
        // project and group.
        List<Pair<Integer,Object>> queryList = Collections.emptyList();
        if (queryType != null) {
            queryList = Collections.singletonList(Pair.from(queryType.getField().getId(), value));
        }
        // The arguments after the filter are sort field id 1, sort code 1 (the code pageQuery uses
        // for DESC), page 0 and page size Long.MAX_VALUE, which asks for one unbounded page.
        List<QueryTableEntity> result = queryTableService.query(projectId, group, queryList, 1, 1, 0, Long.MAX_VALUE);
        return toItemList(result);
    }



    @Override
    public List<QueryTableItem<T>> query(Field type1, Object value1, Field type2, Object value2) {
        // Both pairs are passed together; unlike the single-field query, neither field may be null
        // because getField() is called on each.
        List<Pair<Integer,Object>> queryList = new ArrayList<>(2);
        queryList.add(Pair.from(type1.getField().getId(), value1));
        queryList.add(Pair.from(type2.getField().getId(), value2));
        List<QueryTableEntity> result = queryTableService.query(projectId, group, queryList, 1, 1, 0, Long.MAX_VALUE);
        return toItemList(result);
    }


    @Override
    public List<QueryTableItem<T>> query(Field type, List<Object> values) {
        // Null or empty input returns an empty list without touching the service, and more than
        // 200 values throws BizRuntimeException.
        if (CollectionUtils.isEmpty(values)) {
            return Collections.emptyList();
        }
        if (values.size() > 200) {
            throw new BizRuntimeException("批量查询长度不得大于200！");
        }
        return toItemList(queryTableService.batchQuery(projectId, group, type.getField().getId(), values));
    }

    @Override
    public PageList<QueryTableItem<T>> pageQuery(Field queryType, Object value, long pageNum, long pageSize) {
        // Defaults to newest first: the lambda is a Field whose getField() returns GMT_CREATE,
        // paired with SortType.DESC.
        return pageQuery(queryType, value, () -> Field.PresetField.GMT_CREATE, QueryTable.SortType.DESC, pageNum, pageSize);
    }

    @Override
    public PageList<QueryTableItem<T>> inexplicitPageQuery(Field queryType, String value, long pageNum, long pageSize) {
        List<Pair<Integer,Object>> queryList = Collections.emptyList();
        if (queryType != null) {
            queryList = Collections.singletonList(Pair.from(queryType.getField().getId(), value));
        }
        // Counts first and skips the row query when there are no matches; the rows are then sorted
        // by the ID column with sort code 1.
        long totalCount = queryTableService.inexplicitCount(projectId, group, queryList);
        if (totalCount == 0) {
            return PageList.of(0, pageSize, Collections.emptyList());
        } else {
            List<QueryTableEntity> result = queryTableService.inexplicitQuery(projectId, group, queryList, Field.PresetField.ID.getId(), 1, pageNum, pageSize);
            return PageList.of(totalCount, pageSize, toItemList(result));
        }
    }

    @Override
    public PageList<QueryTableItem<T>> pageQuery(Field queryType, Object value, Field sortField, SortType sortType, long pageNum, long pageSize) {
        List<Pair<Integer,Object>> queryList = Collections.emptyList();
        if (queryType != null) {
            queryList = Collections.singletonList(Pair.from(queryType.getField().getId(), value));
        }
        // A zero count returns an empty page reporting a total of 0, without running the row
        // query.
        long totalCount = queryTableService.count(projectId, group, queryList);
        if (totalCount == 0) {
            return PageList.of(0, pageSize, Collections.emptyList());
        } else {
            // DESC maps to sort code 1 and any other sort type, null included, maps to 2. For
            // example, SortType.DESC on GMT_CREATE passes GMT_CREATE's id and 1.
            List<QueryTableEntity> result = queryTableService.query(projectId, group, queryList, sortField.getField().getId(), sortType == QueryTable.SortType.DESC ? 1 : 2, pageNum, pageSize);
            return PageList.of(totalCount, pageSize, toItemList(result));
        }
    }

    @SuppressWarnings("unchecked")
    private List<QueryTableItem<T>> toItemList(List<QueryTableEntity> entities) {
        List<QueryTableItem<T>> list = new ArrayList<>(entities.size());
        for (QueryTableEntity entity : entities) {
            list.add(new InnerItem<T>(entity));
        }
        return list;
    }
}
