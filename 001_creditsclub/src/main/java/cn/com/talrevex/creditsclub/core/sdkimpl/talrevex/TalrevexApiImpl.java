/*
 * Hands out other SDK API beans on demand through BeanFactory. It looks each bean up on every call
 * and keeps no reference, so it holds no state of its own. Two beans are looked up by bean name
 * and cast. The rest are looked up by their interface type.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.sdk.utils.AccountApi;
import cn.com.talrevex.creditsclub.sdk.utils.AdministrativeDivisionApi;
import cn.com.talrevex.creditsclub.sdk.utils.ConsumerAccountApi;
import cn.com.talrevex.creditsclub.sdk.utils.ConsumerApi;
import cn.com.talrevex.creditsclub.sdk.utils.ConsumerCreditApi;
import cn.com.talrevex.creditsclub.sdk.utils.DcustomApi;
import cn.com.talrevex.creditsclub.sdk.utils.TalrevexApi;
import cn.com.talrevex.creditsclub.sdk.utils.RedAccCustomApi;
import cn.com.talrevex.creditsclub.sdk.utils.RiskMDApi;
import cn.com.talrevex.creditsclub.sdk.utils.SMSValidateApi;
import cn.com.talrevex.creditsclub.sdk.utils.SignApi;
import cn.com.talrevex.creditsclub.sdk.utils.ValidateApi;

import org.springframework.stereotype.Service;

/**
 * API工具类
 */

@Service("talrevexApi")
public class TalrevexApiImpl implements TalrevexApi {

    @Override
    public RiskMDApi getRiskMDApi() {
        // Looked up by the bean name "riskMDApi". A bean of another type under that name fails the
        // cast with ClassCastException when this is called.
        return (RiskMDApi) BeanFactory.getBean("riskMDApi");
    }

    @Override
    public ConsumerApi getConsumerApi() {
        // Looked up by the bean name "consumerApi" and cast in the same way as getRiskMDApi.
        return (ConsumerApi) BeanFactory.getBean("consumerApi");
    }

    @Override
    public ValidateApi getValidateApi() {
        // Looked up by type, so the bean's name does not matter here.
        return BeanFactory.getBean(ValidateApi.class);
    }

    @Override
    public SignApi getSignApi() {
        return BeanFactory.getBean(SignApi.class);
    }

    @Override
    public RedAccCustomApi getRedAccCustomApi() {
        return BeanFactory.getBean(RedAccCustomApi.class);
    }

    @Override
    public ConsumerAccountApi getConsumerAccountApi() {
        return BeanFactory.getBean(ConsumerAccountApi.class);
    }

    @Override
    public DcustomApi getDcustomApi() {
        return BeanFactory.getBean(DcustomApi.class);
    }

    @Override
    public ConsumerCreditApi getConsumerCreditApi() {
        return BeanFactory.getBean(ConsumerCreditApi.class);
    }

    @Override
    public AdministrativeDivisionApi getAdministrativeDivisionService() {
        // Despite the method name, this returns the AdministrativeDivisionApi bean, looked up by
        // type.
        return BeanFactory.getBean(AdministrativeDivisionApi.class);
    }

    @Override
    public AccountApi getAccountApi() {
        return BeanFactory.getBean(AccountApi.class);
    }

    @Override
    public SMSValidateApi getSMSValidateApi() {
        return BeanFactory.getBean(SMSValidateApi.class);
    }
}
