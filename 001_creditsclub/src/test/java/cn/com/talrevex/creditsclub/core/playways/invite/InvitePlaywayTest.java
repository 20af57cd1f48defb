/*
 * Checks the invite playway over HTTP: code generation, one acceptance per invitee, and the
 * self-invite setting. The INV source returns only true; the code in the response, and the checks
 * with their error codes, come from the platform, driven by the config the source sets.
 */
package cn.com.talrevex.creditsclub.core.playways.invite;

import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities.User;
import cn.com.talrevex.creditsclub.core.playways.invite.entity.AcceptInviteEntity;
import cn.com.talrevex.creditsclub.core.playways.invite.service.InviteService;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class InvitePlaywayTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private ConsumerService consumerService;
    @Autowired
    private InviteService inviteService;

    private PlaywayActivities activities;

    @BeforeEach
    void setUp() {
        // A new helper and new users before each test.
        activities = new PlaywayActivities(mvc, projectFactory, baseConfigService, consumerService);
    }

    @Test
    void anInviteeAcceptsACodeOnceAndTheInviterNever() throws Exception {
        // Self-invites disallowed.
        String pid = activities.create(PlaywayActivities.invite(false));
        User inviter = activities.login();
        User invitee = activities.login();
        // The response "data" is an object holding "code", not the source's true.
        String code = activities.call(inviter, "/" + pid + "/inv/genInvite.do").getJSONObject("data").getString("code");
        assertEquals(5, code.length());
        // Generating again returns the inviter's same code.
        assertEquals(code, activities.call(inviter, "/" + pid + "/inv/genInvite.do").getJSONObject("data").getString("code"));

        // The inviter accepting their own code is refused with "100014"; the full response is
        // printed if the check fails.
        JSONObject self = activities.call(inviter, "/" + pid + "/inv/accept.do", "inviteCode", code);
        assertEquals("100014", self.getString("code"), self.toJSONString());
        // A different user accepts once.
        assertTrue(activities.call(invitee, "/" + pid + "/inv/accept.do", "inviteCode", code).getBooleanValue("data"));
        // A second acceptance by the same invitee is refused with "100015".
        assertEquals("100015", activities.call(invitee, "/" + pid + "/inv/accept.do", "inviteCode", code).getString("code"));
        // An unknown code is refused with "100013".
        assertEquals("100013", activities.call(invitee, "/" + pid + "/inv/accept.do", "inviteCode", "nocode").getString("code"));

        // Exactly the one acceptance is stored, for the invitee.
        List<AcceptInviteEntity> accepted = inviteService.findAllByInviter(pid, "inv", inviter.id, null);
        assertEquals(1, accepted.size());
        assertEquals(invitee.id, accepted.get(0).getInvitee());
    }

    @Test
    void theInviterAcceptsTheirOwnCodeWhenTheConfigAllowsIt() throws Exception {
        // Self-invites allowed.
        String pid = activities.create(PlaywayActivities.invite(true));
        User inviter = activities.login();
        String code = activities.call(inviter, "/" + pid + "/inv/genInvite.do").getJSONObject("data").getString("code");
        JSONObject self = activities.call(inviter, "/" + pid + "/inv/accept.do", "inviteCode", code);
        // The inviter's own acceptance now succeeds.
        assertTrue(self.getBooleanValue("data"), self.toJSONString());
        // The stored record names the inviter as inviter of themselves.
        assertEquals(inviter.id, inviteService.findByInvitee(pid, code, inviter.id).getInviter());
    }
}
