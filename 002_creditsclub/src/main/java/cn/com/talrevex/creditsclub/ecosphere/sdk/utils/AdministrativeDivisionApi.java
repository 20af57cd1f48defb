package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.data.AdministrativeDivisionData;

import java.util.List;

/**
 * 行政区域
 */
public interface AdministrativeDivisionApi {
    /**
     * 通过行政区划代码获取下级单位详情
     *
     * @param code 行政区域代码
     * @return 下级单位详情
     */
    List<AdministrativeDivisionData> findAdministrativeDivisionByCode(String code);


    /**
     * 完整省市信息
     *
     * @return 省市信息
     */
    List<AdministrativeDivisionData> findRegionDivision();


    /**
     * 通过parentCode获取下一级行政区划
     *
     * @param parentCode 父级code
     * @return 下级区域
     */
    List<AdministrativeDivisionData> findAdministrativeDivisionByParentAdCode(String parentCode);

    /**
     * 获得地区code
     *
     * @param list 省市集合
     * @return adcode
     */
    String findAdcode(List<String> list);
}
