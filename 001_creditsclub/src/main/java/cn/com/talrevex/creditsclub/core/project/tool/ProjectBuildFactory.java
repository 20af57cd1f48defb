package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.core.backendactions.BackendAction;
import cn.com.talrevex.creditsclub.core.backendactions.BackendRankingActionImpl;
import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.PlaywayEnum;
import cn.com.talrevex.creditsclub.core.playways.assist.AssistPlayway;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.GitlabCodeService;
import cn.com.talrevex.creditsclub.core.playways.invite.InvitePlayway;
import cn.com.talrevex.creditsclub.core.playways.join.impl.JoinPlaywayImpl;
import cn.com.talrevex.creditsclub.core.playways.luckycode.LuckycodePlayway;
import cn.com.talrevex.creditsclub.core.playways.scoring.ScoringPlayway;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.config.OperationConfig;
import cn.com.talrevex.creditsclub.core.project.config.impl.OperationConfigImpl;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectImpl;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.PrizeTypeEnum;
import cn.com.talrevex.creditsclub.core.project.prize.impl.CustomPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.prize.impl.TalrevexItemPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.prize.impl.LuckyBagPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.prize.impl.SpPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.skin.Skin;
import cn.com.talrevex.creditsclub.core.project.skin.SkinTypeEnum;
import cn.com.talrevex.creditsclub.core.project.skin.impl.SkinImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.Strategy;
import cn.com.talrevex.creditsclub.core.project.strategy.StrategyTypeEnum;
import cn.com.talrevex.creditsclub.core.project.strategy.impl.CustomStrategyImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.impl.DirectSendPrizeStrategyImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.impl.RandomStrategyImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.option.Option;
import cn.com.talrevex.creditsclub.core.project.strategy.option.OptionImpl;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.annotation.PlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.InitializationContext;
import cn.com.talrevex.creditsclub.sdk.playway.PlaywayInitialization;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistPlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.invite.InvitePlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.join.JoinPlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.LuckycodePlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.scoring.ScoringPlaywayInstance;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 项目构建工厂
 **/
