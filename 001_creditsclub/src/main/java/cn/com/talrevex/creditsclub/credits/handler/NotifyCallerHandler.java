package cn.com.talrevex.creditsclub.credits.handler;

import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.credits.param.ThirdCallbackResp;

/**
 *
 * 当积分账户变动的时候业务方之间的接处理接口
 *
 */
public interface NotifyCallerHandler {

    /**
     * 当前子类的业务类型
     * @return
     */
    SourceBizTypeEnum getType();


    /**
     * 当前子类处理的动作，加 or 减
     */
    String getAction();

    /**
     * 处理回调
     * @param msg
     */
    void handle(ThirdCallbackResp msg);
}
