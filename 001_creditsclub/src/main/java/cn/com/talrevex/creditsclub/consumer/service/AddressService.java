/*
 * Contract for browsing the administrative division hierarchy, resolving a nine-character division
 * code into its divisions, and reading or saving consumer addresses with codes turned into names.
 */
package cn.com.talrevex.creditsclub.consumer.service;

import cn.com.talrevex.creditsclub.consumer.dto.UserAddressDto;
import cn.com.talrevex.creditsclub.consumer.entity.AdministrativeDivisionEntity;

import java.util.List;

public interface AddressService {

    List<AdministrativeDivisionEntity> getChildrenByParentCode(String parentCode);

    UserAddressDto getUserAddress(Long userId);

    List<UserAddressDto> listByUserIds(List<Long> userIds);

    long saveAddr(String addrId, Long cId, String userName, String addrCode, String addrDetail, String addrPhone, Integer isDefaultAddr);

    List<AdministrativeDivisionEntity> getInfoByNineCode(String adCode);
}
