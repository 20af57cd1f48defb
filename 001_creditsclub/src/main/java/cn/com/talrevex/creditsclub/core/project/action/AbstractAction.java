/*
 * Wraps an action defined by a JSON config whose "code" field holds source that the project's code
 * compiler turns into a class at construction, and keeps one instance of it. The two invoke
 * methods look up a method on that instance by reflection and call it with the playway's API
 * object, and optionally the request context. The getters read id, name, type and code from the
 * JSON on every call. findConfigErrors validates those same fields, and export hands back the JSON
 * itself. When the check level is CheckExcludeCode, nothing is compiled, so no instance exists to
 * invoke.
 */
package cn.com.talrevex.creditsclub.core.project.action;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.utils.ReflectUtils;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractAction<P extends Playway<?>> implements Action<P> {

	private static final Logger LOG = LoggerFactory.getLogger(AbstractAction.class);

	private P playway;

	private JSONObject action;
	/**
	 * Created from the compiled class by its no-argument constructor; stays null when compilation
	 * is skipped.
	 */
	private Object actionInstance;

	public AbstractAction(P playway, JSONObject action, Project.CheckLevel level) {
		this.playway = playway;
		this.action = action;
		try {
			// Playway and JSON are already stored at this point, so the getters and
			// findConfigErrors still work when code compilation is skipped.
			if(level == Project.CheckLevel.CheckExcludeCode){
				return;
			}
			long start = System.currentTimeMillis();
			// getPlayway() works here because the playway was assigned above. Any failure, whether
			// in compiling or in newInstance (for example no accessible no-arg constructor), is
			// rethrown as a BizRuntimeException whose message carries the action id.
			Class<?> clazz = this.getPlayway().getProject().getCodeCompiler().compiler(getCode());
			this.actionInstance = clazz.newInstance();
			long end = System.currentTimeMillis();
			LOG.info("compiler action code {}ms",end-start);
		} catch (Exception e) {
			throw new BizRuntimeException("初始化接口[" + this.getId() + "]异常:" + e.getMessage(), e);
		}
	}

	@Override
	public String getId() {
		return this.action.getString("id");
	}

	@Override
	public String getName() {
		return this.action.getString("name");
	}

	@Override
	public Integer getType() {
		return this.action.getInteger("type");
	}

	public String getCode() {
		return this.action.getString("code");
	}

	@Override
	public P getPlayway() {
		return this.playway;
	}

	/**
	 * 执行用户预设的方法.
	 * 
	 * @param methodName 方法名
	 * @param api 配置给用户的API对象
	 * @param context 请求上下文对象
	 * @return 规定的返回对象
	 */
	public Object invoke(String methodName, Object api, ProjectRequestContext context) {
		try {
			Class<?>[] apiClass = api.getClass().getInterfaces();
			// If the API object's class implements exactly one interface, the user method is
			// looked up by that interface, so the compiled code can declare its parameter against
			// it. With zero or two or more interfaces, the concrete class is used instead.
			Class<?> interfaceType = apiClass.length == 1 ? apiClass[0] : api.getClass();
			Class<?> contextType = UserRequestContext.class;
			// The method must be found with the signature (interfaceType, UserRequestContext). The
			// context object passed must be an instance of UserRequestContext for the reflective
			// call to accept it.
			Method method = ReflectUtils.getDeclaredMethod(this.actionInstance.getClass(), methodName, interfaceType, contextType);
			return method.invoke(this.actionInstance, api, context);
		} catch (InvocationTargetException e) {
			Throwable target = e.getTargetException();
			// 接口入参校验, 错误展示
			if (target instanceof BizRuntimeException) {
				// A BizRuntimeException thrown inside the user code is rebuilt with the same code
				// and message, so callers see the business error rather than the reflection
				// wrapper. Any other exception from the user code is wrapped with the method name.
				throw new BizRuntimeException(((BizRuntimeException)target).getCode(), target.getMessage(), target);
			}
			throw new RuntimeException("invoke method:" + methodName + " error", e);
		} catch (Exception e) {
			// Failures outside the call itself, such as a missing method or access errors, are
			// rethrown unchanged when unchecked and wrapped when checked.
			if (e instanceof BizRuntimeException) {
				throw (BizRuntimeException)e;
			}
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			throw new RuntimeException(e);
		}
	}

	public Object invoke(String methodName, Object api) {
		try {
			Class<?>[] apiClass = api.getClass().getInterfaces();
			Class<?> interfaceType = apiClass.length == 1 ? apiClass[0] : api.getClass();
			// getDeclaredMethod finds only methods declared on the compiled class itself, not
			// inherited ones. Every failure here, including one thrown by the user code, becomes a
			// BizRuntimeException wrapping the original.
			Method method =  actionInstance.getClass().getDeclaredMethod(methodName, interfaceType);
			return method.invoke(this.actionInstance, api);
		} catch (Exception e) {
			throw new BizRuntimeException(e);
		}
	}

	@Override
	public List<String> findConfigErrors(CheckMode checkMode) {
		List<String> errors = new ArrayList<>();
		String id = this.getId();
		// A missing id ends the check early, because every later message is formatted with the id.
		if (id == null) {
			errors.add("接口ID不能为空");
			return errors;
		}
		if (StringUtils.isBlank(this.getName())) {
			errors.add(String.format("接口[%s]：名称不能为空", id));
		}
		Integer type = this.getType();
		if (type == null) {
			errors.add(String.format("接口[%s]：类型不能为空", id));
		} else {
			// The type must match one of the ActionTypeEnum codes 1 to 4. A value of 5, for
			// example, yields the "type does not exist" error.
			if (ActionTypeEnum.toEnum(type) == null) {
				errors.add(String.format("接口[%s]：类型不存在", id));
			}
		}
		if (StringUtils.isBlank(this.getCode())) {
			errors.add(String.format("接口[%s]：自定义代码不能为空", id));
		}
		return errors;
	}

	@Override
	public JSONObject export(boolean pureMode) {
		// Returns the stored JSON object itself whatever pureMode is, so changes the caller makes
		// to it show up in this action's getters.
		return this.action;
	}
}
