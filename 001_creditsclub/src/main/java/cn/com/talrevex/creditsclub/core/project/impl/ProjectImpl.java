/*
 * Builds an in-memory project from a stored entity whose attributes string is JSON. The
 * constructor parses that string once, and initAttributes fills keyed maps of skins, operation
 * configs, prizes, rules, playways and backend actions through ProjectBuildFactory, passing this
 * project and the check level along. The getters hand out those same maps, and findConfigErrors
 * walks them to collect validation messages. export works on a fresh parse of the entity's
 * attributes, so it never changes the maps or the parsed attributes field.
 */
package cn.com.talrevex.creditsclub.core.project.impl;

import cn.com.talrevex.creditsclub.core.backendactions.BackendAction;
import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.PlaywayEnum;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.playways.credits.CreditsPlayway;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.config.OperationConfig;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.PrizeTypeEnum;
import cn.com.talrevex.creditsclub.core.project.prize.impl.TalrevexItemPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.skin.Skin;
import cn.com.talrevex.creditsclub.core.project.skin.SkinTypeEnum;
import cn.com.talrevex.creditsclub.core.project.skin.impl.SkinImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.Strategy;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectCodeCompiler;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectImpl implements Project {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProjectImpl.class);
    /**
     * Source of every scalar getter (id, name, state, times, operator, openBs); the attributes
     * JSON is read from it both at construction and on each export.
     */
    private ProjectEntity entity;
    /**
     * Parsed once in the constructor; when it is null, initAttributes returns at once and every
     * map stays empty, without even the credits playway.
     */
    private JSONObject attributes;
    /**
     * Keyed by each config's variable name; buildOperationConfig rejects a second config with the
     * same variable.
     */
    private Map<String, OperationConfig> operationConfigMap = new ConcurrentHashMap<>();
    /**
     * Keyed by playway id; the key "credits" always ends up holding the CreditsPlayway added last
     * in initAttributes.
     */
    private Map<String, Playway<?>> playwaysMap = new HashMap<>();
    private Map<String, Prize> prizesMap = new HashMap<>();
    private Map<String, Skin> skinsMap = new HashMap<>();
    private Map<String, Strategy> strategyMap = new HashMap<>();
    private Map<String, BackendAction> backendActionMap = new HashMap<>();
    /**
     * When this is empty, playways are also built by ProjectBuildFactory.buildPlaywayMap rather
     * than only from the JSON array.
     */
    private String javaCodesUrl;
    private String htmlCodesUrl;
    private ProjectCodeCompiler projectCodeCompiler = new ProjectCodeCompiler();

    /**
     * Null until setDevProperties is called after construction.
     */
    private Properties devProperties;

    /**
     * Builds all maps in the constructor and logs how many milliseconds that took, together with
     * the project id and check level.
     */
    public ProjectImpl(ProjectEntity entity, CheckLevel level) {
        long start = System.currentTimeMillis();
        this.entity = entity;
        JSONObject attributes = JSONObject.parseObject(entity.getAttributes());
        this.attributes = attributes;
        initAttributes(attributes, level);

        long end = System.currentTimeMillis();
        LOGGER.info("build project:{} {}ms check_level:{}", entity.getProjectId(), end - start, level);

    }

    /**
     * Build order is skins, operation configs, prizes, rules, JSON playways, factory playways,
     * backend actions, then credits; later puts with the same key replace earlier ones.
     */
    private void initAttributes(JSONObject attributes, CheckLevel level) {
        if (attributes == null) {
            return;
        }
        this.javaCodesUrl = attributes.getString("javaCode");
        this.htmlCodesUrl = attributes.getString("htmlCode");

        JSONArray skinArray = attributes.getJSONArray("skins");
        if (skinArray != null) {
            for (Object obj : skinArray) {
                JSONObject config = (JSONObject) obj;
                // Each skin is stored under its own id, so two configs with the same id leave only
                // the later one.
                Skin skin = ProjectBuildFactory.buildSkin(this, config);
                skinsMap.put(skin.getId(), skin);
            }
            // Second pass: the first config whose type is INDEX is also stored under "index" as a
            // new SkinImpl, so that skin appears twice and the map grows by one entry.
            for (Object obj : skinArray) {
                JSONObject config = (JSONObject) obj;
                SkinTypeEnum type = SkinTypeEnum.toEnum(config.getIntValue("type"));
                if (type == SkinTypeEnum.INDEX) {
                    skinsMap.put("index", new SkinImpl(this, config));
                    break;
                }
            }
        }

        JSONArray operationArray = attributes.getJSONArray("operateConfig");
        buildOperationConfig(operationArray);

        JSONArray prizeArray = attributes.getJSONArray("prizes");
        if (prizeArray != null) {
            for (Object obj : prizeArray) {
                JSONObject config = (JSONObject) obj;
                // Prizes and rules are stored by id in the same way, so a repeated id silently
                // keeps the last one instead of throwing.
                Prize prize = ProjectBuildFactory.buildPrize(this, config, level);
                prizesMap.put(prize.getId(), prize);
            }
        }

        JSONArray ruleArray = attributes.getJSONArray("rules");
        if (ruleArray != null) {
            for (Object obj : ruleArray) {
                JSONObject config = (JSONObject) obj;
                Strategy strategy = ProjectBuildFactory.buildRule(this, config, level);
                strategyMap.put(strategy.getId(), strategy);
            }
        }

        // Playways configured as JSON (actions with their own code, e.g. preset actions).
        JSONArray playwayArray = attributes.getJSONArray(JsonKey.PLAYWAY);
        if (playwayArray != null) {
            for (Object obj : playwayArray) {
                Playway<?> playway = ProjectBuildFactory.buildPlayway(this, (JSONObject) obj, level);
                playwaysMap.put(playway.getId(), playway);
            }
        }

        // Factory-built playways are added after the JSON ones and replace any JSON playway that
        // has the same id.
        if (StringUtils.isEmpty(javaCodesUrl)) {
            Map<String, Playway<?>> playwayMap = ProjectBuildFactory.buildPlaywayMap(this, level);
            playwayMap.forEach(playwaysMap::put);
        }

        JSONObject backendActions = attributes.getJSONObject("backendAction");

        // The whole map is replaced only when the backendAction object has non-blank code;
        // otherwise it stays the empty HashMap from the field initializer.
        if (backendActions != null && StringUtils.isNotBlank(backendActions.getString("code"))) {
            backendActionMap = ProjectBuildFactory.buildBackendActions(this, backendActions, level);
        }

        CreditsPlayway creditsPlayway = new CreditsPlayway(this, PlaywayEnum.CREDITS);

        // Put last, so a configured playway with id "credits" is always overridden;
        // findConfigErrors treats a map holding only this entry as having no playways.
        playwaysMap.put("credits", creditsPlayway);

    }

    /**
     * Map.put returns the previous value for the variable, so a non-null result means a duplicate
     * and aborts with an exception; configs stored before the duplicate stay in the map. The map
     * lives across calls, so calling this again with an already used variable also throws.
     */
    public void buildOperationConfig(JSONArray operationArray) {
        if (operationArray != null) {
            for (Object obj : operationArray) {
                JSONObject config = (JSONObject) obj;
                OperationConfig operationConfig = ProjectBuildFactory.buildOperationConfig(this, config);
                if (operationConfigMap.put(operationConfig.getVariable(), operationConfig) != null) {
                    throw new BizRuntimeException(String.format("运营配置[%s]：变量名重复", operationConfig.getVariable()));
                }
            }
        }
    }

    @Override
    public String getId() {
        return entity.getProjectId();
    }

    @Override
    public int getActivityType() {
        return entity.getActivityType();
    }

    @Override
    public String getName() {
        return entity.getProjectName();
    }

    @Override
    public Integer getState() {
        return entity.getState();
    }

    @Override
    public Date getStartTime() {
        return entity.getStartTime();
    }

    @Override
    public Date getEndTime() {
        return entity.getEndTime();
    }

    @Override
    public Date getGmtModified() {
        return entity.getGmtModified();
    }

    @Override
    public String getOperator() {
        return entity.getOperator();
    }

    @Override
    public Boolean enableOpenBs() {
        // True only when the entity's openBs value equals 1.
        return entity.getOpenBs() == 1;
    }

    @Override
    public ProjectCodeCompiler getCodeCompiler() {
        return projectCodeCompiler;
    }

    @Override
    public Properties getDevProperties() {
        return this.devProperties;
    }

    @Override
    public Map<String, OperationConfig> getOperatorConfig() {
        return operationConfigMap;
    }

    @Override
    public Map<String, Playway<? extends Playway<?>>> getPlayways() {
        // The cast goes through a wildcard map only to satisfy the generic return type; the caller
        // gets the live map, not a copy.
        return (Map<String, Playway<? extends Playway<?>>>) (Map<String, ?>) playwaysMap;
    }

    @Override
    public Map<String, BackendAction> getBackendActions() {
        return backendActionMap;
    }

    @Override
    public Map<String, Prize> getPrizes() {
        return prizesMap;
    }

    @Override
    public Map<String, Strategy> getStrategy() {
        return strategyMap;
    }

    @Override
    public Map<String, Skin> getSkins() {
        return skinsMap;
    }

    @Override
    public ProjectEntity getEntity() {
        return entity;
    }

    @Override
    public JSONObject getAttributes() {
        return attributes;
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = new ArrayList<>();
        // A blank id returns this single message at once, and no other check runs.
        if (StringUtils.isBlank(getId())) {
            errors.add("项目ID不能为空");
            return errors;
        }
        Date startTime = getStartTime();
        Date endTime = getEndTime();

        // Operation mode also requires a name and both times; the order and end-time checks below
        // run in every mode whenever the dates are present.
        if (checkMode.isOperationMode()) {
            if (StringUtils.isBlank(getName())) {
                errors.add("项目名称不能为空");
            }
            if (startTime == null) {
                errors.add("项目开始时间不能为空");
            }

            if (endTime == null) {
                errors.add("项目结束时间不能为空");
            }
        }

        if (startTime != null && endTime != null) {
            if (startTime.after(endTime)) {
                errors.add("项目开始时间不能晚于结束时间");
            }
        }
        if (endTime != null) {
            // An end time that has already passed counts as an error even when no start time is
            // set.
            if (endTime.before(new Date())) {
                errors.add("项目结束时间不能早于当前时间");
            }
        }

        // Standard save mode requires at least one prize; playways and skins are required only
        // when operation mode is off.
        if (checkMode.isStandardSaveMode()) {
            if (prizesMap.isEmpty()) {
                errors.add("奖品不能为空");
            }
            if (!checkMode.isOperationMode()) {
                // && binds tighter than ||, so this is true when the map is empty or holds exactly
                // one entry keyed "credits". Example: {credits} fails, while {credits, wheel}
                // passes.
                if (playwaysMap.isEmpty() || playwaysMap.size() == 1 && playwaysMap.containsKey("credits")) {
                    errors.add("玩法不能为空");
                }

                if (skinsMap.isEmpty()) {
                    errors.add("皮肤不能为空");
                }
            }
        }
        operationConfigMap.forEach((k, v) -> {
            errors.addAll(v.findConfigErrors(checkMode));
        });
        prizesMap.forEach((k, v) -> {
            errors.addAll(v.findConfigErrors(checkMode));
        });

        // Only year, month and day are set, so the cutoff keeps the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2019, 9, 8);
        // Only projects created after the cutoff built above are checked. Example: two
        // non-recharge Talrevex item prizes with refId 5 count as 2 > 1. At most one message is added
        // however many refIds repeat.
        if (this.getEntity().getGmtCreate().after(calendar.getTime())) {
            prizesMap.values()
                    .stream()
                    .filter((p) -> p instanceof TalrevexItemPrizeImpl)
                    .filter((prize) -> !TalrevexItemPrizeImpl.RECHARGE_SET.contains(((TalrevexItemPrizeImpl) prize).getRefType()))
                    .collect(Collectors.groupingBy((p) ->
                                    ((TalrevexItemPrizeImpl) p).getRefId(),
                            Collectors.counting()))
                    .entrySet()
                    .stream()
                    .filter((c) -> c.getValue() > 1)
                    .findAny()
                    .ifPresent((x) -> errors.add("一个星速台奖品只能对应一个兑吧商品"));
        }

        strategyMap.forEach((k, v) -> {
            errors.addAll(v.findConfigErrors(checkMode));
        });
        playwaysMap.forEach((k, v) -> {
            errors.addAll(v.findConfigErrors(checkMode));
        });
        backendActionMap.forEach((k, v) -> {
            errors.addAll(v.findConfigErrors(checkMode));
        });

        skinsMap.forEach((k, v) -> {
            errors.addAll(v.findConfigErrors(checkMode));
        });

        return errors;

    }

    @Override
    public JSONObject export(boolean pureMode) {

        // Parsed again from the entity, so the edits below never reach this.attributes or the
        // built maps.
        JSONObject attributes = JSON.parseObject(entity.getAttributes());

        if (attributes == null) {
            // No stored attributes gives an empty object rather than null.
            return new JSONObject();
        }

        JSONArray prizes = attributes.getJSONArray("prizes");

        JSONArray rules = attributes.getJSONArray("rules");
        /*非纯模式下只保留SP类型的奖品；策略选项只保留谢谢参与，并将pos统一设为1*/
        if (!pureMode && prizes != null) {

            // Example: prizes of types SP, TALREVEX and THANKS become an array holding only the SP
            // prize.
            JSONArray newPrizes = prizes.stream().filter(prize -> {
                JSONObject prizejson = (JSONObject) prize;
                return prizejson.getIntValue("type") == PrizeTypeEnum.SP.getType();
            }).collect(Collectors.toCollection(JSONArray::new));

            attributes.put("prizes", newPrizes);

            if (rules != null) {
                // Each rule object belongs to the freshly parsed rules array, so replacing its
                // options in place changes the exported JSON without putting the rules back.
                rules.forEach(rule -> {
                    if (null != rule) {
                        JSONObject ruleJson = (JSONObject) rule;
                        JSONArray options = (JSONArray) ruleJson.get("options");
                        if (options != null) {
                            JSONArray newOptions = options.stream().filter(option -> {
                                JSONObject option_json = (JSONObject) option;
                                // pos is written on every option before the type test, so each
                                // option that is kept goes out with pos 1.
                                option_json.put("pos", 1);
                                return option_json.getIntValue("type") == PrizeTypeEnum.THANKS.getType();
                            }).collect(Collectors.toCollection(JSONArray::new));

                            ruleJson.put("options", newOptions);
                        }
                    }
                });
            }
        } else if (prizes != null) {
            // Reached only in pure mode with non-null prizes. Every TALREVEX prize keeps its entry
            // but gets an empty refId.
            for (Object obj : prizes) {
                JSONObject prize = (JSONObject) obj;
                if (prize.getIntValue("type") == PrizeTypeEnum.TALREVEX.getType()) {
                    prize.put("refId", "");
                }
            }
        }

        return attributes;
    }

    /**
     * Not part of the Project interface; getDevProperties returns whatever was last set here.
     */
    public void setDevProperties(Properties devProperties) {
        this.devProperties = devProperties;
    }

}
