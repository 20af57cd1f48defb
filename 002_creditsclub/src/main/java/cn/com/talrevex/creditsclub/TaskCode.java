/*
 * String prefixes for task keys; both end in an underscore.
 */
package cn.com.talrevex.creditsclub;

public class TaskCode {

	public  static final String TASK_00001 = "task00001_";
	
	public  static final String TASK_00002 = "task00002_";
}
