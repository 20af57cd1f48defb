/*
 * Wraps QueryTableDao for rows scoped by project id and group. It converts page numbers to row
 * offsets and DAO row counts to booleans. Filters arrive as pairs of an integer code and a value
 * and are passed through untouched.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.QueryTableDao;
import cn.com.talrevex.creditsclub.core.playways.base.service.QueryTableService;
import cn.com.talrevex.creditsclub.core.playways.invite.entity.QueryTableEntity;
import cn.com.talrevex.wolf.entity.Pair;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class QueryTableServiceImpl implements QueryTableService{

	@Autowired
	private QueryTableDao queryTableDao;
	
	@Override
	public void add(QueryTableEntity entity) {
		queryTableDao.insert(entity);
	}

	@Override
	public boolean updateById(String projectId,String group, long id, QueryTableEntity entity) {
		// The update counts as success when at least one row changed.
		return queryTableDao.updateById(id, entity, projectId,group) > 0;
	}

	@Override
	public boolean deleteById(String projectId, String group, long id) {
		// The delete counts as success only when exactly one row was removed, so zero rows, or
		// several, return false.
		return queryTableDao.deleteById(id, projectId,group) == 1;
	}

	@Override
	public boolean increase(String projectId, String group, long id, long delta, long max) {
		// The DAO receives max minus delta rather than max: with max 100 and delta 5 it gets 95.
		// The call succeeds when any row was updated.
		return queryTableDao.increase(projectId, group, id, delta, max - delta) > 0;
	}

	@Override
	public List<QueryTableEntity> query(String projectId, String group, List<Pair<Integer, Object>> queryList,
			int sortField, int sortType, long pageNum, long pageSize) {
		// Pages are zero-based: pageNum 0 with pageSize 20 gives offset 0, and pageNum 2 gives
		// offset 40.
		long offset = pageNum * pageSize;
		return queryTableDao.query(queryList, sortField, sortType, projectId, group, offset, pageSize);
	}
	
	@Override
	public List<QueryTableEntity> batchQuery(String projectId, String group, int type, List<Object> values) {
		return queryTableDao.batchQuery(type, values, projectId, group);
	}

	@Override
	public long count(String projectId, String group, List<Pair<Integer, Object>> queryList) {
		return queryTableDao.count(queryList, projectId, group);
	}

	@Override
	public List<QueryTableEntity> inexplicitQuery(String projectId, String group, List<Pair<Integer, Object>> queryList,
			int sortField, int sortType, long pageNum, long pageSize) {
		// This uses the same zero-based offset rule as query and differs only in the DAO method it
		// calls.
		long offset = pageNum * pageSize;
		return queryTableDao.inexplicitQuery(queryList, sortField, sortType, projectId, group, offset, pageSize);
	}

	@Override
	public long inexplicitCount(String projectId, String group, List<Pair<Integer, Object>> queryList) {
		return queryTableDao.inexplicitCount(queryList, projectId, group);
	}

}
