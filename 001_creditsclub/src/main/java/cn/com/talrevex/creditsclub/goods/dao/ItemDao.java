/*
 * Declares MyBatis access to the goods item table. It offers key-based CRUD, insert-or-update and
 * batch writes, searches by title and type, and a bulk fetch by a list of item ids.
 */
package cn.com.talrevex.creditsclub.goods.dao;

import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 商品信息表(Item)表数据库访问层
 *
 */
public interface ItemDao {

    int deleteByPrimaryKey(Long id);

    int insert(ItemEntity record);

    int insertOrUpdate(ItemEntity record);

    int insertOrUpdateSelective(ItemEntity record);

    int insertSelective(ItemEntity record);

    ItemEntity selectByPrimaryKey(@Param("id") Long id);

    int updateByPrimaryKeySelective(ItemEntity record);

    int updateByPrimaryKey(ItemEntity record);

    int updateBatch(List<ItemEntity> list);

    int updateBatchSelective(List<ItemEntity> list);

    int batchInsert(@Param("list") List<ItemEntity> list);

    /**
     * 根据商品名称和类型查询可用的商品
     * @param itemTitle
     * @param goodsType
     * @return
     */
    List<ItemEntity> listByTitleAndType(@Param("title") String itemTitle, @Param("type") String goodsType,@Param("putType") Integer putType);

    /**
     * 批量查询商品
     * @param itemIds
     * @return
     */
    List<ItemEntity> listByIds(@Param("itemIds") List<Long> itemIds);

    /**
     * Has the same title and type arguments as listByTitleAndType but passes no putType, so its
     * statement gets no put-type filter.
     */
    List<ItemEntity> listByTitleAndType4Activity(@Param("title") String itemTitle, @Param("type") String goodsType);
}
