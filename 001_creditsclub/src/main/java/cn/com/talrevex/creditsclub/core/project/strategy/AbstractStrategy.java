/*
 * Base for strategies built from a JSON rule. The constructor turns each entry of the rule's
 * options array into an Option through ProjectBuildFactory, passing this strategy as owner, and
 * the getters read fields straight from the rule. Subclasses supply execute and reach shared
 * services through bean lookups by name. findConfigErrors validates the rule fields, gathers each
 * option's own errors and checks that option rates add up to at most 100.
 */
package cn.com.talrevex.creditsclub.core.project.strategy;

import cn.com.talrevex.creditsclub.core.playways.base.service.KvService;
import cn.com.talrevex.creditsclub.core.playways.base.service.PrizeStockService;
import cn.com.talrevex.creditsclub.core.playways.base.service.StrategyRecordService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserPrizeRecordService;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.strategy.option.Option;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractStrategy implements Strategy{

    /**
     * Filled once in the constructor and returned as is by getOptions, so callers share this list.
     */
    private List<Option> options = new ArrayList<>();

    /**
     * Kept as given; export returns this same object.
     */
    protected JSONObject rule;

    private Project project;

    public AbstractStrategy(Project project,JSONObject rule){
        this.rule = rule;
        this.project = project;
        // A missing options array leaves the list empty; the list keeps the array's order.
        JSONArray array = rule.getJSONArray("options");
        if(array!=null){
            for(int i=0;i<array.size();i++){
                JSONObject option = array.getJSONObject(i);
                options.add(ProjectBuildFactory.buildOption(this,option));
            }
        }
    }

    @Override
    public String getId() {
        return rule.getString("id");
    }

    @Override
    public String getName() {
        return rule.getString("name");
    }

    @Override
    public Integer getType() {
        // getIntValue yields a primitive, so a missing type comes back as 0, which toEnum does not
        // match.
        return rule.getIntValue("type");
    }

    @Override
    public String getDemoteOptionId(){
        return rule.getString("demoteOptionId");
    }

    @Override
    public List<Option> getOptions() {
        return options;
    }

    /**
     * Builds a new option on every call, with id and prizeId "thanks" and a
     * thank-you-for-taking-part name; it is not added to getOptions.
     */
    public Option getThanksOption(){
        JSONObject obj = new JSONObject();
        obj.put("id", "thanks");
        obj.put("prizeId", "thanks");
        obj.put("name", "谢谢参与");
        return ProjectBuildFactory.buildOption(this,obj);
    }

    /**
     * These getters look the bean up by name on every call instead of keeping a reference.
     */
    public KvService getKvService(){
        return BeanFactory.getBean("kvService");
    }

    public PrizeStockService getPrizeStockService() {
        return BeanFactory.getBean("prizeStockService");
    }

    public UserPrizeRecordService getUserPrizeRecordService() {
        return BeanFactory.getBean("userPrizeRecordService");
    }

    public StrategyRecordService getStrategyRecordService(){
        return BeanFactory.getBean("strategyRecordService");
    }

    @Override
    public Project getProject(){
        return project;
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode){
        List<String> errors = new ArrayList<>();
        String id = getId();
        // An empty id stops validation at once, since later messages embed the id.
        if(StringUtils.isEmpty(getId())){
            errors.add("规则ID不能为空");
            return errors;
        }

        if(StringUtils.isBlank(getName())){
            errors.add(String.format("规则[%s]：名称不能为空",id));
        }

        Integer type = getType();
        if(type==null){
            errors.add(String.format("规则[%s]：类型不能为空",id));
        }else if(StrategyTypeEnum.toEnum(type)==null){
            errors.add(String.format("规则[%s]：类型不存在",id));
        }

        // Only the standard save mode requires at least one option.
        if(checkMode.isStandardSaveMode()){
            if(options.isEmpty()){
                errors.add(String.format("规则[%s]：奖项不能为空",id));
            }
        }

        for(Option option:options){
            errors.addAll(option.findConfigErrors(checkMode));
        }

        // Options with a blank rate are skipped, and a non-numeric rate makes new BigDecimal throw
        // NumberFormatException. Example: rates 30, 50.5 and 20 sum to 100.5 and add the error,
        // while a sum of exactly 100 passes.
        BigDecimal rate = BigDecimal.ZERO;
        for(Option option:options){
            if(StringUtils.isNotBlank(option.getRate())){
                rate = rate.add(new BigDecimal(option.getRate()));
            }
        }

        if(rate.compareTo(BigDecimal.valueOf(100))>0){
            errors.add(String.format("规则[%s]：所有奖项概率之和不能超过100", id));
        }

        return errors;
    }

    @Override
    public JSONObject export(boolean pureMode){
        return rule;
    }
}
