package cn.com.talrevex.creditsclub.sdk;

/**
 * 提供一些与延时调用流程无关的服务
 */
public interface Api {

}
