/*
 * Declares one entry point that turns a project request context into a risk-engine decision
 * result.
 */
package cn.com.talrevex.creditsclub.core.riskmd;

import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskRuleEngineResult;

public interface RiskMdGeneralApi {


    /**
     * 返回决策结果
     */

    RiskRuleEngineResult RiskMdInnerLogExecute(ProjectRequestContext projectRequestContext);
}
