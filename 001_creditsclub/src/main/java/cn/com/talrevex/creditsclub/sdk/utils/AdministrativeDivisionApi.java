/*
 * Declares lookups of AdministrativeDivisionData by code, for the region split and for the
 * children of a parent adcode, plus findAdcode, which resolves a name list ordered province, city,
 * district to one code.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.data.AdministrativeDivisionData;

import java.util.List;

/**
 * Obtained through TalrevexApi.getAdministrativeDivisionService; only findAdcode returns a single
 * String rather than a list.
 */
public interface AdministrativeDivisionApi {
    /**
     * 根据编码查询地址
     * @param code
     * @return
     */
    List<AdministrativeDivisionData> findAdministrativeDivisionByCode(String code);

    /**
     * 查询区域划分
     */
    List<AdministrativeDivisionData> findRegionDivision();

    /**
     * 根据查询上级编码获取下一级分类
     * @param parentAdcode
     * @return
     */
    List<AdministrativeDivisionData> findAdministrativeDivisionByParentAdCode(String parentAdcode);

    /**
     * 根据程序名称层级顺序（0-province、1-city、2-district）获取该区域的code
     * @param names
     * @return
     */
    String findAdcode(List<String> names);
}
