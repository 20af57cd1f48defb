/*
 * Spring bean named assistService that wraps the two assist mappers. Items are created and looked
 * up through AssistItemDao, and assisting an item inserts a new record through AssistRecordDao.
 * Every method is one mapper call with no checks of its own, so null or unknown arguments reach
 * the mapped SQL unchanged. The creating methods return the id held by the entity after insert,
 * which depends on the insert mapping writing the generated key back.
 */
package cn.com.talrevex.creditsclub.core.playways.assist.service;

import cn.com.talrevex.creditsclub.core.playways.assist.dao.AssistItemDao;
import cn.com.talrevex.creditsclub.core.playways.assist.dao.AssistRecordDao;
import cn.com.talrevex.creditsclub.core.playways.assist.entity.AssistItemEntity;
import cn.com.talrevex.creditsclub.core.playways.assist.entity.AssistRecordEntity;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 助力服务
 *
 */
@Component("assistService")
public class AssistService {

	@Resource
	private AssistItemDao assistItemDao;

	@Resource
	private AssistRecordDao assistRecordDao;


	/**
	 * Returns e.getId() rather than the Long from insert, so the result is null unless the mapping
	 * sets the key on e.
	 */
	public Long createAssistItem(AssistItemEntity e) {
		assistItemDao.insert(e);
		return e.getId();
	}

	public AssistItemEntity findAssistItem(String projectId, String playwayId, Long id) {
		return assistItemDao.find(projectId, playwayId, id);
	}

	/**
	 * Sets only project, playway, item and assisting user on the record. It does not check that
	 * the item exists or is enabled, or that this user has assisted before.
	 */
	public Long doAssist(String projectId, String playwayId, String assistUserId, Long assistItemId){
		AssistRecordEntity e = new AssistRecordEntity();
		e.setProjectId(projectId);
		e.setPlaywayId(playwayId);
		e.setAssistItemId(assistItemId);
		e.setAssistUserId(assistUserId);
		assistRecordDao.insert(e);
		return e.getId();
	}

	/**
	 * Same as the four-argument doAssist, but also stores extra on the record.
	 */
	public Long doAssist(String projectId, String playwayId, String assistUserId, Long assistItemId,String extra){
		AssistRecordEntity assistRecordEntity = new AssistRecordEntity();
		assistRecordEntity.setProjectId(projectId);
		assistRecordEntity.setPlaywayId(playwayId);
		assistRecordEntity.setAssistItemId(assistItemId);
		assistRecordEntity.setAssistUserId(assistUserId);
		assistRecordEntity.setExtra(extra);
		assistRecordDao.insert(assistRecordEntity);
		return assistRecordEntity.getId();
	}

	public AssistItemEntity findByUserAndItem(String projectId, String playwayId, String creatorId, String item) {
		return assistItemDao.findByUserAndItem(projectId, playwayId, creatorId, item);
	}

	/**
	 * Comparing with 1 means both zero affected rows (no match) and more than one affected row
	 * return false.
	 */
	public boolean updateAssistItemStatus(String projectId, String playwayId, Long assistItemId, boolean enable) {
		int ret = assistItemDao.updateAssistItemStatus(projectId, playwayId, assistItemId, enable);
		return ret == 1;
	}

	public List<AssistItemEntity> findAssistItemByCreator(String projectId, String playwayId, String creatorId) {
		return assistItemDao.findByUser(projectId, playwayId, creatorId);
	}

	/**
	 * start comes from the caller; the service does not default it.
	 */
	public List<AssistRecordEntity> findAssistRecordByAssistUser(String projectId, String playwayId, String assistUserId, Date start){
		return assistRecordDao.findAssistRecordByAssistUser(projectId, playwayId, assistUserId, start);
	}

	public int countAssistRecordByAssistUser(String projectId, String playwayId, String assistUserId, Date start){
		return assistRecordDao.countAssistRecordByAssistUser(projectId, playwayId, assistUserId, start);
	}

	/**
	 * An empty or null userIds list is passed straight to the mapper.
	 */
	public List<AssistItemEntity> findAssistItemByCreators(String projectId, String playwayId, List<String> userIds) {
		return assistItemDao.findByUsers(projectId, playwayId, userIds);
	}

	/**
	 * Delegates unchanged; paging rules for topId and moreCount are set in the mapped SQL.
	 */
	public List<AssistItemEntity> findMore(String projectId, String playwayId, Long topId, int moreCount) {
		return assistItemDao.findMore(projectId, playwayId, topId, moreCount);
	}

	public List<AssistRecordEntity> findAssistRecordByItemId(String projectId, String playwayId, Long assistItemId, Date start) {
		return assistRecordDao.findAssistRecordByItemId(projectId, playwayId, assistItemId, start);
	}

	/**
	 * Returns the same count findAssistRecordByItemId would list with the same arguments, as both
	 * go to the record mapper.
	 */
	public int countAssistRecordByItemId(String projectId, String playwayId, Long assistItemId, Date start) {
		return assistRecordDao.countAssistRecordByItemId(projectId, playwayId, assistItemId, start);
	}
}
