package cn.com.talrevex.creditsclub.core.playways.base.schedule;

import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.KvService;
import cn.com.talrevex.creditsclub.core.project.Environment;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;

import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;

/**
 * 定时任务管理
 * <p>
 * 为了保证集群中任务只执行一次，需要“抢占”逻辑<br>
 * 采用的工具是KV表实现抢占逻辑。
 */
@Component("taskManager")
public class TaskManager {

    private static final Logger LOG = LoggerFactory.getLogger(TaskManager.class);
    /**
     * 定时任务线程池
     */
    @Resource
    private ThreadPoolTaskScheduler threadPoolTaskScheduler;
    @Resource
    private KvService kvService;

    /**
     * 运行的定时任务管理器
     */
    private Map<String, ScheduledFuture<?>> tasks = new HashMap<String, ScheduledFuture<?>>();

    /**
     * 新建一个定时任务
     *
     * @param task
     */
    public synchronized void newTask(AbstractTask task) {
        // Cancels the earlier schedule with interrupt before adding the new one. Re-registering a
        // key therefore swaps its cron rather than adding a second run. Synchronized: a project may
        // be built on two threads at once, and both register its tasks.
        ScheduledFuture<?> future = tasks.get(task.ukId());
        /** 把以前的取消掉 */
        if (future != null) {
            future.cancel(true);
        }
        ScheduledFuture<?> newFuture = threadPoolTaskScheduler.schedule(task, new CronTrigger(task.getCron()));
        tasks.put(task.ukId(), newFuture);
        LOG.info("task started:{},cron expression:{}", task.ukId(), task.getCron());
    }

    // static: made without this bean, which itself injects the scheduler
    @Bean
    public static ThreadPoolTaskScheduler initThreadPoolTaskScheduler(){
        ThreadPoolTaskScheduler executor = new ThreadPoolTaskScheduler();
        // These five threads are shared by every scheduled task.
        executor.setPoolSize(5);//线程池大小
        executor.setThreadNamePrefix("task-");//线程名字前缀
        // On shutdown, running tasks get up to 60 seconds to finish.
        executor.setWaitForTasksToCompleteOnShutdown(true);
        executor.setAwaitTerminationSeconds(60);//线程池关闭时最多等待60秒
        return executor;
    }

    /**
     * 抢占的控制方法
     *
     * @param key 被抢占的key
     * @return 返回是否是抢占的服务器
     */
    public boolean isTaskMachine(String key) {
        /** 私有环境上的测试直接跳过公有环境才跑定时任务 */
        if (Environment.getCurrentEnv() == null || Environment.isPreEnv()) {
            LOG.warn("Current Env=" + Environment.getCurrentEnv() + ", not allow to run task job");
            return false;
        }
        KvDataEntity data = kvService.get(key);
        if (data == null) {
            data = new KvDataEntity();
            data.setStringKey(key);
            data.setStringValue(getLocalIP());
            /** 过期时间约1分钟 */
            data.setExpire(new Date(System.currentTimeMillis() + 59000L));
            kvService.insert(data);
            /** 返回抢占任务成功 */
            return true;
        } else {
            /** key已经是本机IP */
            if (getLocalIP().equals(data.getStringValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取本机IP
     */
    private String getLocalIP() {
        InetAddress ia = null;
        try {
            ia = InetAddress.getLocalHost();
            return ia.getHostAddress();
        } catch (Exception e) {
            throw new BizRuntimeException("获取服务器IP异常",e);
        }
    }

}
