package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.project.ProjectService;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

/**
 * Loads every started project when its own Spring context is refreshed, then keeps polling for
 * changed projects. Startup reloads run on a 4-thread pool, and `initProject` waits on a latch
 * until each has finished or failed. The latest modification time seen becomes the watermark for a
 * job that runs every 3 seconds. That job asks for projects modified after the watermark and
 * submits their reloads to the same pool. `destory` stops both executors when the bean is
 * destroyed.
 */
@Component
public class ProjectStartup implements ApplicationListener<ContextRefreshedEvent>{
	
	
	private static final Logger LOG = LoggerFactory.getLogger(ProjectStartup.class);
	@Resource
	private  ProjectService projectService;
	@Resource
	private ProjectFactory factory;
	@Resource
	private  ApplicationContext context;
	
	private ExecutorService es = Executors.newFixedThreadPool(4);
	private ScheduledExecutorService schedule = Executors.newScheduledThreadPool(1);
	
	

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// Refresh events published by other contexts, such as child contexts, are ignored so
		// projects load once per refresh of this context.
		if(event.getApplicationContext()==context){
			initProject();
		}
	}
	
	
	public  void initProject() {
		List<ProjectEntity> projects = projectService.findAllStart();
		Date lastDate = new Date(0L);
		LOG.warn("scan project:"+projects.size());
		// One count per project. An empty list gives a count of zero, so `await` returns at once
		// and the watermark stays at epoch 0.
		final CountDownLatch latch = new CountDownLatch(projects.size());
		for (final ProjectEntity entity : projects) {
			// Tracks the newest modification time among started projects. It starts at epoch 0, so
			// any real date replaces it.
			if(entity.getGmtModified().after(lastDate)){
				lastDate = entity.getGmtModified();
				
			}
			//支持异步启动解析项目,避免一个耗时项目影响其他项目的时间过程
			es.submit(new Runnable() {
				@Override
				public void run() {
					try {
						factory.reloadProject(entity.getProjectId());
					} catch (Exception e) {
						LOG.error("reloadProject error:", e);
					}finally{
						// Counting down in `finally` keeps a failing project from blocking startup
						// forever.
						latch.countDown();
					}
				}
			});
		}
		try {
			latch.await();
		} catch (InterruptedException e) {
			LOG.error("latch.await error",e);
		}
		final Date newDate = lastDate;
		// First run after 3 seconds. Each later run starts 3 seconds after the previous one ends,
		// so runs never overlap.
		schedule.scheduleWithFixedDelay(new Runnable() {
			Date lastModified = newDate;
			Date lastLog = new Date();
			@Override
			public void run() {
				try {
					// The heartbeat message is logged at most once per 5 minutes (300000 ms).
					if(System.currentTimeMillis()-lastLog.getTime()>5*60*1000l){
						LOG.info("定时扫描是否有项目更新");
						lastLog= new Date();
					}
					List<ProjectEntity> list = projectService.findNewModified(lastModified);
					for (ProjectEntity e : list) {
						// The watermark only moves forward, so the next poll asks only for
						// projects changed after the newest one seen.
						if(e.getGmtModified().after(lastModified)){
							lastModified = e.getGmtModified();
						}
						LOG.info("定时刷新项目 ："+e.getProjectId());
						// Reloads run asynchronously on the shared pool, and the poller does not
						// wait for them.
						es.submit(loadProject(e.getProjectId()));	
					}
				} catch (Exception e) {
					LOG.error("scan modified project error:", e);
				}
			}
		}, 3, 3, TimeUnit.SECONDS);
	}

	private Runnable loadProject(final String projectId) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					factory.reloadProject(projectId);
				} catch (Exception e) {
					LOG.error("reloadProject error:", e);
				}
			}
		};
	}
	
	@PreDestroy
	public void destory(){
		schedule.shutdown();
		es.shutdown();
	}
}
