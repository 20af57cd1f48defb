/*
 * Exposes HTTP endpoints under /manager/project/dev to create, edit, list and query projects, and
 * to change their state or open switch. Validation failures come back as failure Result values.
 * Most write paths load a ProjectEntity through ProjectService, build a Project with
 * ProjectBuildFactory at a chosen check level and collect config errors. Only after that do they
 * hand persistence to ActivityManageService. Update also calls the check endpoint in-process to
 * validate submitted Java code, and passes that code to GitlabCodeService only after the save
 * reports no failures. The controller keeps no mutable state beyond its injected services and
 * constants.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.admin.dao.AppLoginUserDao;
import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.GitlabCodeService;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectService;
import cn.com.talrevex.creditsclub.core.project.ProjectState;
import cn.com.talrevex.creditsclub.core.project.enums.ConfigType;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.impl.TalrevexItemPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;
import cn.com.talrevex.creditsclub.core.vo.PageVO;
import cn.com.talrevex.creditsclub.core.vo.ProjectVO;
import cn.com.talrevex.creditsclub.core.vo.SimpleProjectVO;
import cn.com.talrevex.creditsclub.manager.param.activity.DevProjectParam;
import cn.com.talrevex.creditsclub.manager.param.activity.ProjectCheckParam;
import cn.com.talrevex.creditsclub.manager.param.activity.SimpleProjectParam;
import cn.com.talrevex.creditsclub.manager.service.ActivityDevManageService;
import cn.com.talrevex.creditsclub.manager.service.ActivityManageService;
import cn.com.talrevex.wolf.utils.BeanUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 动向管理相关的接口
 *
 */
@RestController
@RequestMapping("/manager/project/dev")
public class ActivityDevManageCtrl {
    private static final Logger LOGGER = LoggerFactory.getLogger(ActivityDevManageCtrl.class);

    /**
     * Path values accepted by updateOpenBs; any other status string is rejected.
     */
    private static final String OPEN = "open";
    private static final String CLOSE = "close";
    private static final String RANKING = "ranking";

    @Autowired
    private ActivityDevManageService activityDevManageService;

    @Autowired
    private ActivityManageService activityManageService;

    @Autowired
    private ProjectService projectService;

    @Autowired
    private AppLoginUserDao appLoginUserDao;

    @Autowired
    private GitlabCodeService gitlabCodeService;

    /**
     * 动向创建动作，新建一个开发模式的动向
     */
    @PostMapping("/create")
    public Result<String> create(@RequestBody DevProjectParam param) throws BizException {
        // The blank check runs first, so the length check never sees a null name; a 21-character
        // name fails before the service is called.
        if (StringUtils.isBlank(param.getName())) {
            return Result.fail("名称不能为空");
        }
        if (param.getName().length() > 20) {
            return Result.fail("名称不能超过20个字符");
        }
        // The service returns the new project's id, which is sent back as the success payload.
        String id = activityDevManageService.devCreate(param);
        return Result.success(id);
    }

