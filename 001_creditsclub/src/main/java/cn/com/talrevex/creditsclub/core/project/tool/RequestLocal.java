/*
 * Keeps per-thread request state: a `ProjectRequestContext` and a decrypted user object, each in
 * its own `ThreadLocal`. Getters read the user and pull fields from it. Callers set values at the
 * start of work on a thread and must remove them afterwards, because pooled threads keep values
 * between tasks.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.impl.TalrevexUserDecrypt;

public class RequestLocal {
	private static final ThreadLocal<ProjectRequestContext> local = new ThreadLocal<ProjectRequestContext>();

	public static ProjectRequestContext getRequestContext() {
		return local.get();
	}

	public static void setRequestContext(ProjectRequestContext context) {
		local.set(context);
	}

	public static void removeRequestContext() {
		local.remove();
	}
	
	/**
	 * Stored as Object, but the getters below cast it to TalrevexUserCookieDto.
	 */
	private static final ThreadLocal<Object> user = new ThreadLocal<Object>();

	public static void setUser(Object dto) {
		RequestLocal.user.set(dto);
	}

	public static void removeUser() {
		RequestLocal.user.remove();
	}

	private static TalrevexUserDecrypt.TalrevexUserCookieDto getTalrevexUser() {
		return (TalrevexUserDecrypt.TalrevexUserCookieDto) user.get();
	}

	/**
	 * Throws `NullPointerException` when no user has been set on this thread.
	 */
	public static String getAppKey() {
		TalrevexUserDecrypt.TalrevexUserCookieDto user = getTalrevexUser();
		return user.getAppKey();
	}
	
	/**
	 * Any exception, including a missing user or a stored object of another type, yields null.
	 */
	public static String getAppKeySafely() {
		try {
			return getAppKey();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Reports only whether something is stored, without checking its type.
	 */
	public static boolean isSetUser() {
		try {
			Object local = user.get();
			return local != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getUserId() {
		TalrevexUserDecrypt.TalrevexUserCookieDto user = getTalrevexUser();
		// The `cid` value is converted to its string form.
		return String.valueOf(user.getCid());
	}
	
	public static String getPartnerUserId() {
		TalrevexUserDecrypt.TalrevexUserCookieDto user = getTalrevexUser();
		return user.getPartnerUserId();
	}
}
