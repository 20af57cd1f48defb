package cn.com.talrevex.creditsclub.sdk.data;

/**
 * 行政区划信息
 */
public class AdministrativeDivisionData {
}
