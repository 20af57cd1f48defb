/*
 * Forwards each access-log extra key/value pair to AccessLog.putExPair unchanged, exposing it
 * through the LoggerService interface.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.project.tool.AccessLog;
import cn.com.talrevex.creditsclub.sdk.LoggerService;

import org.springframework.stereotype.Service;

@Service("loggerService")
public class LoggerServiceImpl implements LoggerService {

    @Override
    public void putAccessLogExPair(String key, String value) {
        AccessLog.putExPair(key, value);
    }

}
