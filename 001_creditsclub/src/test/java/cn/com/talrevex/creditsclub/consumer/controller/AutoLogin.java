/*
 * Test helper that builds the signed parameter set for /mobile/autologin and performs the GET, for
 * tests that need a logged-in user. Parameters from signedParams feed perform, and login chains
 * the two and picks out the two login cookies.
 */
package cn.com.talrevex.creditsclub.consumer.controller;

import cn.com.talrevex.credits.sdk.SignTool;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * Calls /mobile/autologin the way an app developer's server builds the link.
 */
public final class AutoLogin {

    private AutoLogin() {
    }

    /** Signs appKey, uid, timestamp and the extra fields with the app secret. */
    public static Map<String, String> signedParams(AppBaseConfigEntity app, String uid, long timestamp, Map<String, String> extra) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appKey", app.getAppKey());
        params.put("uid", uid);
        params.put("timestamp", String.valueOf(timestamp));
        params.putAll(extra);
        // The secret goes only into the copy that is signed, so it is not sent as a request
        // parameter. LinkedHashMap keeps insertion order in both maps.
        Map<String, String> toSign = new LinkedHashMap<>(params);
        toSign.put("appSecret", app.getAppSecret());
        params.put("sign", SignTool.sign(toSign));
        return params;
    }

    public static MvcResult perform(MockMvc mvc, Map<String, String> params) throws Exception {
        MockHttpServletRequestBuilder req = get("/mobile/autologin");
        params.forEach(req::param);
        return mvc.perform(req).andReturn();
    }

    /** Logs uid in and returns its login cookies (wdata4, w_ts). */
    public static Cookie[] login(MockMvc mvc, AppBaseConfigEntity app, String uid) throws Exception {
        MvcResult r = perform(mvc, signedParams(app, uid, System.currentTimeMillis(), new LinkedHashMap<>()));
        // A cookie is null here if the response did not set it.
        return new Cookie[]{r.getResponse().getCookie("wdata4"), r.getResponse().getCookie("w_ts")};
    }
}