    /**
     * 动向更新动作，包括更新基本信息和所有的配置项
     */
    @PostMapping("/update")
    public Result update(@RequestBody DevProjectParam param) throws BizException {
        ProjectEntity oldEntity = projectService.findProject(param.getId());
        if (oldEntity == null) {
            return Result.fail("项目不存在");
        }
        // The client must echo the epoch-millis modification time it last read. If another save
        // changed gmtModified since then, the values differ and the update is refused. A missing
        // stamp is refused as well.
        if (param.getGmtModified() == null || param.getGmtModified() != oldEntity.getGmtModified().getTime()) {
            return Result.fail("项目已被其他人修改，刷新后再提交");
        }

        // Mode 1 means operation mode and type 1 means standard save; any other value turns that
        // flag off. These flags decide which fields are copied and how findConfigErrors checks the
        // project.
        CheckMode checkMode = new CheckMode();
        checkMode.setOperationMode(param.getMode() == 1);
        checkMode.setStandardSaveMode(param.getType() == 1);

        //根据保存模式的不同，拷贝不同的字段
        ProjectEntity entity = BeanUtils.copy(oldEntity, ProjectEntity.class);
        // Name and time window change only in operation mode; otherwise they keep the values
        // copied from the stored entity.
        if (checkMode.isOperationMode()) {
            entity.setProjectName(param.getName());
            entity.setStartTime(param.getStartTime());
            entity.setEndTime(param.getEndTime());
        }
        JSONObject attributes = param.getAttributes();
        if (checkMode.isOperationMode()) {
            //运营模式保存时，不允许更新动向玩法
            JSONObject oldAttr = JSON.parseObject(oldEntity.getAttributes());
            // When the stored attributes are absent, nothing is restored and the submitted
            // playways and skins pass through unchanged.
            if (oldAttr != null) {
                attributes.put("playways", oldAttr.getJSONArray("playways"));
                attributes.put("skins", oldAttr.getJSONArray("skins"));
            }
        }
        entity.setOperator("simba");
        entity.setActivityType(param.getActivityType());
        entity.setAttributes(param.getAttributes().toJSONString());

        // The project is built with code checking but without loading the code, then checked
        // against checkMode. All errors are joined with newlines into one failure message.
        Project project = ProjectBuildFactory.buildProject(entity, Project.CheckLevel.CheckIncludeCodeButNotLoad);
        List<String> errors = project.findConfigErrors(checkMode);
        if (CollectionUtils.isNotEmpty(errors)) {
            return Result.fail(StringUtils.join(errors, '\n'));
        }
        //check java Code
        ProjectCheckParam checkParam = new ProjectCheckParam();
        // Type code 9 selects the ConfigType that check resolves, and the submitted code travels
        // under javaCode. check is called directly rather than over HTTP, so its failure Result is
        // returned as it stands.
        checkParam.setType(9);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("javaCode", param.getJavaCode());
        checkParam.setContent(jsonObject);
        Result<List<String>> check = check(checkParam);
        if (!check.isSuccess()) {
            return check;
        }
        // The old attributes are parsed again so the service can report configs that were removed
        // while still referenced; any such error blocks the save.
        JSONObject oldAttributes = JSON.parseObject(oldEntity.getAttributes());
        List<String> referenceErrors = activityManageService.checkReference4Delete(project, oldAttributes);//检查被删除配置的引用
        if (CollectionUtils.isNotEmpty(referenceErrors)) {
            return Result.fail(StringUtils.join(referenceErrors, '\n'));
        }
        // update returns failure messages, and an empty list means the save succeeded. The code
        // reaches GitlabCodeService only after a successful save and only when it is non-blank.
        List<String> failedMsg = activityManageService.update(project);//保存
        if (failedMsg.isEmpty()) {
            if(StringUtils.isNotBlank(param.getJavaCode())){
                gitlabCodeService.updateByProjectId(param.getId(),param.getJavaCode());
            }
            return Result.success();
        } else {
            return Result.fail(StringUtils.join(failedMsg, '\n'));
        }
    }

    /**
     * 分页查询动向列表
     */
    @GetMapping("/list")
    public Result<PageVO<SimpleProjectVO>> list(String name, @RequestParam(defaultValue = "1") int template,
                                                @RequestParam(defaultValue = "1") int pageNo, @RequestParam(defaultValue = "10") int pageSize) {
        // template, pageNo and pageSize default to 1, 1 and 10 when absent; name may be null and
        // is passed on as given.
        PageVO<SimpleProjectVO> pageVo = activityManageService.page(name, template, pageNo, pageSize);
        pageVo.getList();
        return Result.success(pageVo);
    }

    /**
     * 更新动向的状态，该方法可以执行开始、暂停、终止动向的动作
     */
    @PostMapping("/udpatestate")
    public Result updateState(@RequestBody SimpleProjectParam param) {
        // ofCode yields null for unknown codes. Both null and CREATED are rejected, so this
        // endpoint can never move a project back to CREATED.
        ProjectState updateState = ProjectState.ofCode(param.getState());
        if (updateState == null || updateState == ProjectState.CREATED) {
            return Result.fail("不合法的状态变更");
        }
        ProjectEntity entity = projectService.findProject(param.getProjectId());
        if (entity == null) {
            return Result.fail("项目不存在");
        }
        ProjectState currentState = ProjectState.ofCode(entity.getState());
        // Asking for the current state is a no-op success. Because this runs before the terminated
        // check, terminating an already terminated project returns success without releasing stock
        // again.
        if (updateState == currentState) {
            return Result.success();
        }
        if (currentState == ProjectState.TERMINATED) {
            return Result.fail("项目已终止，无法变更状态");
        }

        // The project is built with full code checking before any transition is applied.
        Project project = ProjectBuildFactory.buildProject(entity, Project.CheckLevel.CheckIncludeCode);
        // Only a move to ON runs the config check with CheckMode(true); pausing and terminating
        // skip it.
        if (updateState == ProjectState.ON) {

            List<String> prizeIds = project.getPrizes().values().stream()
                    .filter(o -> o instanceof TalrevexItemPrizeImpl
                            && !TalrevexItemPrizeImpl.RECHARGE_SET.contains(((TalrevexItemPrizeImpl) o).getRefType())
                    )
                    .map(Prize::getId).collect(Collectors.toList());
            //开始前校验配置
            List<String> errors = project.findConfigErrors(new CheckMode(true));
            if (CollectionUtils.isNotEmpty(errors)) {
                return Result.fail(StringUtils.join(errors, '\n'));
            }

        }
        // Prize stock is released before the new state is written.
        if (updateState == ProjectState.TERMINATED) {//释放奖品库存
            activityManageService.releasePrizeStock(project);
        }

        activityManageService.updateState(param.getProjectId(), updateState);
        return Result.success();
    }

