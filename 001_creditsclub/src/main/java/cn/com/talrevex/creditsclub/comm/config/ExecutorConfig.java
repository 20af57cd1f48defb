/*
 * Exposes an ExecutorService bean from a nested configuration class: a fixed pool of five threads
 * that queues further tasks until a thread is free.
 */
package cn.com.talrevex.creditsclub.comm.config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExecutorConfig {

    @Configuration
    public class ThreadPoolConfig {

        @Bean
        public ExecutorService getThreadPool() {
            return Executors.newFixedThreadPool(5);
        }

    }
}
