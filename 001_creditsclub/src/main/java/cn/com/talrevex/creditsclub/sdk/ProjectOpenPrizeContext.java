package cn.com.talrevex.creditsclub.sdk;

/**
 * 开奖脚本请求上下文信息
 *
 */
public interface ProjectOpenPrizeContext extends ProjectContext {

}
