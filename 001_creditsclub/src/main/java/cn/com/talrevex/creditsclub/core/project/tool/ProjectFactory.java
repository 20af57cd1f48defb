/*
 * Caches `Project` objects per project id and rebuilds them when the stored modification time
 * differs from the cached one. A per-id lock map keyed by thread id lets only one thread at a time
 * rebuild a project. Other threads are served the cached copy while a rebuild runs. Only projects
 * whose state is ON stay cached.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRuntimeException;
import cn.com.talrevex.creditsclub.core.project.ProjectService;
import cn.com.talrevex.creditsclub.core.project.ProjectState;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectImpl;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 加载项目到内存
 */
@Component
public class ProjectFactory{
	
	private  Map<String, Project> projects = new ConcurrentHashMap<String, Project>();
	private  Map<String, Long> locks = new ConcurrentHashMap<String, Long>();
	
	@Autowired
	private ProjectService projectService;
	
	public  Project getProject(String projectId) {
		// A cached project still costs one database lookup of its modification time. Any
		// difference, newer or older, triggers a reload.
		if (projects.containsKey(projectId)) {
			Date modified = projectService.findMoidifedDate(projectId);
			Project cache = projects.get(projectId);
			if (modified.getTime()!= cache.getGmtModified().getTime()) {
				reloadProject(projectId);
			}
			return projects.get(projectId);
		}
		return  reloadProject(projectId);
	}

	
	/**
	 * 该重载对应缓存中相同的ID对象，则会更新ID对象
	 */
	public  Project reloadProject(String projectId) {
		// If the lock is held, this thread loads the project. Otherwise it falls through to serve
		// whatever is cached.
		if (getLock(projectId)) {
			Project loaded = null;
			try {
				 loaded = loadProject(projectId);
				 if(loaded == null){
					 return null;
				 }
			} finally {
				// The lock is released in `finally`, including when the project is not found or
				// loading throws.
				locks.remove(projectId);
			}
			// A project not in state ON is removed from the cache but still returned to this
			// caller.
			if(ProjectState.ON.getCode().equals(loaded.getState())){
				projects.put(projectId, loaded);
			}else{
				projects.remove(projectId);
			}
			return loaded;
		}
		// Another thread is rebuilding this id. The old cached version is returned, and an error
		// is thrown only when nothing is cached yet.
		Project project = projects.get(projectId);
		if(project==null){
			throw new ProjectRuntimeException("服务器开小差，请稍后再试");
		}
		return project;
	}
	
	private  Project loadProject(String projectId) {
		synchronized (projectId) {
			ProjectEntity pe =  projectService.findProject(projectId);
			if(pe==null){
				return null;
			}
			// An unchanged modification time reuses the cached object instead of building a new
			// `ProjectImpl`.
			if(projects.containsKey(projectId)){
				Project cache = projects.get(projectId);
				if(pe.getGmtModified().getTime() == cache.getGmtModified().getTime()){
					return projects.get(projectId);
				}
			}
			return  new ProjectImpl(pe, Project.CheckLevel.CheckIncludeCode);
		}
	}

	private boolean getLock(String key) {
		Long currentTreadId = Thread.currentThread().getId();
		// `putIfAbsent` returns the previous holder. The lock is granted when there was none, or
		// when the holder is this same thread, which makes it reentrant.
		Long threadId = locks.putIfAbsent(key, currentTreadId);
		return threadId == null || currentTreadId.equals(threadId);
	}
}
