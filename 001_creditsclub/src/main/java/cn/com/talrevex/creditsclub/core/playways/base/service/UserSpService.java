package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.vo.UserSpRecordVO;

import java.util.List;
import java.util.Map;

/**
 * 用户属性操作接口
 */
public interface UserSpService {

    /**
     * 查询用户属性
     *
     * @param projectId 项目ID
     * @param userId    用户ID
     * @param spId      积分ID
     * @return 用户属性的值，如果属性不存在，则返回0
     */
    Long find(String projectId, String userId, String spId, int accType);

    /**
     * 批量查询用户属性值
     *
     * @param projectId 项目ID
     * @param userId    用户ID
     * @param spCountMap 需要查询的属性列表
     * @return 属性Id和属性值的映射
     */
    Map<String, Long> findBySpIds(String projectId, String userId, Map<String, Integer> spCountMap);

    /**
     * Takes the whole Project rather than a projectId, unlike the other lookups in this interface.
     * It returns every property for the user as a map.
     */
    Map<String, Long> findAllSp(Project project, String userId);

    /**
     * 给用户加属性
     *
     * @param projectId 项目ID
     * @param userId    用户ID
     * @param delta     需要增加的积分数量
     * @param tableIndex 分表索引
     */
    Long giveStageProperty(String projectId, String userId, String uniqId,String stageId, String spName, int delta, int tableIndex);

    /**
     * 给用户减积分
     *
     * @param projectId 项目ID
     * @param userId    用户ID
     * @param delta     需要减少的积分数量
     * @param tableIndex 分表索引
     */
    Boolean stagePropertyDecr(String projectId, String userId, String uniqId,String stageId, String spName, int delta, int tableIndex);

    /**
     * 根据类型查用户积分账户
     */
    List<UserSpRecordVO> listByUserIdAndSpId(String projectId, String userId, String type);

}
