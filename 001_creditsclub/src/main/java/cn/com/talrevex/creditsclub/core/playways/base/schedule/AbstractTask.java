/*
 * Base for scheduled jobs. run first resolves the project from getProjectId and stops unless it
 * exists with state 1. It then asks TaskManager whether this machine holds the ukId key, and only
 * then calls the subclass's doRun.
 */
package cn.com.talrevex.creditsclub.core.playways.base.schedule;

import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;

public abstract class AbstractTask implements Runnable{

	/**
	 * Fetched from BeanFactory each time a task object is built.
	 */
	private TaskManager taskManager = (TaskManager)BeanFactory.getBean("taskManager");

	abstract protected String getCron();

	abstract protected String ukId();


	abstract protected String getProjectId();


	protected abstract void doRun();

	protected AbstractTask(){
	}

	public void run() {

		ProjectFactory projectFactory = (ProjectFactory) BeanFactory.getBean(ProjectFactory.class);
		Project project = projectFactory.getProject(getProjectId());
		if (project == null || project.getState() != 1) {
			return;
		}
		if(!taskManager.isTaskMachine(ukId())) {
			return;
		}
		doRun();
	}

}
