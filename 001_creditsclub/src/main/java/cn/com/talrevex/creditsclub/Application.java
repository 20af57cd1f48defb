/*
 * Boots the Spring application, scanning every package under cn.com.talrevex for components and
 * enabling scheduling so that methods annotated with @Scheduled are run.
 */
package cn.com.talrevex.creditsclub;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 标准启动类
 *
 */
@SpringBootApplication(scanBasePackages = "cn.com.talrevex")
@EnableScheduling
public class Application {

    public static void main(String[] args) {
        SpringApplication springApplication = new SpringApplication(Application.class);
        springApplication.run(args);
    }

}
