/*
 * Loads the single app base-config row through the DAO and swaps its stored app secret for the
 * Blowfish-decrypted value, using the consumer config's secret key, before returning it.
 */
package cn.com.talrevex.creditsclub.credits.service.impl;

import cn.com.talrevex.creditsclub.consumer.config.ConsumerConfig;
import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.wolf.utils.BlowfishUtils;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseConfigServiceImpl implements BaseConfigService {
    @Autowired
    private AppBaseConfigDao baseConfigDao;
    @Resource
    private ConsumerConfig consumerConfig;

    @Override
    public AppBaseConfigEntity getBaseConfig() {
        AppBaseConfigEntity baseConfig = baseConfigDao.getOne();
        // The decrypted secret is written back into the same entity object the DAO returned, so
        // callers get the plain secret on that object.
        String realSecret = BlowfishUtils.decryptBlowfish(baseConfig.getAppSecret(), consumerConfig.getSecretKey());
        baseConfig.setAppSecret(realSecret);
        return baseConfig;
    }
}
