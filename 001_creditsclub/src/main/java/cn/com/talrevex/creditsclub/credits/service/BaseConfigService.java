package cn.com.talrevex.creditsclub.credits.service;

import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;

/**
 * 基础信息配置加载服务， 隐藏了所有内部的逻辑.
 *
 *
 */
public interface BaseConfigService {

    /**
     * 获取基础配置信息.
     */
    AppBaseConfigEntity getBaseConfig();

}
