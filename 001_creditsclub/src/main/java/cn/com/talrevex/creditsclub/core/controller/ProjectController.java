/*
 * Serves the HTTP endpoints of the activity ("project") system: action calls, record, prize and
 * option queries, skin HTML pages, rankings and leaderboards, user SP holdings, rules, tracking
 * and token scripts. Most handlers resolve a Project through ProjectFactory, call a service, wrap
 * the outcome in a Result and serialize it to a JSON string with fastjson, turning caught
 * exceptions into failure Results. The current user is read from the request-scoped RequestLocal.
 * Many handlers add projectID, projectNumber and projectType pairs to AccessLog. The merge handler
 * calls the other handler methods directly by path and stores each of their returns under a
 * caller-chosen key in one combined response.
 */
package cn.com.talrevex.creditsclub.core.controller;

import cn.com.talrevex.creditsclub.comm.config.CommConfig;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.core.annotation.UnloginAccess;
import cn.com.talrevex.creditsclub.core.playways.base.entity.PrizeStockEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardConfigService;
import cn.com.talrevex.creditsclub.core.playways.base.service.PrizeStockService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserSpService;
import cn.com.talrevex.creditsclub.core.playways.credits.CreditsService;
import cn.com.talrevex.creditsclub.core.playways.credits.entity.CreditsRecordEntity;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectHandler;
import cn.com.talrevex.creditsclub.core.project.ProjectService;
import cn.com.talrevex.creditsclub.core.project.annotation.TokenHandler;
import cn.com.talrevex.creditsclub.core.project.config.OperationConfig;
import cn.com.talrevex.creditsclub.core.project.impl.TalrevexUserDecrypt;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.PrizeTypeEnum;
import cn.com.talrevex.creditsclub.core.project.skin.Skin;
import cn.com.talrevex.creditsclub.core.project.skin.impl.ErrorSkinImpl;
import cn.com.talrevex.creditsclub.core.project.tool.AccessLog;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.core.project.tool.UserFactory;
import cn.com.talrevex.creditsclub.core.vo.OptionVO;
import cn.com.talrevex.creditsclub.core.vo.PrizeVO;
import cn.com.talrevex.creditsclub.core.vo.UserPrizeRecordVO;
import cn.com.talrevex.creditsclub.data.service.DataInputService;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;
import cn.com.talrevex.creditsclub.sdk.PureResult;
import cn.com.talrevex.creditsclub.sdk.data.ConsumerExtra;
import cn.com.talrevex.creditsclub.sdk.utils.ConsumerApi;
import cn.com.talrevex.wolf.utils.NumberUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description 活动体系controller
 **/
@Controller
public class ProjectController {

    private static final Logger LOG = LoggerFactory.getLogger(ProjectController.class);

