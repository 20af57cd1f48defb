/*
 * Contract for a prize inside a project: identity, type and display data, stock, and two ways to
 * execute the prize. One form of execute is tied to a user request context; the other is run from
 * a timer with only a record id and owner id. JsonKey holds the field names used to read a prize
 * from its JSON configuration, as AbstractPrize does.
 */
package cn.com.talrevex.creditsclub.core.project.prize;

import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;

/**
 * 奖品
 */
public interface Prize extends Configable , cn.com.talrevex.creditsclub.sdk.playway.base.Prize {

    /**
     * Json Key，用于JSON与Object转化
     */
    public static class JsonKey {
        /**
         * These values must match the key names stored in prize configuration JSON; renaming one
         * stops existing configs from being read.
         */
        public final static String ID = "id";
        public final static String NAME = "name";
        public final static String TYPE = "type";
        public final static String EDITABLE = "editable";
        /**
         * When this key is absent, AbstractPrize falls back to the stock service total.
         */
        public final static String STOCK = "stock";
        public final static String ICON = "icon";
        /**
         * Read by AbstractPrize.getUnclaimedIcon.
         */
        public final static String ICON2 = "icon2";
        public final static String URL = "url";
        public final static String CODE = "code";
        public final static String REF_ID = "refId";
        public final static String REF_TYPE = "refType";
        public final static String DEGREE = "degree";
        /**
         * The JSON key for the sub type; callers refer to it by this mixed-case constant name.
         */
        public final static String SubType = "subType";
    }

    /**
     * 获取奖品id
     */
    @Override
    public String getId();

    /**
     * 获取奖品名称
     */
    @Override
    public String getName();

    /**
     * 获取当前奖品类型
     */
    @Override
    public Integer getType();

    /**
     * 奖品子类型
     */
    public Integer getSubType();

    /**
     * 是否能手工修改库存
     */
    public Boolean getEditable();

    /**
     * 获取当前奖品库存
     */
    @Override
    public Long getStock();

    /**
     * 获取奖品图标
     */
    @Override
    public String getIcon();

    /**
     * 获取链接
     */
    @Override
    public String getUrl();

    /**
     * 获取项目配置
     */
    public Project getProject();

    /**
     * 执行奖品
     *
     * @param userId   用户id
     * @param recordId 记录id
     * @param context  请求上下文
     */
    public Object execute(String userId, Long recordId, ProjectRequestContext context);

    /**
     * 执行奖品
     *
     * @param recordId 记录id
     * @param ownerId  用户id
     */
    public Object executeByTimer(Long recordId, String ownerId);

}
