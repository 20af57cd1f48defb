/*
 * Wraps every method annotated with @Scheduled. ScheduleService decides, by the method's simple
 * name, whether each run goes ahead, and end is called once the run finishes. Methods with the
 * same name in different classes therefore share one task name.
 */
package cn.com.talrevex.creditsclub.comm.config;

import cn.com.talrevex.creditsclub.comm.job.service.ScheduleService;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *  定时任务执行切面
 */
@Aspect
@Component
public class ScheduledAspect {
    private static final Logger LOGGER = LoggerFactory.getLogger(ScheduledAspect.class);

    @Autowired
    private ScheduleService scheduleService;

    @Pointcut("@annotation(org.springframework.scheduling.annotation.Scheduled)")
    public void scheduled() {
    }

    @Around("scheduled()")
    public Object scheduled(ProceedingJoinPoint joinPoint)  {
        Object result = null;
        String taskName = joinPoint.getSignature().getName();
        try {
            if (!scheduleService.isInvoke(taskName)) {
                return result;
            }
            result = joinPoint.proceed();
            scheduleService.end(taskName);
        } catch (Throwable e) {
            LOGGER.error("定时任务执行异常，taskName={}", taskName, e);
        }
        return result;
    }

}
