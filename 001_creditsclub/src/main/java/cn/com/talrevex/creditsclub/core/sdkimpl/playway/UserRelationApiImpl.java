/*
 * Exposes user-relation operations to the SDK, and every read and write is scoped to the project
 * id taken from the current request context. Both add methods ask the service whether the
 * (project, user, relation user) triple already exists and return false without writing if it
 * does; otherwise they insert a new entity and return true. addRelationUser takes the owning user
 * from the request context, while addRelation accepts it as an argument. findRelations loads a
 * user's relations in the project and copies each entity into an SDK value object.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserRelationEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserRelationService;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.core.sdkimpl.UserRelationImpl;
import cn.com.talrevex.creditsclub.sdk.data.UserRelation;
import cn.com.talrevex.creditsclub.sdk.utils.UserRelationApi;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Component;

@Component("userRelationApi")
public class UserRelationApiImpl implements UserRelationApi {

    @Resource
    private UserRelationService userRelationService;

    /**
     * Each call reads the context from RequestLocal again, so this singleton bean keeps no
     * per-request values of its own.
     */
    protected ProjectRequestContext getContext(){
        return RequestLocal.getRequestContext();
    }

    @Override
    public boolean addRelationUser(String relationUserId, String extra) {
        String projectId = getContext().getProjectId();
        String userId = getContext().getUserId();
        // A duplicate triple is reported as false rather than inserted a second time.
        if(userRelationService.isExist(projectId, userId,relationUserId)){
            return false;
        }
        UserRelationEntity e = new UserRelationEntity();
        e.setProjectId(getContext().getProjectId());
        e.setUserId(getContext().getUserId());
        e.setRelationUserId(relationUserId);
        e.setExtra(extra);
        userRelationService.insert(e);
        return true;
    }

    @Override
    public boolean addRelation(String userId,String relationUserId, String extra) {
        String projectId = getContext().getProjectId();
        if(userRelationService.isExist(projectId, userId,relationUserId)){
            return false;
        }
        UserRelationEntity e = new UserRelationEntity();
        e.setProjectId(getContext().getProjectId());
        e.setUserId(userId);
        e.setRelationUserId(relationUserId);
        e.setExtra(extra);
        userRelationService.insert(e);
        return true;
    }

    @Override
    public List<UserRelation> findRelations(String userId){
        String projectId = getContext().getProjectId();
        List<UserRelationEntity> userRelationEntityList = userRelationService.findRelations(projectId,userId);
        // A null or empty result from the service becomes an immutable empty list, so callers
        // never receive null.
        if(CollectionUtils.isEmpty(userRelationEntityList)){
            return Collections.emptyList();
        }
        // Only id, project, both user ids and the two timestamps are copied; the stored extra
        // value is not among them.
        return userRelationEntityList.stream().map(userRelationEntity -> {
            UserRelationImpl userRelation = new UserRelationImpl();
            userRelation.setId(userRelationEntity.getId());
            userRelation.setProjectId(userRelationEntity.getProjectId());
            userRelation.setUserId(userRelationEntity.getUserId());
            userRelation.setRelationUserId(userRelationEntity.getRelationUserId());
            userRelation.setGmtModified(userRelationEntity.getGmtModified());
            userRelation.setGmtCreate(userRelationEntity.getGmtCreate());
            return userRelation;
        }).collect(Collectors.toList());
    }
}
