/*
 * Checks the per-IP request limit of the risk engine by calling the risk API bean directly with a
 * mocked request context. The context always reports the same user, project, user agent and a
 * fresh IP. The call is repeated until the configured daily IP count is reached.
 */
package cn.com.talrevex.creditsclub.core.riskmd.impl;

import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.riskmd.RiskMdGeneralApi;
import cn.com.talrevex.creditsclub.risk.config.RiskRuleConfig;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskDecisionEnum;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskRuleEngineResult;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class RiskMDGeneralApiImplTest {

    @Autowired
    private RiskRuleConfig riskRuleConfig;

    /**
     * Requests from one IP are accepted until the daily count reaches risk.rule.ip-count; that one is rejected.
     */
    @Test
    void requestOverIpFrequencyLimitIsRejected() {
        // The API is fetched by bean name from the static BeanFactory rather than injected.
        RiskMdGeneralApi api = (RiskMdGeneralApi) BeanFactory.getBean("riskMdGeneralApi");
        ProjectRequestContext context = mock(ProjectRequestContext.class);
        Project project = mock(Project.class);
        when(context.getProject()).thenReturn(project);
        when(context.getUserId()).thenReturn("1");
        when(context.getProjectId()).thenReturn("p0");
        when(context.getUA()).thenReturn("Mozilla/5.0 (iPhone)");
        // A random suffix makes a new IP each run, so counts left by earlier runs on the same day
        // cannot cut the loop short.
        when(context.getIp()).thenReturn("10." + UUID.randomUUID());

        int limit = riskRuleConfig.getIpCount();
        // Runs limit − 1 accepted calls. For example, with an ip-count of 5, calls 1 to 4 are
        // accepted and the fifth is rejected.
        for (int i = 1; i < limit; i++) {
            assertThat(api.RiskMdInnerLogExecute(context).getDecision()).isEqualTo(RiskDecisionEnum.ACCEPT);
        }
        RiskRuleEngineResult over = api.RiskMdInnerLogExecute(context);
        assertThat(over.getDecision()).isEqualTo(RiskDecisionEnum.REJECT);
        // A rejection also carries a non-blank copy text.
        assertThat(over.getCopy()).isNotBlank();
    }
}
