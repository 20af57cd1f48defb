package cn.com.talrevex.creditsclub.core.vo;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserSpRecordEntity;
import cn.com.talrevex.creditsclub.sdk.data.UserSpRecord;

/**
 * 用户道具变动记录
 */
public class UserSpRecordVO extends UserSpRecordEntity implements UserSpRecord {
}
