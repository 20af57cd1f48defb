/*
 * Exercises the admin login, URL-config update and detail endpoints through MockMvc. Login tests
 * post an account and a pword that is already an MD5 hash of password plus key, and look for the
 * wdata4 and w_ts cookies in the reply. The URL test writes new callback URLs with updateUrl and
 * reads them back with getDetail. It then puts the original values back with plain SQL.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.comm.util.MD5;
import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class AdminCtrlTest {

    /** seed admin (data.sql): password admin123, md5 key from manager.comm.login-md5-key */
    private static final String RIGHT_PWORD = MD5.md5("admin123" + "localMd5Key01");

    @Autowired
    private MockMvc mvc;
    @Autowired
    private AppBaseConfigDao appBaseConfigDao;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void rightPasswordLogsInWithCookies() throws Exception {
        // A correct hash logs in and sets both cookies; only their presence is checked, not their
        // values.
        mvc.perform(post("/manager/admin/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"account\":\"admin\",\"pword\":\"" + RIGHT_PWORD + "\"}"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(cookie().exists("wdata4"))
                .andExpect(cookie().exists("w_ts"));
    }

    @Test
    void wrongPasswordOrUnknownAccountIsRefused() throws Exception {
        // the plain password is not accepted: the client must send md5(plain + md5 key)
        mvc.perform(post("/manager/admin/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"account\":\"admin\",\"pword\":\"admin123\"}"))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(cookie().doesNotExist("wdata4"));
        // An unknown account is refused even with the correct hash, and again no wdata4 cookie is
        // set.
        mvc.perform(post("/manager/admin/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"account\":\"nobody\",\"pword\":\"" + RIGHT_PWORD + "\"}"))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(cookie().doesNotExist("wdata4"));
    }

    @Test
    void updateUrlIsShownByGetDetail() throws Exception {
        // Reads the config row whose id the update targets and whose URL values are restored at
        // the end.
        AppBaseConfigEntity before = appBaseConfigDao.getOne();
        // Eight characters of a random UUID make each run's URLs new, so the detail check cannot
        // pass on values left by an earlier run.
        String tag = UUID.randomUUID().toString().substring(0, 8);
        try {
            mvc.perform(post("/manager/admin/updateUrl").contentType(MediaType.APPLICATION_JSON)
                            .content("{\"id\":" + before.getId() + ",\"addCreditsUrl\":\"http://dev.local/add/" + tag
                                    + "\",\"subCreditsUrl\":\"http://dev.local/sub/" + tag
                                    + "\",\"notifyUrl\":\"http://dev.local/notify/" + tag
                                    + "\",\"virtualChargeUrl\":\"http://dev.local/virtual/" + tag + "\"}"))
                    .andExpect(jsonPath("$.success").value(true));
            // The detail must show all four new URLs and the unchanged appKey, so updateUrl
            // changes the URL fields and leaves the key alone.
            mvc.perform(get("/manager/admin/getDetail"))
                    .andExpect(jsonPath("$.data.addCreditsUrl").value("http://dev.local/add/" + tag))
                    .andExpect(jsonPath("$.data.subCreditsUrl").value("http://dev.local/sub/" + tag))
                    .andExpect(jsonPath("$.data.notifyUrl").value("http://dev.local/notify/" + tag))
                    .andExpect(jsonPath("$.data.virtualChargeUrl").value("http://dev.local/virtual/" + tag))
                    .andExpect(jsonPath("$.data.appKey").value(before.getAppKey()));
        } finally {
            // Restores the four URL columns straight in t_app_base_config. It runs in finally so
            // the shared row is reset even when an assertion fails, and it does not depend on
            // updateUrl working.
            jdbcTemplate.update("UPDATE t_app_base_config SET add_credits_url = ?, sub_credits_url = ?, notify_url = ?,"
                            + " virtual_charge_url = ? WHERE id = ?", before.getAddCreditsUrl(), before.getSubCreditsUrl(),
                    before.getNotifyUrl(), before.getVirtualChargeUrl(), before.getId());
        }
    }
}