public class ProjectBuildFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProjectBuildFactory.class);

    /**
     * 构建 Project
     *
     * @param project
     * @param level
     * @return
     */
    public static Project buildProject(ProjectEntity project, Project.CheckLevel level) {
        return new ProjectImpl(project, level);
    }

    /**
     * 构建 OperationConfig
     *
     * @param project
     * @param config
     * @return
     */
    public static OperationConfig buildOperationConfig(Project project, JSONObject config) {
        return new OperationConfigImpl(project, config);
    }

    /**
     * 构建 prize
     *
     * @param project
     * @param prize
     * @param level
     * @return
     */
    public static Prize buildPrize(Project project, JSONObject prize, Project.CheckLevel level) {
        // A missing type key reads as 0 through getIntValue; a value that toEnum maps to a
        // constant not listed below lands in the default branch and aborts construction.
        PrizeTypeEnum type = PrizeTypeEnum.toEnum(prize.getIntValue("type"));
        switch (type) {
            case SP:
                return new SpPrizeImpl(project, prize);
            case CUSTOM:
                // Among the prize types, only the custom prize receives the check level.
                return new CustomPrizeImpl(project, prize, level);
            case TALREVEX:
                return new TalrevexItemPrizeImpl(project, prize);
            case LUCKY_BAG:
                return new LuckyBagPrizeImpl(project, prize);
            default:
                throw new BizRuntimeException("Not Found Prize Type");
        }
    }

    /**
     * 构建策略
     *
     * @param project
     * @param rule
     * @param level
     * @return
     */
    public static Strategy buildRule(Project project, JSONObject rule, Project.CheckLevel level) {
        StrategyTypeEnum type = StrategyTypeEnum.toEnum(rule.getIntValue("type"));
        switch (type) {
            case RANDOM:
                return new RandomStrategyImpl(project, rule);
            case CUSTOM:
                // As with prizes, only the custom strategy receives the check level; the other two
                // are built from the JSON alone.
                return new CustomStrategyImpl(project, rule, level);
            case DIRECT_SEND_PRIZE:
                return new DirectSendPrizeStrategyImpl(project, rule);
            default:
                throw new BizRuntimeException("Not Found Strategy type");
        }
    }

    /**
     * 构建 Option
     *
     * @param rule
     * @param option
     * @return
     */
    public static Option buildOption(Strategy rule, JSONObject option) {
        return new OptionImpl(rule, option);
    }


    /**
     * 构建 playway 内置 玩法
     *
     * @param project
     * @param playway
     * @param level
     * @return
     */
    public static Playway<?> buildPlayway(Project project, JSONObject playway, Project.CheckLevel level) {
        String id = playway.getString("id");
        PlaywayEnum type = PlaywayEnum.toEnum(playway.getIntValue("type"));
        // Built-in playways are described entirely by JSON, so no compiled object exists and null
        // is passed as the instance.
        return buildPlayway(project, playway, level, null, type, id);
    }

    /**
     * 构建 代码编译的手写代码
     * 从 gitlab 获取项目代码后构建
     */
    public static Map<String, Playway<?>> buildPlaywayMap(Project project, Project.CheckLevel level) {
        // The GitlabCodeService is fetched from BeanFactory at call time, so this overload works
        // only once that bean is available.
        GitlabCodeService gitlabCodeService = BeanFactory.getBean(GitlabCodeService.class);
        // The project's code is a single source string, wrapped in a list so both overloads share
        // the same compile path.
        List<String> codes = Collections.singletonList(gitlabCodeService.getCode(project.getId()));
        Map<String, Object> map = compile(project, codes);
        // Each compiled instance becomes one Playway, re-keyed by getId. Collectors.toMap throws
        // IllegalStateException if two built playways report the same id.
        return map.entrySet().stream().map(e -> buildPlayway(project, level, e.getValue(), e.getKey()))
                .collect(Collectors.toMap(Playway::getId, Function.identity()));
    }

    /**
     * 构建 代码编译的手写代码
     * 传入 java code 直接构建
     *
     */
    public static Map<String, Playway<?>> buildPlaywayMap(Project project, Project.CheckLevel level, String javaCode) {
        // Same pipeline as the overload above, but the caller supplies the source text directly
        // instead of having it fetched.
        List<String> codes = Collections.singletonList(javaCode);
        Map<String, Object> map = compile(project, codes);
        return map.entrySet().stream().map(e -> buildPlayway(project, level, e.getValue(), e.getKey()))
                .collect(Collectors.toMap(Playway::getId, Function.identity()));
    }

    private static Playway<?> buildPlayway(Project project, Project.CheckLevel level, Object instance, String id) {
        // Compiled playways have no stored JSON, so a minimal view holding only the id stands in
        // for the configuration the built-in path reads.
        JSONObject view = new JSONObject();
        view.put("id", id);
        PlaywayEnum type ;
        // Checks run in this order, so an instance implementing several of these interfaces is
        // classified by the first match: Join, then Scoring, Invite, Assist and Luckycode.
        if (instance instanceof JoinPlaywayInstance) {
            type = PlaywayEnum.JOIN;
        } else if (instance instanceof ScoringPlaywayInstance) {
            type = PlaywayEnum.SCORING;
        } else if (instance instanceof InvitePlaywayInstance) {
            type = PlaywayEnum.INVITE;
        } else if (instance instanceof AssistPlaywayInstance) {
            type = PlaywayEnum.ASSIST;
        } else if (instance instanceof LuckycodePlaywayInstance) {
            type = PlaywayEnum.LUCKYCODE;
        } else {
            // An annotated class implementing none of the five interfaces is rejected, and its
            // class name is put in the message.
            throw new BizRuntimeException("Can not find this playway type:" + instance.getClass());
        }
        return buildPlayway(project, view, level, instance, type, id);
    }

    private static Playway<?> buildPlayway(Project project, JSONObject playway, Project.CheckLevel level, Object instance,
                                           PlaywayEnum type, String id) {
        // Shared by the JSON path and the compiled path. instance is null for built-in playways
        // and the compiled object otherwise, and level is passed through unchanged.
        switch (type) {
            case JOIN:
                return new JoinPlaywayImpl(project, id, type, playway, level, instance);
            case SCORING:
                return new ScoringPlayway(project, id, type, playway, level, instance);
            case INVITE:
                return new InvitePlayway(project, id, type, playway, level, instance);
            case ASSIST:
                return new AssistPlayway(project, id, type, playway, level, instance);
            case LUCKYCODE:
                return new LuckycodePlayway(project, id, type, playway, level, instance);
            default:
                // Reached for any PlaywayEnum constant that has no case above.
                throw new BizRuntimeException("Not Found Playway type");
        }
    }

    /**
     * 构建 backendAction
     *
     * @param project
     * @param backActions
     * @param level
     * @return
     */
    public static Map<String, BackendAction> buildBackendActions(Project project, JSONObject backActions, Project.CheckLevel level) {
        Map<String, BackendAction> map = new HashMap<>();
        // Only one backend action is ever attempted. It is stored under its getId only when
        // isAction reports it active, so the result is either empty or holds that single entry.
        BackendAction rankingAction = new BackendRankingActionImpl(project, "ranking", backActions, level);
        if (rankingAction.isAction()) {
            map.put(rankingAction.getId(), rankingAction);
        }
        return map;
    }

    /**
     * 构建 Skin
     *
     * @param project
     * @param skin
     * @return
     */
    public static Skin buildSkin(Project project, JSONObject skin) {
        SkinTypeEnum type = SkinTypeEnum.toEnum(skin.getIntValue("type"));
        switch (type) {
            // INDEX and DETAIl both build a SkinImpl, so the enum only rejects unknown types here.
            case INDEX:
                return new SkinImpl(project, skin);
            case DETAIl:
                return new SkinImpl(project, skin);
            default:
                throw new BizRuntimeException("Not Found Skin Type");
        }
    }

    /**
     * 编译 code
     *
     * @param project
     * @return
     */
    private static Map<String, Object> compile(Project project, List<String> javaCode) {
        // The compiler comes from the project, and compiled classes are later resolved through the
        // loader that this compiler exposes.
        ProjectCodeCompiler compiler = project.getCodeCompiler();
        List<ProjectCodeCompiler.StringCode> list = new ArrayList<>();
        for (String code : javaCode) {
            // Null or blank sources are skipped; if every source is skipped, the method returns an
            // empty map without invoking the compiler.
            if (StringUtils.isBlank(code)) {
                continue;
            }
            // 截取类名
            String className = compiler.getClassName(code);
            String packageName = compiler.getPackageName(code);
            // packageName and className are concatenated directly, so getPackageName must yield an
            // empty string or a name ending in a dot; for example, com.x. plus Foo gives com.x.Foo
            // for Class.forName below.
            String fullyQualifiedName = packageName + className;

            ProjectCodeCompiler.StringCode stringCode = new ProjectCodeCompiler.StringCode(code);
            stringCode.setClassName(fullyQualifiedName);
            stringCode.setSimpleClassName(className);
            list.add(stringCode);
        }
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyMap();
        }

        try {
            Map<String, Object> map = new HashMap<>(list.size());
            long startTime = System.currentTimeMillis();
            // All collected sources are compiled in one call before any class is loaded in the
            // loop below.
            compiler.compiler(list);
            for (ProjectCodeCompiler.StringCode code : list) {
                // Passing true runs each class's static initializers as it is loaded.
                Class<?> aClass = Class.forName(code.getClassName(), true, compiler.getLoader());
                PlaywayInstance playway = aClass.getAnnotation(PlaywayInstance.class);
                // Classes without PlaywayInstance are still compiled and loaded but add no entry
                // to the result.
                if (playway != null) {
                    // newInstance needs an accessible no-argument constructor; anything it throws
                    // is caught below and wrapped.
                    Object instance = aClass.newInstance();
                    if (instance instanceof PlaywayInitialization) {
                        PlaywayInitialization initialization = (PlaywayInitialization) instance;
                        InitializationContext context = new InitializationContext();
                        context.setDevProperties(project.getDevProperties());
                        Map<String, OperationConfig> operatorConfig = project.getOperatorConfig();
                        Map<String, String> operator = new HashMap<>(operatorConfig.size());
                        // Only entries whose config and value are both non-null are copied, so an
                        // unset key is absent from the map rather than mapped to null.
                        for (Map.Entry<String, OperationConfig> entry : operatorConfig.entrySet()) {
                            if (entry.getValue() != null && entry.getValue().getValue() != null) {
                                operator.put(entry.getKey(), entry.getValue().getValue());
                            }
                        }
                        context.setOperationConfig(operator);
                        // init runs before the instance is stored, so if any init throws, nothing
                        // from this compile call is returned.
                        initialization.init(context);
                    }
                    // The annotation value becomes both the map key and the playway id; a later
                    // class with the same value overwrites the earlier one.
                    map.put(playway.value(), instance);
                }
            }
            long endTime = System.currentTimeMillis();
            // The logged time covers compiling, class loading and every init call, not just
            // compilation.
            LOGGER.info("compiler action code {}ms", (endTime - startTime));
            return map;
        } catch (Exception e) {
            // Every failure, checked or unchecked, is rethrown with the project id and the
            // original message, keeping the original exception as the cause.
            throw new BizRuntimeException("初始化接口[" + project.getId() + "]异常:" + e.getMessage(), e);
        }
    }
}
