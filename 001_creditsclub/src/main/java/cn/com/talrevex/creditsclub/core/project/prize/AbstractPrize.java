/*
 * Base for prizes backed by a JSON configuration object. The getters read fixed keys from
 * Prize.JsonKey out of that object, and the stock getter falls back to PrizeStockService when no
 * stock is configured. The stock service is fetched from BeanFactory in the constructor, so a
 * subclass can only be built once that factory can supply the bean. findConfigErrors validates the
 * same config, and export hands it back.
 */
package cn.com.talrevex.creditsclub.core.project.prize;

import cn.com.talrevex.creditsclub.core.playways.base.service.PrizeStockService;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.sdk.UserRequestApi;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 奖品抽象类
 */
public abstract class AbstractPrize implements Prize {
    /**
     * export returns this same object, so changes made through the exported JSON are seen by every
     * getter.
     */
    private JSONObject config;
    private Project project;
    private PrizeStockService prizeStockService;

    public AbstractPrize(Project project, JSONObject config) {
        this.config = config;
        this.project = project;
        this.prizeStockService = (PrizeStockService) BeanFactory.getBean("prizeStockService");
    }

    /**
     * 获取奖品id
     */
    @Override
    public String getId() {
        return config.getString(JsonKey.ID);
    }

    /**
     * 获取奖品名称
     */
    @Override
    public String getName() {
        return config.getString(JsonKey.NAME);
    }

    /**
     * 获取当前奖品类型
     */
    @Override
    public Integer getType() {
        return config.getInteger(JsonKey.TYPE);
    }

    /**
     * 是否能手工修改库存
     */
    @Override
    public Boolean getEditable() {
        return config.getBoolean(JsonKey.EDITABLE);
    }

    /**
     * 获取当前奖品库存，未配置时取库存服务中的总库存
     */
    @Override
    public Long getStock() {
        Long stock = config.getLong(JsonKey.STOCK);
        // A configured stock, including 0, is returned as is; only an absent key triggers the
        // total from the stock service, keyed by project id and prize id.
        if (stock == null) {
            stock = prizeStockService.getTotalStock(project.getId(), getId());
        }
        return stock;
    }

    /**
     * 获取奖品图标
     */
    @Override
    public String getIcon() {
        return config.getString(JsonKey.ICON);
    }

    /**
     * 未领取时的奖品图标
     */
    @Override
    public String getUnclaimedIcon() {
        return config.getString(JsonKey.ICON2);
    }

    /**
     * 获取链接
     */
    @Override
    public String getUrl() {
        return config.getString(JsonKey.URL);
    }

    /**
     * 获取项目配置
     */
    @Override
    public Project getProject() {
        return project;
    }

    public UserRequestApi getUserRequestApi() {
        // Looked up from BeanFactory on every call rather than kept in a field.
        return (UserRequestApi) BeanFactory.getBean("userRequestApi");
    }

    /**
     * 检查配置，返回错误信息列表
     */
    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = new ArrayList<String>();

        String id = this.getId();
        // Without an id the other messages cannot name the prize, so validation stops with that
        // single error.
        if(StringUtils.isEmpty(id)){
            errors.add("奖品ID不能为空");
            return  errors;
        }

        if(StringUtils.isBlank(this.getName())){
            errors.add(String.format("奖品[%s]：名称不能为空", id));
        }

        Integer type = this.getType();
        if(type == null){
            errors.add(String.format("奖品[%s]：类型不能为空", id));
        }else{
            // An unknown code, for example 9, maps to null and is reported as a nonexistent type.
            // Only the TALREVEX type (2) additionally requires a non-blank icon.
            PrizeTypeEnum prizeType = PrizeTypeEnum.toEnum(type);
            if(prizeType == null){
                errors.add(String.format("奖品[%s]：类型不存在", id));
            }else{
                // 根据类型判断
                if(prizeType == PrizeTypeEnum.TALREVEX && StringUtils.isBlank(this.getIcon())){
                    errors.add(String.format("奖品[%s]：图片不能为空", id));
                }
            }
        }

        return errors;
    }

    /**
     * 导出当前奖品的配置信息
     */
    @Override
    public JSONObject export(boolean pureMode) {
        // pureMode is ignored, and the live config object is returned rather than a new one.
        return config;
    }
}