    /**
     * 更新动向的开关，可以打开、关闭动向的开关
     */
    @PostMapping("{projectId}/updateOpenBs/{status}")
    public Result updateOpenBs(@PathVariable String projectId,@PathVariable String status){
        ProjectEntity projectEntity = projectService.findSimpleProject(projectId);
        if (projectEntity == null) {
            return Result.fail("项目不存在");
        }
        // Only the state is read from the entity; a terminated project cannot be switched either
        // way.
        ProjectState currentState = ProjectState.ofCode(projectEntity.getState());
        if (currentState == ProjectState.TERMINATED) {
            return Result.fail("项目已终止，无法变更状态");
        }
        // The match is case-sensitive: "open" maps to 1, "close" maps to 0, and "Open" is
        // rejected.
        int openBs;
        if(OPEN.equals(status)){
            openBs = 1;
        }else if(CLOSE.equals(status)){
            openBs = 0;
        }else{
            return Result.fail("非法状态");
        }
        boolean isSuccess = activityManageService.updateOpenBs(projectId, openBs);
        if(isSuccess){
            JSONObject log = new JSONObject();
            log.put("status",openBs);
            log.put("projectId",projectId);

        }
        // The response follows the service's boolean, and false becomes a generic failure.
        return isSuccess ? Result.success() : Result.fail("更新失败");
    }

    /**
     * 根据项目ID获得项目完整信息
     */
    @GetMapping("/query")
    public Result<ProjectVO> query(@RequestParam String projectId) {
        ProjectEntity entity = projectService.findProject(projectId);
        if (entity == null) {
            return Result.fail("项目不存在");
        }
        // Stock is filled into the parsed attributes only when they parse to non-null. The VO
        // receives the entity together with the attributes, which may be null.
        JSONObject attributes = JSON.parseObject(entity.getAttributes());
        if (attributes != null) {
            activityManageService.fillOptionStock(entity, attributes);
        }
        return Result.success(new ProjectVO(entity,attributes));
    }

    /**
     * 获得项目的访问地址
     */
    @GetMapping("/geturl")
    public Result<String> getUrl(@RequestParam String projectId, HttpServletRequest request) {
        ProjectEntity entity = projectService.findSimpleProject(projectId);
        if (entity == null) {
            return Result.fail("项目不存在");
        }
        String scheme = request.getScheme();
        String url = StringUtils.join(scheme, "://", request.getServerName(), "/projectx/", projectId, "/index.html");
        return Result.success(url);
    }

    /**
     * 对玩法配置进行校验
     */
    @PostMapping("/check")
    public Result<List<String>> check(@RequestBody ProjectCheckParam param) {
        // Unknown type codes give null and are rejected before any parsing.
        ConfigType configType = ConfigType.ofCode(param.getType());
        if (configType == null) {
            return Result.fail("无效的配置类型");
        }
        // The creator receives null as its first argument and the raw content JSON. A null config
        // means the content could not be turned into a config.
        Configable config = configType.getCreator().create(null, param.getContent());
        if (config == null) {
            return Result.fail("配置解析失败");
        }
        // Only operation mode is set from the param's mode; standard save mode keeps CheckMode's
        // default.
        CheckMode checkMode = new CheckMode();
        checkMode.setOperationMode(param.getMode() == 1);
        List<String> errors = config.findConfigErrors(checkMode);
        // A null or empty error list means the config is valid; otherwise the messages are joined
        // with newlines into the failure.
        if (CollectionUtils.isEmpty(errors)) {
            return Result.success();
        }
        return Result.fail(StringUtils.join(errors, '\n'));
    }
}
