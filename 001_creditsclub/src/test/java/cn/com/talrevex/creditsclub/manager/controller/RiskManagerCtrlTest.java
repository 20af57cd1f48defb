/*
 * Exercises the block-list flow end to end. An Excel sheet of partner user ids is uploaded through
 * the risk endpoint, and the global block switch is toggled over HTTP.
 * RiskRuleEngineService.checkBlockList is then called directly to see whether each id is blocked.
 * The switch lives in the shared app base config row, so the test reads it first and writes it
 * back in a finally block.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.risk.dto.CheckBlockListDto;
import cn.com.talrevex.creditsclub.risk.service.RiskRuleEngineService;
import cn.hutool.poi.excel.ExcelUtil;
import cn.hutool.poi.excel.ExcelWriter;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class RiskManagerCtrlTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private RiskRuleEngineService riskRuleEngineService;
    @Autowired
    private AppBaseConfigDao appBaseConfigDao;

    /**
     * Every uploaded row is blocked while the switch is on, and nobody is while it is off.
     */
    @Test
    void uploadedUsersAreBlockedOnlyWhileSwitchIsOn() throws Exception {
        // Read before any change, so that the finally block can restore the switch for other tests
        // using the same database.
        Integer before = appBaseConfigDao.getOne().getBlockLimit();
        // A random suffix makes the uploaded ids unique, so ids already in the block list from
        // earlier runs cannot affect the checks.
        String tag = UUID.randomUUID().toString();
        String first = "blk1_" + tag, second = "blk2_" + tag;
        // getWriter(true) writes xlsx into memory. Each id becomes one row in the first column.
        try (ExcelWriter writer = ExcelUtil.getWriter(true); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            writer.write(Arrays.asList(Collections.singletonList(first), Collections.singletonList(second)));
            writer.flush(out);
            mvc.perform(multipart("/manager/risk/upBlockList").file(new MockMultipartFile("file", "block.xlsx",
                            "application/octet-stream", out.toByteArray())).param("type", "1"))
                    .andExpect(jsonPath("$.success").value(true));
        }
        try {
            mvc.perform(get("/manager/risk/switchBlock").param("blockLimit", "1")).andExpect(jsonPath("$.success").value(true));
            mvc.perform(get("/manager/risk/getBlockStatus")).andExpect(jsonPath("$.data").value(1));
            assertThat(riskRuleEngineService.checkBlockList(user(first))).isTrue();
            assertThat(riskRuleEngineService.checkBlockList(user(second))).isTrue();
            // An id that was never uploaded stays unblocked even while the switch is on.
            assertThat(riskRuleEngineService.checkBlockList(user("free_" + tag))).isFalse();

            mvc.perform(get("/manager/risk/switchBlock").param("blockLimit", "0")).andExpect(jsonPath("$.success").value(true));
            mvc.perform(get("/manager/risk/getBlockStatus")).andExpect(jsonPath("$.data").value(0));
            // With the switch off, the same uploaded id is no longer reported as blocked.
            assertThat(riskRuleEngineService.checkBlockList(user(first))).isFalse();
        } finally {
            // The original value is written back without checking the response, so this step adds
            // no assertion of its own.
            mvc.perform(get("/manager/risk/switchBlock").param("blockLimit", String.valueOf(before)));
        }
    }

    /**
     * Builds a check request with only the partner user id and a loopback IP.
     */
    private static CheckBlockListDto user(String partnerUserId) {
        CheckBlockListDto dto = new CheckBlockListDto();
        dto.setPartnerUserId(partnerUserId);
        dto.setIp("127.0.0.1");
        return dto;
    }
}
