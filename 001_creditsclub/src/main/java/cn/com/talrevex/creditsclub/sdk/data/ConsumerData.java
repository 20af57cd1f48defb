package cn.com.talrevex.creditsclub.sdk.data;

/**
 * 用户信息
 */
public class ConsumerData {
}
