/*
 * Serves the manager endpoints under /manager/project for projects: creating one from a template,
 * editing it, listing, changing its lifecycle state and open flag, reading details, building its
 * page URL, and checking single configuration blocks. Stored entities are read through
 * ProjectService, and writes go through ActivityManageService. Before an edit or a switch to ON is
 * saved, the stored entity is turned into a Project by ProjectBuildFactory and its configuration
 * checks run. Any error messages are joined with newlines into a failed Result, and nothing is
 * saved. Validation failures these handlers detect come back as Result.fail messages.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.admin.dao.AppLoginUserDao;
import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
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
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemService;
import cn.com.talrevex.creditsclub.manager.param.activity.ProjectCheckParam;
import cn.com.talrevex.creditsclub.manager.param.activity.ProjectParam;
import cn.com.talrevex.creditsclub.manager.param.activity.SimpleProjectParam;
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

@RestController
@RequestMapping("/manager/project")
public class ActivityManageCtrl {
    private static final Logger LOGGER = LoggerFactory.getLogger(ActivityManageCtrl.class);

    /**
     * Path value accepted by updateOpenBs, mapped to openBs 1; the match is case-sensitive.
     */
    private static final String OPEN = "open";

    /**
     * Path value accepted by updateOpenBs, mapped to openBs 0.
     */
    private static final String CLOSE = "close";

    private static final String RANKING = "ranking";

    @Autowired
    private ActivityManageService activityManageService;

    @Autowired
    private ProjectService projectService;

    @Autowired
    private AppLoginUserDao appLoginUserDao;

    @Autowired
    private ItemService itemService;

    /**
     * Checks the request before delegating. The name must be non-blank and at most 20
     * String.length() units, so a 20-character Chinese name passes and 21 fails. projectId must
     * point to a stored entity whose tempFlag is 1. On success it returns whatever id
     * activityManageService.create produces for the new project.
     */
    @PostMapping("/create")
    public Result<String> create(@RequestBody ProjectParam param) throws BizException {
        if (StringUtils.isBlank(param.getName())) {
            return Result.fail("名称不能为空");
        }
        if (param.getName().length() > 20) {
            return Result.fail("名称不能超过20个字符");
        }

        if (StringUtils.isBlank(param.getProjectId())) {
            return Result.fail("模板id不能为空");
        }
        ProjectEntity project = projectService.findProject(param.getProjectId());
        if (null == project) {
            return Result.fail("模板不存在");
        }
        if (project.getTempFlag() != 1) {
            return Result.fail("非模板项目");
        }
        String id = activityManageService.create(param);

        return Result.success(id);
    }

    /**
     * Uses optimistic concurrency, then rebuilds and validates the project before handing it to
     * the service. The steps are: merge the request onto a copy of the stored entity, check the
     * configuration, check references against the old attributes, then save.
     */
    @PostMapping("/update")
    public Result update(@RequestBody ProjectParam param) throws BizException {
        ProjectEntity oldEntity = projectService.findProject(param.getId());
        if (oldEntity == null) {
            return Result.fail("项目不存在");
        }

        // The client must echo the stored modification time in epoch milliseconds. A missing value
        // or any mismatch is treated as a concurrent edit, so a client that loaded the project
        // before someone else saved gets the refresh message.
        if (param.getGmtModified() != null && param.getGmtModified() == oldEntity.getGmtModified().getTime()) {
            // mode 1 turns on operation mode and type 1 turns on standard save mode; every other
            // value leaves the flag false.
            CheckMode checkMode = new CheckMode();
            checkMode.setOperationMode(param.getMode() == 1);
            checkMode.setStandardSaveMode(param.getType() == 1);
            // Starts from a copy of the stored entity, so fields the request does not carry keep
            // their stored values.
            ProjectEntity entity = (ProjectEntity)BeanUtils.copy(oldEntity, ProjectEntity.class);
            entity.setProjectName(param.getName());
            entity.setStartTime(param.getStartTime());
            entity.setEndTime(param.getEndTime());
            JSONObject attributes = param.getAttributes();
            // In operation mode, the stored playways and skins arrays overwrite those in the
            // submitted attributes, so an operation-mode edit cannot change them. If the stored
            // attributes parse to null, the submitted ones are kept as sent.
            if(checkMode.isOperationMode()) {
                JSONObject oldAttr = JSON.parseObject(oldEntity.getAttributes());
                if(oldAttr != null) {
                    attributes.put("playways", oldAttr.getJSONArray("playways"));
                    attributes.put("skins", oldAttr.getJSONArray("skins"));
                }
            }

            entity.setOperator("simba");
            entity.setActivityType(param.getActivityType());
            // param.getAttributes() is the same object changed above, so the serialized JSON
            // includes the restored playways and skins.
            entity.setAttributes(param.getAttributes().toJSONString());
            Project project = ProjectBuildFactory.buildProject(entity, Project.CheckLevel.CheckIncludeCodeButNotLoad);
            List<String> errors = project.findConfigErrors(checkMode);
            if (CollectionUtils.isNotEmpty(errors)) {
                return Result.fail(StringUtils.join(errors, '\n'));
            }
            JSONObject oldAttributes = JSON.parseObject(oldEntity.getAttributes());
            // The new project is compared against the attributes it replaces. Any error list stops
            // the update before anything is written.
            List<String> referenceErrors = activityManageService.checkReference4Delete(project, oldAttributes);

            if (CollectionUtils.isNotEmpty(referenceErrors)) {
                return Result.fail(StringUtils.join(referenceErrors, '\n'));
            }
            // The service reports failures as messages; an empty list is the only success.
            List<String> failedMsg = activityManageService.update(project);
            return failedMsg.isEmpty() ? Result.success() : Result.fail(StringUtils.join(failedMsg, '\n'));
        } else {
            return Result.fail("项目已被其他人修改，刷新后再提交");
        }
    }

    /**
     * name is optional and arrives as null when absent. template and pageNo default to 1 and
     * pageSize to 10.
     */
    @GetMapping("/list")
    public Result<PageVO<SimpleProjectVO>> list(
            String name,
            @RequestParam(defaultValue = "1") int template,
            @RequestParam(defaultValue = "1") int pageNo,
            @RequestParam(defaultValue = "10") int pageSize) {
        PageVO<SimpleProjectVO> pageVo = activityManageService.page(name, template, pageNo, pageSize);
        pageVo.getList();
        return Result.success(pageVo);
    }

    /**
     * The checks run in a fixed order. The target code must map to a state other than CREATED and
     * the project must exist. Asking for the current state succeeds without building anything. A
     * TERMINATED project accepts no change. Only then is the full Project built for the ON checks
     * or stock release.
     */
    @PostMapping("/udpatestate")
    public Result updateState(@RequestBody SimpleProjectParam param) {
        ProjectState updateState = ProjectState.ofCode(param.getState());
        if (updateState == null || updateState == ProjectState.CREATED) {
            return Result.fail("不合法的状态变更");
        }

        ProjectEntity entity = projectService.findProject(param.getProjectId());
        if (entity == null) {
            return Result.fail("项目不存在");
        }
        ProjectState currentState = ProjectState.ofCode(entity.getState());
        if (updateState == currentState) {
            return Result.success();
        }

        if (currentState == ProjectState.TERMINATED) {
            return Result.fail("项目已终止，无法变更状态");

        }

        Project project = ProjectBuildFactory.buildProject(entity, Project.CheckLevel.CheckIncludeCode);

        //上架时需要校验配置的完整性和正确性
        if (updateState == ProjectState.ON) {
            List<String> prizeIds = project.getPrizes().values().stream().filter(o -> (o instanceof TalrevexItemPrizeImpl && !TalrevexItemPrizeImpl.RECHARGE_SET.contains(((TalrevexItemPrizeImpl) o).getRefType()))).map(Prize::getId).collect(Collectors.toList());

            // Going ON runs the configuration checks with new CheckMode(true); any error blocks
            // the state change.
            List<String> errors = project.findConfigErrors(new CheckMode(true));
            if (CollectionUtils.isNotEmpty(errors)) {
                return Result.fail(StringUtils.join(errors, '\n'));
            }
        }
        if (updateState == ProjectState.TERMINATED) {
            // Stock is released before the state is written. If the release throws, the state
            // stays as it was.
            activityManageService.releasePrizeStock(project);
        }

        activityManageService.updateState(param.getProjectId(), updateState);
        return Result.success();
    }

    /**
     * Only the stored state is read, so the lighter findSimpleProject lookup is used. Terminated
     * projects are refused before the status value is parsed.
     */
    @PostMapping("{projectId}/updateOpenBs/{status}")
    public Result updateOpenBs(@PathVariable String projectId, @PathVariable String status){

        ProjectEntity projectEntity = projectService.findSimpleProject(projectId);
        if (projectEntity == null) {
            return Result.fail("项目不存在");
        }
        ProjectState currentState = ProjectState.ofCode(projectEntity.getState());
        if (currentState == ProjectState.TERMINATED) {
            return Result.fail("项目已终止，无法变更状态");
        }

        int openBs;
        if(OPEN.equals(status)){
            openBs = 1;
        }else if(CLOSE.equals(status)){
            openBs = 0;
        }else{
            return Result.fail("非法状态");
        }

        // The service reports success as a boolean; false becomes the generic update failure.
        boolean isSuccess = activityManageService.updateOpenBs(projectId, openBs);
        if(isSuccess){
            JSONObject log = new JSONObject();
            log.put("status", openBs);
            log.put("projectId", projectId);
        }
        return isSuccess? Result.success():Result.fail("更新失败");
    }

    @GetMapping("/query")
    public Result<ProjectVO> query(@RequestParam String projectId) {
        // Attributes are parsed from the stored JSON. Option stock is filled in only when parsing
        // gives an object, and ProjectVO may receive null attributes.
        ProjectEntity entity = projectService.findProject(projectId);
        if (entity == null) {
            return Result.fail("项目不存在");
        }
        JSONObject attributes = JSON.parseObject(entity.getAttributes());
        if (attributes != null) {
            activityManageService.fillOptionStock(entity, attributes);
        }

        return Result.success(new ProjectVO(entity, attributes));
    }

    @GetMapping("/geturl")
    public Result<String> getUrl(@RequestParam String projectId, HttpServletRequest request) {
        ProjectEntity entity = projectService.findSimpleProject(projectId);
        if (entity == null) {
            return Result.fail("项目不存在");
        }
        // Built from the request's scheme and server name, so the result follows the host the
        // caller used. No port is added, giving scheme, "://", host, "/projectx/", projectId,
        // "/index.html".
        String scheme = request.getScheme();
        String url = StringUtils.join(new String[]{scheme, "://", request.getServerName(), "/projectx/", projectId, "/index.html"});
        return Result.success(url);
    }

    @PostMapping("/check")
    public Result<List<String>> check(@RequestBody ProjectCheckParam param) {
        ConfigType configType = ConfigType.ofCode(param.getType());
        if (configType == null) {
            return Result.fail("无效的配置类型");
        }
        // A single configuration block is parsed by its type's creator with a null first argument;
        // a null result counts as a parse failure.
        Configable config = configType.getCreator().create(null, param.getContent());
        if (config == null) {
            return Result.fail("配置解析失败");
        }
        // Only operation mode is taken from the request (mode 1). Standard save mode keeps the
        // CheckMode default.
        CheckMode checkMode = new CheckMode();
        checkMode.setOperationMode(param.getMode() == 1);

        List<String> errors = config.findConfigErrors(checkMode);
        if (CollectionUtils.isEmpty(errors)) {
            return Result.success();
        } else {
            return Result.fail(StringUtils.join(errors, '\n'));
        }
    }

    @GetMapping("/generateID")
    public Result<String> generateID(@RequestParam Integer type) {
        ConfigType configType = ConfigType.ofCode(type);
        if (configType == null) {
            return Result.fail("无效的配置类型");
        }
        // The id comes from the creator registered for the given config type.
        return Result.success(configType.getCreator().generateId());
    }

    @RequestMapping("/itemList")
    public Result<List<ItemEntity>> itemList(@RequestParam(name = "title", required = false) String title, @RequestParam(name = "type", required = false) String type) {
        List<ItemEntity> list = itemService.listByTitleAndType4Activity(title, type);
        return Result.success(list);
    }


}
