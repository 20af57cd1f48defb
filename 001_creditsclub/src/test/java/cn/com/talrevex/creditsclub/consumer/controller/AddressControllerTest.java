/*
 * Integration tests of the address endpoints: the region tree looked up by parent code, saving an
 * address then updating it then reading it, escaping of markup in the detail, and refusal without
 * login cookies. Users log in through AutoLogin with a fresh uid. The detail is sent URL-encoded
 * and then 3DES-encrypted, and the fields read back arrive encrypted and are decrypted with
 * DESCrypto.decryptJS3DES before comparing.
 */
package cn.com.talrevex.creditsclub.consumer.controller;

import cn.com.talrevex.creditsclub.comm.util.DESCrypto;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class AddressControllerTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private BaseConfigService baseConfigService;

    /**
     * Parses the body as UTF-8 so that Chinese text in the JSON comes back intact.
     */
    private JSONObject call(MockHttpServletRequestBuilder req) throws Exception {
        return JSON.parseObject(mvc.perform(req).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    @Test
    void childrenByParentCode() throws Exception {
        // With no parentCode the top level comes back: every entry has adLevel 1, and one of them
        // is 330000.
        JSONArray provinces = call(get("/address/getChildrenByParentCode")).getJSONArray("data");
        assertTrue(provinces.stream().anyMatch(p -> "330000".equals(((JSONObject) p).getString("adCode"))));
        assertTrue(provinces.stream().allMatch(p -> ((JSONObject) p).getIntValue("adLevel") == 1));

        // Each parent code returns the next level down only: 330000 gives cities starting with
        // 330100, and district 330106 gives streets starting with 330106001.
        JSONArray cities = call(get("/address/getChildrenByParentCode").param("parentCode", "330000")).getJSONArray("data");
        assertEquals("330100", cities.getJSONObject(0).getString("adCode"));
        JSONArray streets = call(get("/address/getChildrenByParentCode").param("parentCode", "330106")).getJSONArray("data");
        assertEquals("330106001", streets.getJSONObject(0).getString("adCode"));
    }

    @Test
    void saveNewThenUpdateThenRead() throws Exception {
        Cookie[] cookies = AutoLogin.login(mvc, baseConfigService.getBaseConfig(), "ad_" + System.nanoTime());

        JSONObject created = call(post("/address/saveAddress").cookie(cookies)
                .param("userName", "张三").param("addrPhone", "13900000000")
                .param("addrDetail", DESCrypto.encrypt3DE(URLEncoder.encode("文三路1号", "UTF-8")))
                .param("addrCode", "330106001"));
        assertTrue(created.getBooleanValue("success"));
        // The save reply's data is the new address id, which is reused below to update the same
        // row.
        long id = created.getLongValue("data");

        // Sending the id makes the save an update instead of an insert, and the same id comes
        // back.
        JSONObject updated = call(post("/address/saveAddress").cookie(cookies).param("id", String.valueOf(id))
                .param("userName", "李四").param("addrPhone", "13900000001")
                .param("addrDetail", DESCrypto.encrypt3DE(URLEncoder.encode("天河路2号", "UTF-8")))
                .param("addrCode", "440106001"));
        assertEquals(id, updated.getLongValue("data"));

        // The read-back has the updated name and detail. Its province, city, district and street
        // are filled from addrCode 440106001 alone, since only the code was sent.
        JSONObject address = call(get("/address/getUserAddress").cookie(cookies)).getJSONObject("data");
        assertEquals(id, address.getLongValue("id"));
        assertEquals("李四", address.getString("userName"));
        assertEquals("广东省", DESCrypto.decryptJS3DES(address.getString("addrProvince")));
        assertEquals("广州市", DESCrypto.decryptJS3DES(address.getString("addrCity")));
        assertEquals("天河区", DESCrypto.decryptJS3DES(address.getString("addrArea")));
        assertEquals("五山街道", DESCrypto.decryptJS3DES(address.getString("addrStreet")));
        assertEquals("天河路2号", DESCrypto.decryptJS3DES(address.getString("addrDetail")));
    }

    @Test
    void markupInTheDetailIsStoredEscaped() throws Exception {
        Cookie[] cookies = AutoLogin.login(mvc, baseConfigService.getBaseConfig(), "ad_" + System.nanoTime());
        assertTrue(call(post("/address/saveAddress").cookie(cookies)
                .param("userName", "张三").param("addrPhone", "13900000000")
                .param("addrDetail", DESCrypto.encrypt3DE(URLEncoder.encode("1号<b>门</b>", "UTF-8")))
                .param("addrCode", "330106001")).getBooleanValue("success"));

        JSONObject address = call(get("/address/getUserAddress").cookie(cookies)).getJSONObject("data");
        // The stored detail has < and > turned into &lt; and &gt;.
        assertEquals("1号&lt;b&gt;门&lt;/b&gt;", DESCrypto.decryptJS3DES(address.getString("addrDetail")));
    }

    @Test
    void withoutCookiesThereIsNoUser() throws Exception {
        // Without cookies, both the read and the save answer success false.
        assertFalse(call(get("/address/getUserAddress")).getBooleanValue("success"));
        assertFalse(call(post("/address/saveAddress").param("userName", "x").param("addrPhone", "1")
                .param("addrDetail", "y").param("addrCode", "330106001")).getBooleanValue("success"));
    }
}
