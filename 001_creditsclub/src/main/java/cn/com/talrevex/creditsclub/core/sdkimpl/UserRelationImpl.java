package cn.com.talrevex.creditsclub.core.sdkimpl;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserRelationEntity;
import cn.com.talrevex.creditsclub.sdk.data.UserRelation;

/**
 * 用户关系(SDK视图)
 */
public class UserRelationImpl extends UserRelationEntity implements UserRelation {
}
