package cn.com.talrevex.creditsclub.sdk;

/**
 * 活动中的任务code
 */
public class TaskCode {

    /**
     * 参与活动获得一次抽奖机会任务
     */
    public static final String TASK_00001 = "task00001_";

    /**
     * 分享任务
     */
    public static final String TASK_00002 = "task00002_";

}
