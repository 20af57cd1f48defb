/*
 * MyBatis mapper that loads the tag list with no filter arguments.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.TagEntity;

import java.util.List;

public interface TagDao {

    List<TagEntity> findList();
}
