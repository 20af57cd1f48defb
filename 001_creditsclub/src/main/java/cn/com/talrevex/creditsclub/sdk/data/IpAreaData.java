package cn.com.talrevex.creditsclub.sdk.data;

/**
 * Ip地址的所属地信息
 */
public class IpAreaData {
}
