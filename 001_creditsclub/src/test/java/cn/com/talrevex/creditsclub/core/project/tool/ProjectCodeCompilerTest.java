package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.core.controller.Activities;
import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectDao;
import cn.com.talrevex.creditsclub.core.playways.base.service.GitlabCodeService;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;

import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.Cookie;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class ProjectCodeCompilerTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private ProjectDao projectDao;
    @Autowired
    private GitlabCodeService gitlabCodeService;
    @Autowired
    private BaseConfigService baseConfigService;

    @Test
    void compileErrorInActivityCodeIsReported() throws Exception {
        Activities activities = new Activities(mvc, projectFactory);
        String pid = activities.create(Activities.attributes(), Activities.CODE, -Activities.HOUR, Activities.HOUR);
        // the stored code breaks after the checks that saving and turning on make
        gitlabCodeService.updateByProjectId(pid, Activities.CODE.replace("api.doJoin(\"joined\")", "api.noSuchMethod()"));
        // State 1 is written straight through the DAO, so the broken code is never checked by the
        // normal turn-on path.
        projectDao.updateState(pid, 1);
        Cookie[] user = activities.login(baseConfigService.getBaseConfig());

        JSONObject res = activities.call(user, "/" + pid + "/game/draw.do", "rule", "rsp");
        // While the generic server-error message comes back, retries the draw up to 50 times, 200
        // ms apart, until the compile error is reported.
        for (int i = 0; i < 50 && "服务器开小差，请稍后再试".equals(res.getString("message")); i++) {
            Thread.sleep(200);
            res = activities.call(user, "/" + pid + "/game/draw.do", "rule", "rsp");
        }
        // The draw reports the failure as an init error of this project id followed by the compile
        // failure.
        assertEquals("初始化接口[" + pid + "]异常:编译失败", res.getString("message"));

        BizRuntimeException e = null;
        try {
            // Loading the project again compiles the stored code again and throws the
            // BizRuntimeException caught below.
            projectFactory.getProject(pid);
        } catch (BizRuntimeException thrown) {
            e = thrown;
        }
        // The root cause carries the diagnostics, which name the stored source file and the
        // unknown method.
        String diagnostics = ExceptionUtils.getRootCause(e).getMessage();
        assertTrue(diagnostics.contains("GameDemo.java") && diagnostics.contains("noSuchMethod"), diagnostics);
    }

    @Test
    void oneCompilerBuildsTheSameClassTwiceAndNamesItPastComments() throws Exception {
        ProjectCodeCompiler compiler = new ProjectCodeCompiler();
        // The words "class Helper" in a comment and "class Box" in a string must not be taken as
        // the class name. Only the real declaration gives "a.b.Prize".
        String code = "package a.b;\n// a class Helper is not needed\npublic class Prize {\n    String name = \"class Box\";\n}\n";
        assertEquals("a.b.Prize", compiler.compiler(code).getName());
        // A second compile of the same source on the same compiler instance must still work and
        // give the same name.
        assertEquals("a.b.Prize", compiler.compiler(code).getName());
    }
}
