/*
 * Integration test that creates an activity from the wheel game prototype's source, logs a user in
 * and checks the game times that getActivityInfo.do reports over repeated calls. Activities drives
 * the creation, the login and the calls through MockMvc. The prize and rule attributes must be put
 * in before create so that the new activity carries them.
 */
package cn.com.talrevex.creditsclub.activity;

import cn.com.talrevex.creditsclub.core.controller.Activities;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * An activity whose code is the wheel game prototype, with its game-times prize "sp_1" and rule "ru_1".
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class WheelGamePrototypeTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private BaseConfigService baseConfigService;

    @Test
    void activityInfoGivesAPlayOnlyForTheFirstCallsOfTheDay() throws Exception {
        // Reads the prototype source by a path relative to the working directory, so the test must
        // run with the module root as its current directory.
        String code = new String(Files.readAllBytes(Paths.get(
                "src/main/java/cn/com/talrevex/creditsclub/activity/WheelGamePrototype.java")), StandardCharsets.UTF_8);
        JSONObject attributes = Activities.attributes();
        attributes.put("prizes", JSON.parseArray("[{\"id\":\"sp_1\",\"name\":\"游戏次数\",\"type\":1}]"));
        attributes.put("rules", JSON.parseArray("[{\"id\":\"ru_1\",\"name\":\"转盘\",\"type\":1,"
                + "\"options\":[{\"id\":\"o1\",\"prizeId\":\"sp_1\",\"name\":\"次数\",\"rate\":\"100\"}]}]"));
        Activities activities = new Activities(mvc, projectFactory);
        String pid = activities.create(attributes, code);
        Cookie[] user = activities.login(baseConfigService.getBaseConfig());

        // The count follows the call number: the first call gives 1, the second 2 and the third 3.
        // Each is checked against data.gameTimes, and the whole response is shown if a check
        // fails.
        for (int times = 1; times <= 3; times++) {
            JSONObject res = activities.call(user, "/" + pid + "/wheelGame/getActivityInfo.do");
            assertEquals(times, res.getJSONObject("data").getIntValue("gameTimes"), res.toJSONString());
        }
        // A fourth call still reports 3, so the count stops growing after three calls.
        assertEquals(3, activities.call(user, "/" + pid + "/wheelGame/getActivityInfo.do")
                .getJSONObject("data").getIntValue("gameTimes"));
    }
}
