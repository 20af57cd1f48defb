/*
 * Service contract for goods items. It offers the DAO's key-based CRUD and batch writes, plus
 * creating an item from a GoodsAddParam and deleting an item by id. It also pages items by title,
 * type and put type, updates an item together with a SKU id, goods id and request id, and lists
 * items for activities by title and type.
 */
package cn.com.talrevex.creditsclub.goods.service;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;

import java.util.List;

/**
 * 商品信息表(Item)表服务接口
 *
 */
public interface ItemService {

    int deleteByPrimaryKey(Long id);

    int insert(ItemEntity record);

    int insertOrUpdate(ItemEntity record);

    int insertOrUpdateSelective(ItemEntity record);

    int insertSelective(ItemEntity record);

    ItemEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ItemEntity record);

    int updateByPrimaryKey(ItemEntity record);

    int updateBatch(List<ItemEntity> list);

    int updateBatchSelective(List<ItemEntity> list);

    int batchInsert(List<ItemEntity> list);

    Long createItem(GoodsAddParam param);

    Long delete(Long id) throws BizException;

    /**
     * Takes the same title, type and putType filters as ItemDao.listByTitleAndType, adding pageNo
     * and pageSize to page the result.
     */
    PageList<ItemEntity> pageByTitleAndType(String title, String type,Integer putType, Integer pageNo, Integer pageSize);

    Integer updateItem(ItemEntity entity, Long skuId, Long goodsId, String requestId)throws BizException;


    /**
     * Like the DAO method of the same name, it takes no putType.
     */
    List<ItemEntity> listByTitleAndType4Activity(String title, String type);
}
