/*
 * MyBatis mapper for administrative division rows: fetching top-level divisions, one division or
 * several by code, or the children one level below a code, and inserting a row.
 */
package cn.com.talrevex.creditsclub.consumer.dao;

import cn.com.talrevex.creditsclub.consumer.entity.AdministrativeDivisionEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AdministrativeDivisionDao {

    Long insert(AdministrativeDivisionEntity en);

    List<AdministrativeDivisionEntity> getProvince();

    AdministrativeDivisionEntity getByAdCode(@Param("adCode") String adCode);

    /**
     * The Java parameter parentCode is bound under the name adCode; AddressServiceImpl passes a
     * truncated code here with the level below the parent's.
     */
    List<AdministrativeDivisionEntity> getChildrenByParentCode(@Param("adCode") String parentCode, @Param("adLevel") int adLevel);

    List<AdministrativeDivisionEntity> getByAdcodes(@Param("codes") List<String> codes);
}