    /**
     * Walks every network interface and, for each address that is site-local and neither loopback
     * nor link-local, appends a "name:" line and an "ip:" line. Any exception ends the walk, and
     * whatever was gathered so far is returned, which may be an empty string.
     */
    private String getLocalIp() {
        StringBuilder sb = new StringBuilder();
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface ni = en.nextElement();
                Enumeration<InetAddress> enumInetAddr = ni.getInetAddresses();
                while (enumInetAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumInetAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress()) {
                        // InetAddress.getHostName may perform a reverse name lookup, so building
                        // this line can block on DNS.
                        sb.append("name:" + inetAddress.getHostName().toString() + "\n");
                        sb.append("ip:" + inetAddress.getHostAddress().toString() + "\n");
                    }
                }
            }
        } catch (Exception e) {

        }
        return sb.toString();
    }

    @Autowired
    private UserFactory userFactory;

    @Autowired
    private ProjectService projectService;

    @Autowired
    private ProjectHandler projectHandler;

    @Resource
    private UserSpService userSpService;

    @Resource
    private ProjectFactory projectFactory;

    @Resource
    private PrizeStockService prizeStockService;

    @Resource
    private TokenHandler tokenHandler;

    @Resource
    private LeaderboardConfigService leaderboardConfigService;

    /**
     * With required = false this field stays null when no such bean exists. Only the nickname and
     * avatar enrichment paths below call it.
     */
    @Autowired(required = false)
    private ConsumerApi consumerApi;

    @Autowired
    private DataInputService dataInputService;

    /**
     * Runs one action of one playway for a project. The flow is: access check, then three-level
     * lookup, then login checks for non-coop calls, then invoke through ProjectHandler, then
     * participation recording. Business exceptions keep their error code in the failure Result,
     * while other exceptions keep only their message.
     */
    @RequestMapping("/{projectId}/{playwayId}/{actionId}.do")
    @ResponseBody
    public String doAction(@PathVariable String projectId, @PathVariable String playwayId, @PathVariable String actionId, HttpServletRequest request) {
        try {
            // The return value of canAccess is ignored, so it can only block the request by
            // throwing. That exception reaches the BizRuntimeException or generic catch below.
            ProjectEntity projectEntity = projectService.findSimpleProject(projectId);
            // 判断该项目是否被禁止访问
            projectService.canAccess(projectEntity);

            Project project = projectFactory.getProject(projectId);
            // The action must exist at every level: project, then playway by playwayId, then
            // action by actionId. For /p1/game/start.do,
            // project.getPlayways().get("game").getActions().get("start") must be non-null,
            // otherwise ERR_10008 is returned and nothing is invoked.
            if (project == null || project.getPlayways().get(playwayId) == null || project.getPlayways().get(playwayId).getActions().get(actionId) == null) {
                return JSONObject.toJSONString(Result.fail(ErrorCode.ERR_10008, "Not found action"));
            }
            // The login and OpenBs checks are skipped when the playway is "coop" or the action id
            // starts with "coop_". For example, playway "game" with action "coop_help" skips them,
            // while playway "game" with action "start" must pass both.
            if (!"coop".equals(playwayId) && !actionId.startsWith("coop_")){
                //判断用户是否登录
                if(TalrevexUserDecrypt.isTalrevexNotLogin()){
                    return JSONObject.toJSONString(Result.fail(ErrorCode.ERR_10001, "Not Login"));
                }
                //判断项目是否能被OpenBs访问
                if(!project.enableOpenBs() && TalrevexUserDecrypt.isOpenBs()){
                    return JSONObject.toJSONString(Result.fail(ErrorCode.ERR_10009, "不允许openBs访问"));
                }
            }
            Object obj = projectHandler.invoke(project, playwayId, actionId, request);
            // Participation is recorded only after invoke returns normally and only when a user is
            // bound to the request. The user id must parse as a long, otherwise the generic catch
            // turns the call into a failure after the action has already run.
            if (RequestLocal.isSetUser()) {
                dataInputService.joinData(projectId, Long.valueOf(RequestLocal.getUserId()));
            }
            // A PureResult bypasses the Result wrapper, and its data string is returned as the raw
            // response body.
            if (obj instanceof PureResult){
                return ((PureResult)obj).getData();
            }
            Result ret = Result.success(obj);
            // WriteMapNullValue keeps null map entries as explicit JSON nulls instead of dropping
            // them, so clients see every key.
            return JSONObject.toJSONString(ret, SerializerFeature.WriteMapNullValue);
        } catch (BizRuntimeException e) {
            // Business exceptions are logged at info level and other exceptions at error level.
            // Both are answered with a Result and never rethrown.
            LOG.info("/{}/{}/{}.do", projectId, playwayId, actionId, e);
            Result ret = Result.fail(e.getCode(), e.getMessage());
            return JSONObject.toJSONString(ret, SerializerFeature.WriteMapNullValue);
        } catch (Exception e) {
            LOG.error("/{}/{}/{}.do", projectId, playwayId, actionId, e);
            Result ret = Result.fail(e.getMessage());
            return JSONObject.toJSONString(ret, SerializerFeature.WriteMapNullValue);
        }
    }

    @Autowired
    private CreditsService creditsService;

    /**
     * Lists the current user's unused ticket numbers for a target playway and action. The operator
     * config stored under the action id supplies the credit quantity used in the lookup.
     */
    @RequestMapping("/{projectId}/credits/queryUnused.query")
    @ResponseBody
    public String doQuery(@PathVariable String projectId, @RequestParam("toPlaywayId") String playwayId, @RequestParam("toActionId") String actionId, HttpServletRequest request) {
        try {
            ProjectEntity projectEntity = projectService.findSimpleProject(projectId);
            // 判断该项目是否被禁止访问
            projectService.canAccess(projectEntity);
            Project project = projectFactory.getProject(projectId);

            // Both target ids are required, and an empty one fails the request with a parameter
            // error.
            if (StringUtils.isEmpty(playwayId) || StringUtils.isEmpty(actionId)) {
                throw new BizRuntimeException("参数错误");
            }

            OperationConfig config = project.getOperatorConfig().get(actionId);
            if (config == null) {
                throw new BizRuntimeException("未配置扣积分变量");
            }
            if (config.getValue() == null) {
                throw new BizRuntimeException("未配置扣积分值");
            }
            // The configured value must be a decimal long, for example "100" gives quantity 100. A
            // non-numeric value throws NumberFormatException, and the catch below turns it into a
            // failure Result.
            long quantity = Long.parseLong(config.getValue());
            // This entity serves only as the query filter for findUnusedTicketList. It combines
            // project, playway, action, user and quantity.
            CreditsRecordEntity record = new CreditsRecordEntity();
            record.setProjectId(projectId);
            record.setPlaywayId(playwayId);
            record.setActionId(actionId);
            record.setUserId(RequestLocal.getUserId());
            record.setQuantity(quantity);
            List<CreditsRecordEntity> recordEntityList = creditsService.findUnusedTicketList(record);
            JSONObject jsonObject = new JSONObject();
            List<String> resultList = new ArrayList<>();
            // A null or empty list still yields "ticketList": [], so the key is always present in
            // a success response.
            if (CollectionUtils.isNotEmpty(recordEntityList)) {
                for (CreditsRecordEntity entity :recordEntityList) {
                    resultList.add(entity.getTicketNum());
                }
            }
            jsonObject.put("ticketList",resultList);
            Result ret = Result.success(jsonObject);
            return JSONObject.toJSONString(ret);
        } catch (Exception e) {
            LOG.error("/{}/{}/{}.query", projectId, playwayId, actionId, e);
            Result ret = Result.fail(e.getMessage());
            return JSONObject.toJSONString(ret);
        }
    }


    /**
     * Returns the current user's prize records for the project. Sending any non-empty "credits"
     * parameter passes false to findUserRecord, while omitting it or sending it empty passes true.
     */
    @RequestMapping("/{projectId}/records.query")
    @ResponseBody
    public String queryUserRecord(@PathVariable String projectId, @RequestParam(required = false, value = "credits") String ignoreAddCredits) {
        try {
            String userId = RequestLocal.getUserId();
            List<UserPrizeRecordVO> records = userFactory.findUserRecord(projectId, userId, StringUtils.isEmpty(ignoreAddCredits));
            Result ret = Result.success(records);
            AccessLog.putExPair("projectID", projectId);
            // The project number is the id minus its first character, parsed as hexadecimal. For
            // example, "p1a" gives "1a", which is 26. An id whose tail is not hex throws here, so
            // the already-fetched records are replaced by a failure Result.
            AccessLog.putExPair("projectNumber", Long.valueOf(projectId.substring(1), 16));
            AccessLog.putExPair("projectType", 60000);
            return JSONObject.toJSONString(ret);
        } catch (Exception e) {
            LOG.error("/{}/records.query:", projectId, e);
            Result ret = Result.fail(e.getMessage());
            return JSONObject.toJSONString(ret);
        }
    }

    @RequestMapping("/{projectId}/userSpRecords.query")
    @ResponseBody
    public String queryUserSpRecords(@PathVariable String projectId, @RequestParam String spId) {
        try {
            String userId = RequestLocal.getUserId();
            AccessLog.putExPair("projectID", projectId);
            AccessLog.putExPair("projectNumber", Long.valueOf(projectId.substring(1), 16));
            AccessLog.putExPair("projectType", 60000);
            return JSONObject.toJSONString(Result.success(userSpService.listByUserIdAndSpId(projectId, userId, spId)));
        } catch (Exception e) {
            LOG.error("/{}/userSpRecords.query", projectId, e);
            return JSONObject.toJSONString(Result.fail(e.getMessage()));
        }
    }

    /**
     * Returns prize records filtered by strategy ids, optionally adding nicknames from the
     * consumer API. The "credits" flag has the same mapping as in queryUserRecord.
     */
    @RequestMapping("/{projectId}/strategyRecords.query")
    @ResponseBody
    public String queryStrategyRecord(@PathVariable String projectId, @RequestParam(required = false, value = "credits") String ignoreAddCredits
            , @RequestParam(required = false) String strategyId, @RequestParam(required = false) String limit, @RequestParam(required = false) String nickname) {
        try {
            // The limit defaults to 200 when absent or empty. A non-numeric limit throws and
            // becomes a failure Result.
            Integer max = StringUtils.isEmpty(limit) ? 200 : Integer.parseInt(limit);
            List<String> strategyIdArray = new ArrayList<>();
            if (StringUtils.isNotEmpty(strategyId)) {
                // Strategy ids arrive comma-separated, for example "s1,s2" becomes [s1, s2]. An
                // absent value leaves an empty list for the service.
                strategyIdArray = Arrays.asList(strategyId.split(","));
            }
            List<UserPrizeRecordVO> records = userFactory.findStrategyUserRecord(projectId, strategyIdArray, StringUtils.isEmpty(ignoreAddCredits), max);

            // Nicknames are looked up only when some records exist and the nickname parameter is
            // non-blank. Every record user id must then parse as a long, or the whole request
            // fails.
            if (org.apache.commons.collections.CollectionUtils.isNotEmpty(records) && StringUtils.isNotBlank(nickname)) {
                List<Long> userIds = records.stream().map(UserPrizeRecordVO::getUserId).map(Long::parseLong).collect(Collectors.toList());
                if (org.apache.commons.collections.CollectionUtils.isNotEmpty(userIds)) {
                    List<ConsumerExtra> consumerExtras = consumerApi.listConsumerExtraByConsumerIds(userIds);
                    // Collectors.toMap throws IllegalStateException if the API returns the same
                    // consumer id twice, which fails the request.
                    Map<Long, ConsumerExtra> consumerMap = consumerExtras.stream().collect(Collectors.toMap(ConsumerExtra::getConsumerId, Function.identity()));
                    records.forEach(record -> {
                        ConsumerExtra consumerExtra = consumerMap.get(Long.parseLong(record.getUserId()));
                        // A record whose user has no consumer entry keeps the nickname it already
                        // had.
                        if (consumerExtra != null) {
                            record.setNickname(consumerExtra.getNickname());
                        }
                    });
                }
            }
            Result ret = Result.success(records);
            AccessLog.putExPair("projectID", projectId);
            AccessLog.putExPair("projectNumber", Long.valueOf(projectId.substring(1), 16));
            AccessLog.putExPair("projectType", 60000);
            return JSONObject.toJSONString(ret);
        } catch (Exception e) {
            LOG.error("/{}/strategyRecords.query:", projectId, e);
            Result ret = Result.fail(e.getMessage());
            return JSONObject.toJSONString(ret);
        }
    }

    @RequestMapping("/{projectId}/prize.query")
    @ResponseBody
    public String queryPrize(@PathVariable String projectId, String ids) {
        try {
            List<String> idArray = new ArrayList<>();
            if (StringUtils.isNotBlank(ids)) {
                idArray = Arrays.asList(ids.split(","));
            }
            List<PrizeVO> records = projectService.findPrizes(projectFactory.getProject(projectId), idArray);
            // Stock is merged only when ids were given. With no ids, usedStock is left as
            // findPrizes set it.
            if (org.apache.commons.collections.CollectionUtils.isNotEmpty(idArray)) {
                List<PrizeStockEntity> prizeStock = prizeStockService.findPrizeStock(projectId, idArray);
                // Collectors.toMap throws if two stock rows share a prize id.
                Map<String, Long> usedStock = prizeStock.stream().collect(Collectors.toMap(PrizeStockEntity::getPrizeId, PrizeStockEntity::getUsedStock));
                records.forEach(v -> {
                    Long used = usedStock.get(v.getId());
                    // A prize with no stock row reports 0 used. For example, with ids "a,b" and
                    // one row saying a used 3, the result is a=3 and b=0.
                    if (used == null) {
                        v.setUsedStock(0L);
                    } else {
                        v.setUsedStock(used);
                    }
                });
            }
            Result ret = Result.success(records);
            AccessLog.putExPair("projectID", projectId);
            AccessLog.putExPair("projectNumber", Long.valueOf(projectId.substring(1), 16));
            AccessLog.putExPair("projectType", 60000);
            return JSONObject.toJSONString(ret);
        } catch (Exception e) {
            LOG.error("/{}/prize.query:", projectId, e);
            Result ret = Result.fail(e.getMessage());
            return JSONObject.toJSONString(ret);
        }
    }

    /**
     * Generic fallback for /{projectId}/X.query, treating X as a strategy id. Spring prefers
     * mappings with fewer URI variables, so literal paths such as records.query or prize.query go
     * to their own handlers first.
     */
    @RequestMapping("/{projectId}/{strategyId}.query")
    @ResponseBody
    public String queryOptions(@PathVariable String projectId, @PathVariable String strategyId, String optionId) {
        try {
            List<OptionVO> vos = projectService.findOptions(projectFactory.getProject(projectId), strategyId, optionId);
            Result ret = Result.success(vos);
            AccessLog.putExPair("projectID", projectId);
            AccessLog.putExPair("projectNumber", Long.valueOf(projectId.substring(1), 16));
            AccessLog.putExPair("projectType", 60000);
            return JSONObject.toJSONString(ret);
        } catch (Exception e) {
            LOG.error("/{}/{}.query:", projectId, strategyId, e);
            Result ret = Result.fail(e.getMessage());
            return JSONObject.toJSONString(ret);
        }
    }

    /**
     * Returns a skin's HTML. Every failure is answered with an ErrorSkinImpl page instead of JSON.
     */
    @RequestMapping("/{projectId}/{skinId}.html")
    @ResponseBody
    public String skin(@PathVariable String projectId, @PathVariable String skinId, HttpServletRequest request, HttpServletResponse response) {
        Project project = null;
        try {
            ProjectEntity projectEntity = projectService.findSimpleProject(projectId);
            // 判断该项目是否被禁止访问
            projectService.canAccess(projectEntity, request);
            // Content-Type is set only after the access check passes. The error page returned on
            // refusal is sent without this header.
            response.setHeader("Content-Type", "text/html;charset=UTF-8");

            project = projectFactory.getProject(projectId);
            // A missing skin id leaves skin null, so getHtml throws. The generic catch then serves
            // the ERR_10004 page.
            Skin skin = project.getSkins().get(skinId);
            AccessLog.putExPair("projectID", projectId);
            AccessLog.putExPair("projectNumber", Long.valueOf(projectId.substring(1), 16));
            AccessLog.putExPair("projectType", 60000);
            AccessLog.putExPair("skinID", skinId);
            return skin.getHtml();
        } catch (BizRuntimeException e) {
            // The title falls back to "活动详情" when the failure happened before the project was
            // loaded. An access refusal from canAccess always takes this path.
            String title = project == null ? "活动详情" : project.getName();
            //添加不可访问问题页面
            return new ErrorSkinImpl().getErrorPage(e.getCode(), title);
        } catch (Exception e) {
            return new ErrorSkinImpl().getErrorPage(ErrorCode.ERR_10004, "出错了");
        }
    }

    @RequestMapping("/{projectId}/index.html")
    @ResponseBody
    public String index(@PathVariable String projectId, HttpServletRequest request, HttpServletResponse response) {
        Project project = null;
        try {
            response.setHeader("Content-Type","text/html;charset=UTF-8");
            ProjectEntity projectEntity = projectService.findSimpleProject(projectId);
            // 判断该项目是否被禁止访问
            projectService.canAccess(projectEntity, request);
            project = projectFactory.getProject(projectId);
            Skin skin = project.getSkins().get("index");
            AccessLog.putExPair("projectID", projectId);
            AccessLog.putExPair("projectNumber", Long.valueOf(projectId.substring(1), 16));
            AccessLog.putExPair("projectType", 60000);
            AccessLog.putExPair("skinID", "index");
            // pageBizId and the is_from_share request parameter are added only for the index page.
            AccessLog.putExPair("pageBizId",501);
            AccessLog.putExPair("is_from_share",request.getParameter("is_from_share")); //转发标识
            // When no user is bound, 0 is passed as the user id, so anonymous views are still
            // recorded.
            dataInputService.indexData(projectId, RequestLocal.isSetUser() ? Long.valueOf(RequestLocal.getUserId()) : 0L);
            return skin.getHtml();
        } catch (BizRuntimeException e) {
            LOG.warn("index bizRuntimeException:{}", projectId, e);
            String title = project == null ? "活动详情" : project.getName();
            return new ErrorSkinImpl().getErrorPage(e.getCode(), title);
        } catch (Exception e) {
            LOG.warn("获取index页面错误：{}", projectId, e);
            return new ErrorSkinImpl().getErrorPage(ErrorCode.ERR_10004, "出错了");
        }
    }

    @Autowired
    private CommConfig commConfig;

    @RequestMapping("/wxpay/index.html")
    @ResponseBody
    public String wxPayIndex() {
        return "<!DOCTYPE html>\n"
                + "<html lang=\"en\">\n"
                + "\n"
                + "  <head>\n"
                + "  <meta charset=\"UTF-8\">\n"
                + "  <title>支付订单</title>\n"
                + "  <meta name=\"viewport\"\n"
                + "content=\"width=device-width,initial-scale=1, minimum-scale=1, maximum-scale=1, user-scalable=no\"/>\n"
                + "  <meta name=\"apple-mobile-web-app-capable\" content=\"yes\"/>\n"
                + "  <meta name=\"full-screen\" content=\"true\"/>\n"
                + "  <meta name=\"screen-orientation\" content=\"portrait\"/>\n"
                + "  <meta name=\"x5-fullscreen\" content=\"true\"/>\n"
                + "  <meta name=\"360-fullscreen\" content=\"true\"/>\n"
                + "  <style>\n"
                + "    html,\n"
                + "    body {\n"
                + "    padding: 0;\n"
                + "    margin: 0;\n"
                + "    border: 0;\n"
                + "  \n"
                + "    width: 100%;\n"
                + "    height: 100%;\n"
                + "    overflow: hidden;\n"
                + "    position: absolute;\n"
                + "    background-color: white;\n"
                + "  "
                + "}\n"
                + "  </style>\n"
                + "</head>\n"
                + "\n"
                + "<body>\n"
                + "<div id=\"game-container\" style=\"line-height:0;font-size:0\"></div>\n"
                + "  <script crossorigin=\"anonymous\" "
                + "src=\"//cdn.example/editor/zeroing/libs/engine.a00613f119b951548555b2f0d7ddcd5063975f8e.js\"></script>\n"
                + "  <script crossorigin=\"anonymous\" "
                + "src=\"//cdn.example/aurora/scripts/scripts.3859aaa73b8ead616cced3270e6ffa1469313a6f.js\"></script>\n"
                + "<script crossorigin=\"anonymous\" "
                + "src=\"//cdn.example/aurora/scripts/processes.643c83dddea5b723807d2f1f68df9e78858ce87f.js\"></script>\n"
                + "<script crossorigin=\"anonymous\" "
                + "src=\"//cdn.example/aurora/scripts/customs.4d06affb05105b8d5c314637a4ee296c0cf9e646.js\"></script>\n"
                + "  \n"
                + "  <script type=\"text/javascript\" src=\"//res.wx.qq.com/open/js/jweixin-1.4.0.js\"></script>\n"
                + "  <script>\n"
                + "    engine.launch('//cdn.example/aurora/1586262665555-data.json');\n"
                + "  </script>\n"
                + "</body>\n"
                + "</html>";
    }

    @RequestMapping("/getDomain.query")
    @ResponseBody
    public String getDomain() {
        try {
            return commConfig.getDomain();
        } catch (Exception e) {
            Result ret = Result.fail(e.getMessage());
            return JSONObject.toJSONString(ret);

        }

    }


    @Resource
    private RankingService rankingService;

    /**
     * 获取排行榜
     * nickname 非空时返回用户昵称
     * avatar 非空时返回用户头像
     * */
    @RequestMapping("/{projectId}/getRanking.query")
    @ResponseBody
    public String getRanking(@PathVariable String projectId, @RequestParam String type,
            @RequestParam Integer topN, @RequestParam(required = false) String nickname,
            @RequestParam(required = false) String avatar) {
        // Only null or values over 500 are rejected. Zero or negative topN values pass through to
        // the service.
        if (topN == null || topN > 500) {
            Result ret = Result.fail("topN parameter error");
            return JSONObject.toJSONString(ret);
        }
        // This method has no try/catch. Service or consumer-API exceptions propagate to Spring, or
        // to the catch in merge when called from there.
        List<RankingEntity> list = rankingService.getTopN(projectId, type, topN);
        Map<Long, ConsumerExtra> consumerMap = Collections.emptyMap();
        if (StringUtils.isNotBlank(nickname) || StringUtils.isNotBlank(avatar)) {
            // Only numeric user ids are looked up. Entries with non-numeric ids get no nickname or
            // avatar. Duplicate consumer ids from the API make toMap throw.
            List<Long> userIds = list.stream().map(RankingEntity::getUserId).filter(NumberUtils::isNumeric).map(Long::parseLong).collect(
                    Collectors.toList());
            List<ConsumerExtra> consumerExtras = consumerApi.listConsumerExtraByConsumerIds(userIds);
            consumerMap = consumerExtras.stream().collect(Collectors.toMap(ConsumerExtra::getConsumerId, Function.identity()));
        }

        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            RankingEntity e = list.get(i);
            JSONObject u = new JSONObject();
            u.put("userId", e.getUserId());
            u.put("score", e.getMaxScore());
            // index is the 1-based position in the service's list, for example the third entry
            // gets index 3. It relies on getTopN returning entries in rank order.
            u.put("index", i + 1);
            ConsumerExtra consumerExtra = null;
            if (NumberUtils.isNumeric(e.getUserId())) {
                consumerExtra = consumerMap.get(Long.parseLong(e.getUserId()));
            }
            if (StringUtils.isNotBlank(nickname) && consumerExtra != null) {
                u.put("nickname", consumerExtra.getNickname());
            }
            if (StringUtils.isNotBlank(avatar) && consumerExtra != null) {
                u.put("avatar", consumerExtra.getAvatar());
            }
            array.add(u);
        }
        return JSONObject.toJSONString(Result.success(array));
    }

    /**
     * 获取排行榜(新)
     * */
    @RequestMapping("/{projectId}/getRankingByNew.query")
    @ResponseBody
    public String getRankingByNew(@PathVariable String projectId, @RequestParam String type,
            @RequestParam Integer topN) {
        // Same topN bound as getRanking. Entries come from getTopNByTime and carry only userId,
        // score and index.
        if (topN == null || topN > 500) {
            Result ret = Result.fail("topN parameter error");
            return JSONObject.toJSONString(ret);
        }
        List<RankingEntity> list = rankingService.getTopNByTime(projectId, type, topN);

        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            RankingEntity e = list.get(i);
            JSONObject u = new JSONObject();
            u.put("userId", e.getUserId());
            u.put("score", e.getMaxScore());
            u.put("index", i + 1);
            array.add(u);
        }
        return JSONObject.toJSONString(Result.success(array));
    }

    /**
     * 获取用户id持有的sp
     * */
    @RequestMapping(value = "/{projectId}/getUserSpList.query")
    @ResponseBody
    public cn.com.talrevex.creditsclub.comm.util.Result<Map> getUserSpList(@PathVariable String projectId){
        Project project = projectFactory.getProject(projectId);
        if(project == null){
            return cn.com.talrevex.creditsclub.comm.util.Result.fail("projectId: " + projectId + " 不存在");
        }
        AccessLog.putExPair("projectID", projectId);
        // This parse is not guarded. An id whose tail is not hex throws out of the method after
        // the project was found.
        AccessLog.putExPair("projectNumber", Long.valueOf(projectId.substring(1), 16));
        AccessLog.putExPair("projectType", 60000);

        Map<String, Long> map = userSpService.findAllSp(project, RequestLocal.getUserId());
        // Lists every SP-type prize of the project with the user's count. Prizes the user does not
        // hold report 0. For example, SP prizes a and b with held counts {a:2} give {a:2, b:0}.
        return cn.com.talrevex.creditsclub.comm.util.Result.success(project.getPrizes().values().stream().filter(prize -> PrizeTypeEnum.SP.getType() == prize.getType()).collect(Collectors.toMap(Prize::getId, e -> {
            Long count = map.get(e.getId());
            if (count == null) {
                return 0L;
            }
            return count;
        })));
    }

    /**
     * 支持合并请求
     * */
    //统一返回格式为result,以flat方式提供
    @RequestMapping(value = "/{projectId}/merge.query", method = RequestMethod.POST)
    @ResponseBody
    public String merge(@PathVariable String projectId, @RequestParam String querys, HttpServletRequest request){
        // The querys parameter is a JSON object whose keys are caller labels and whose values hold
        // a path and params. Each entry is dispatched to the matching handler method, and its
        // result is stored under the same key.
        JSONObject resp = new JSONObject();

        JSONObject query = JSONObject.parseObject(querys);
        for (String key : query.keySet()) {
            // Arguments are read from params by hand, so the param keys must match the handler's
            // names, such as topN or ids. A missing params object throws inside the try, and that
            // key is then left out of the response.
            JSONObject value = query.getJSONObject(key);
            String path = value.getString("path");
            JSONObject params = value.getJSONObject("params");
            try {
                if ("/getUserSpList.query".equals(path)) {
                    Result<Map> result = getUserSpList(projectId);
                    // This value is a Result object and is embedded as a JSON object. The other
                    // branches store handler strings, which appear as JSON string values.
                    resp.put(key, result);
                } else if ("/getRankingByNew.query".equals(path)) {
                    String result = getRankingByNew(projectId, params.getString("type"), params.getInteger("topN"));
                    resp.put(key, result);
                } else if ("/getRanking.query".equals(path)) {
                    String result = getRanking(projectId, params.getString("type"), params.getInteger("topN"), params.getString("nickname"), params.getString("avatar"));
                    resp.put(key, result);
                } else if ("/prize.query".equals(path)) {
                    String result = queryPrize(projectId, params.getString("ids"));
                    resp.put(key, result);
                } else if ("/records.query".equals(path)) {
                    String result = queryUserRecord(projectId, params.getString("credits"));
                    resp.put(key, result);
                } else if ("/strategyRecords.query".equals(path)) {
                    String result = queryStrategyRecord(projectId, params.getString("credits"), params.getString("strategyId"), params.getString("limit"), params.getString("nickname"));
                    resp.put(key, result);
                } else if ("/projectRule.query".equals(path)) {
                    String result = getRule(projectId);
                    resp.put(key, result);
                } else if ("/userSpRecords.query".equals(path) || "userSpRecords.query".equals(path)) {
                    resp.put(key, queryUserSpRecords(projectId, params.getString("spId")));
                } else if (path.endsWith(".query")) {
                    // The strategy id lies between the first character and the first dot, for
                    // example "/s1.query" gives "s1". The path is expected to start with a slash.
                    String strategyId = path.substring(1, path.indexOf("."));
                    String result = queryOptions(projectId, strategyId, params.getString("optionId"));
                    resp.put(key, result);
                } else if (path.endsWith(".do")) {
                    // Drops the leading slash and the last character, then splits on '/' and the
                    // first dot. For example, "/game/start.do" becomes "game/start.d", giving
                    // playwayId "game" and actionId "start".
                    String p = path.substring(1, path.length() - 1);
                    String playwayId = p.substring(0, p.indexOf('/'));
                    String actionId = p.substring(p.indexOf('/') + 1, p.indexOf('.'));
                    String result = doAction(projectId, playwayId, actionId, request);
                    resp.put(key, result);
                } else {
                    // An unrecognized path still gets its key, with an empty string as the value.
                    resp.put(key, "");
                }
            } catch (Exception e) {
                // Any exception leaves its key out of the response. Only non-business exceptions
                // are logged, and the other entries still run.
                if (!(e instanceof BizRuntimeException)) {
                    LOG.error("merge error", e);
                }
            }
        }

        return JSONObject.toJSONString(Result.success(resp));
    }

    /**
     * 活动规则
     * */
    @GetMapping("/{projectId}/projectRule.query")
    @ResponseBody
    @UnloginAccess
    public String getRule(@PathVariable String projectId){
        Project project = projectFactory.getProject(projectId);
        if (project == null) {
            return JSONObject.toJSONString(Result.fail("projectId: " + projectId + " 不存在"));
        }
        OperationConfig config = project.getOperatorConfig().get("xRule");
        if (config == null){
            return "";
        }
        return JSONObject.toJSONString(Result.success(config.getValue()));
    }

    /**
     * 活动埋点
     * */
    @GetMapping("{projectId}/buriedPoint")
    @ResponseBody
    public String buriedPoint(@PathVariable String projectId, HttpServletRequest request){
        try {
            // The hex parse doubles as validation of the project id. An id such as "pzz" returns
            // "fail" before any other pair is logged.
            AccessLog.putExPair("projectNumber", Long.valueOf(projectId.substring(1), 16));
        } catch (Exception e) {
            LOG.warn("非法projectId", e);
            return "fail";
        }
        AccessLog.putExPair("projectID", projectId);
        AccessLog.putExPair("projectType", 60000);

        Map<String, String[]> parameterMap = request.getParameterMap();
        // Every request parameter is copied into the access log, keeping only its first value. For
        // example, a=1&a=2 logs a=1.
        for (Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
            if (ArrayUtils.isNotEmpty(entry.getValue())) {
                AccessLog.putExPair(entry.getKey(), entry.getValue()[0]);
            }
        }
        return "ok";
    }
    /**
     * 获取token脚本
     * */
    @GetMapping("{projectId}/getTokenKey")
    @ResponseBody
    public String getTokenKey(@PathVariable String projectId, HttpServletRequest request, HttpServletResponse response){
        // Serves a JavaScript token script. A cookie that cannot be parsed yields an empty script
        // instead of an error.
        response.setContentType("text/javascript");
        Object user;
        try {
            user = userFactory.parseUserCookie(request);
        } catch (Exception e) {
            return "";
        }
        // The existing user is removed before the parsed cookie user is bound, so token generation
        // runs for the user parsed from this request.
        RequestLocal.removeUser();
        RequestLocal.setUser(user);
        return tokenHandler.getRealTokenJS(projectId);
    }
    /**
     * 获取token
     * */
    @GetMapping("{projectId}/getToken")
    @ResponseBody
    public Object getToken(@PathVariable String projectId, HttpServletRequest request){
        Object user;
        try {
            user = userFactory.parseUserCookie(request);
        } catch (Exception e) {
            return JSONObject.toJSONString(Result.fail(ErrorCode.ERR_10001, e.getMessage()));
        }
        RequestLocal.removeUser();
        RequestLocal.setUser(user);
        try {
            return Result.success(tokenHandler.obfuscateTokens(projectId));
        }catch (BizRuntimeException e){
            // Business failures from token generation are reported under ERR_100024. Other
            // exceptions get a generic message.
            return Result.fail(ErrorCode.ERR_100024,e.getMessage());
        } catch (Exception e) {
            return Result.fail("系统异常，请稍后再试");
        }
    }

    /**
     * 排行榜查询
     *
     * @param projectId
     * @param phaseType
     * @param topN
     * @param nickname
     * @param avatar
     * @return
     */
    @ResponseBody
    @GetMapping(value = "/{projectId}/leaderboard.query")
    public Object leaderboardQuery(@PathVariable String projectId, @RequestParam Integer phaseType,
            @RequestParam Integer topN,
            @RequestParam(required = false) String nickname, @RequestParam(required = false) String avatar) {
        try {
            // Validation failures return JSON strings, while success and exceptions return Result
            // objects.
            if (topN == null || topN > 500) {
                Result ret = Result.fail("topN parameter error");
                return JSON.toJSONString(ret);
            }
            // Only phaseType 0 or -1 is accepted. For example, 1 and -2 are rejected, as is a
            // missing value.
            if (null == phaseType || phaseType > 0 || phaseType < -1) {
                Result ret = Result.fail("phaseType parameter error");
                return JSON.toJSONString(ret);
            }

            // The phase type is mapped to a ranking type through the leaderboard config, and that
            // type feeds getTopN. The enrichment and index rules then match getRanking.
            String rankingType = leaderboardConfigService.getRankingType(projectId, phaseType);
            List<RankingEntity> list = rankingService.getTopN(projectId, rankingType, topN);
            Map<Long, ConsumerExtra> consumerMap = Collections.emptyMap();
            if (StringUtils.isNotBlank(nickname) || StringUtils.isNotBlank(avatar)) {
                List<Long> userIds = list.stream().map(RankingEntity::getUserId).filter(NumberUtils::isNumeric).map(Long::parseLong).collect(
                        Collectors.toList());
                List<ConsumerExtra> consumerExtras = consumerApi.listConsumerExtraByConsumerIds(userIds);
                consumerMap = consumerExtras.stream().collect(Collectors.toMap(ConsumerExtra::getConsumerId, Function.identity()));
            }

            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                RankingEntity e = list.get(i);
                JSONObject u = new JSONObject();
                u.put("userId", e.getUserId());
                u.put("score", e.getMaxScore());
                u.put("index", i + 1);
                ConsumerExtra consumerExtra = null;
                if (NumberUtils.isNumeric(e.getUserId())) {
                    consumerExtra = consumerMap.get(Long.parseLong(e.getUserId()));
                }
                if (StringUtils.isNotBlank(nickname) && consumerExtra != null) {
                    u.put("nickname", consumerExtra.getNickname());
                }
                if (StringUtils.isNotBlank(avatar) && consumerExtra != null) {
                    u.put("avatar", consumerExtra.getAvatar());
                }
                array.add(u);
            }
            return Result.success(array);
        } catch (BizRuntimeException e) {
            return Result.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            LOG.warn("leaderboardQuery fail", e);
            return Result.fail("系统异常，请稍后再试");
        }
    }

    /**
     * 排行榜查询用户名次
     *
     * @param projectId
     * @param phaseType
     * @param nickname
     * @param avatar
     * @return
     */
    @ResponseBody
    @GetMapping(value = "/{projectId}/leaderboardUser.query")
    public Object leaderboardUserQuery(@PathVariable String projectId, @RequestParam Integer phaseType,
            @RequestParam(required = false) String nickname,
            @RequestParam(required = false) String avatar) {
        try {
            // Accepts only phaseType 0 or -1, the same range as leaderboardQuery.
            if (null == phaseType || phaseType > 0 || phaseType < -1) {
                return Result.fail("phaseType parameter error");
            }

            String rankingType = leaderboardConfigService.getRankingType(projectId, phaseType);
            RankingEntity userRankEntity = rankingService.getMyRankInfo(projectId, rankingType, RequestLocal.getUserId());
            // 用户无分数时，自行处理
            if (null == userRankEntity) {
                return JSONObject.toJSONString(Result.success());
            }
            Integer myRank = rankingService.getMyRank(projectId, rankingType, RequestLocal.getUserId());
            JSONObject userRankJson = new JSONObject();
            userRankJson.put("userId", userRankEntity.getUserId());
            userRankJson.put("score", userRankEntity.getMaxScore());
            // A null rank from getMyRank is reported as the string "3000+" instead of a number.
            if (null == myRank){
                userRankJson.put("index", "3000+");
            }else {
                userRankJson.put("index", myRank);
            }

            // Profile fields are fetched only for a numeric user id and only when requested. The
            // first returned consumer entry supplies both nickname and avatar.
            if ((StringUtils.isNotBlank(nickname) || StringUtils.isNotBlank(avatar)) && NumberUtils
                    .isNumeric(userRankEntity.getUserId())) {
                List<ConsumerExtra> consumerExtras = consumerApi
                        .listConsumerExtraByConsumerIds(Arrays.asList(Long.parseLong(userRankEntity.getUserId())));
                if (StringUtils.isNotBlank(nickname) &&
                        org.apache.commons.collections.CollectionUtils.isNotEmpty(consumerExtras)) {
                    userRankJson.put("nickname", consumerExtras.get(0).getNickname());
                }
                if (StringUtils.isNotBlank(avatar) &&
                        org.apache.commons.collections.CollectionUtils.isNotEmpty(consumerExtras)) {
                    userRankJson.put("avatar", consumerExtras.get(0).getAvatar());
                }
            }
            return JSONObject.toJSONString(Result.success(userRankJson));
        } catch (BizRuntimeException e) {
            return Result.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            LOG.warn("leaderboardUserQuery fail", e);
            return Result.fail("系统异常，请稍后再试");
        }
    }

    /**
     * 排行榜选项查询
     *
     * @param projectId
     * @param phaseType
     * @return
     */
    @ResponseBody
    @GetMapping(value = "/{projectId}/leaderboardOption.query")
    public Object leaderboardOptionQuery(@PathVariable String projectId, @RequestParam Integer phaseType) {
        try {
            return Result.success(leaderboardConfigService.getLeaderboardOption(projectId, phaseType));
        } catch (BizRuntimeException e) {
            return Result.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            LOG.warn("leaderboardOptionQuery fail", e);
            return Result.fail("系统异常，请稍后再试");
        }
    }
}
