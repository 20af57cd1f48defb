/*
 * Contract for one endpoint of a playway P, identified by id, name and type code. It runs against
 * a request context and returns an untyped result.
 */
package cn.com.talrevex.creditsclub.core.project.action;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;

/**
 * 玩法下的一个接口
 */
public interface Action<P extends Playway<?>> extends Configable {

    String getId();

    String getName();

    /**
     * ActionTypeEnum code
     */
    Integer getType();

    P getPlayway();

    Object execute(ProjectRequestContext context);
}
