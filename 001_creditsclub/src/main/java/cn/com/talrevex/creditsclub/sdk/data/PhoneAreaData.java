package cn.com.talrevex.creditsclub.sdk.data;

/**
 * 手机号所在区域信息
 */
public class PhoneAreaData {
}
