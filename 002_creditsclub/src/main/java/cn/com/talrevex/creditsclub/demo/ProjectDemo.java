/*
 * Shows how a project configuration annotation is read by reflection. main inspects ProjectDemo's
 * own ProjectConfig, prints each listed playway class, then calls the static values method of the
 * enumSP enum to list each id and name pair. Abc is the single credits enum, and the two nested
 * join playways are placeholders whose handler and getters return null.
 */
package cn.com.talrevex.creditsclub.demo;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.annotation.ProjectConfig;
import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.playway.join.JoinPlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.project.HiddenPlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.project.HiddenSpInstance;

import java.lang.reflect.Method;

/**
 * 项目注解配置
 * 
 */
@ProjectConfig(enumSP = ProjectDemo.Abc.class, playways = { ProjectDemo.SignJoinPlayway.class, ProjectDemo.PlayJoinPlayway.class })
public class ProjectDemo {
	
	public static void main(String[] args) throws Exception {
		
		Class<ProjectDemo> clazz = ProjectDemo.class;
		// When the annotation is absent, the whole body is skipped and nothing prints.
		if(clazz.isAnnotationPresent(ProjectConfig.class)) {
			ProjectConfig projectConfig = clazz.getAnnotation(ProjectConfig.class);
			
			Class<? extends HiddenPlaywayInstance>[] playways = projectConfig.playways();
			for(Class<? extends HiddenPlaywayInstance> playway : playways) {
				System.out.println("playway:" + playway);
			}
			
			Class<? extends HiddenSpInstance> sp = projectConfig.enumSP();
			// enumSP accepts any HiddenSpInstance class, but only enums have a static values
			// method; for other classes getMethod throws NoSuchMethodException.
			Method method = sp.getMethod("values");
			// values is static, so the receiver is null; for Abc the array has one element and
			// prints id 123.
			HiddenSpInstance[] spInstances = (HiddenSpInstance[]) method.invoke(null, null);
			for(HiddenSpInstance spInstance : spInstances) {
				System.out.println("sp:" + spInstance.getId() + " name=" + spInstance.getName());
			}
			
		}
		
	}
	
	enum Abc implements HiddenSpInstance {
		P1("123", "积分");

		private String id;
		private String name;

		private Abc(String id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return name;
		}
	}
	
	// An inner, non-static class, so an instance needs an enclosing ProjectDemo; main only prints
	// the class object and never creates one.
	public class SignJoinPlayway extends JoinPlaywayInstance implements HiddenPlaywayInstance {
		@Override
		public Object doJoin(UserRequestContext context, JoinUserRequestApi api) {
			return null;
		}

		@Override
		public String getId() {
			return null;
		}

		@Override
		public String getName() {
			return null;
		}
	}
	
	public class PlayJoinPlayway extends JoinPlaywayInstance implements HiddenPlaywayInstance {
		@Override
		public Object doJoin(UserRequestContext context, JoinUserRequestApi api) {
			return null;
		}

		@Override
		public String getId() {
			return null;
		}

		@Override
		public String getName() {
			return null;
		}
	}

}
