package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import stubs.sdkservices.AccountCenter;
import stubs.sdkservices.NotifyCenter;

/**
 * The stand-ins (stubs.sdkservices) for the outside notification and account services, one each.
 */
@Configuration
public class SdkStandInConfig {

    @Bean
    public NotifyCenter notifyCenter() {
        return new NotifyCenter();
    }

    @Bean
    public AccountCenter accountCenter() {
        return new AccountCenter();
    }
}
