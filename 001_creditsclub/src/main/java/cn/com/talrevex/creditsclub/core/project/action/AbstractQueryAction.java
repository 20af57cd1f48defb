/*
 * Base for actions backed only by a playway. It keeps the playway it is given, reports no config
 * errors and exports null; id, name, type and execute are left to subclasses.
 */
package cn.com.talrevex.creditsclub.core.project.action;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.project.CheckMode;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

public abstract class AbstractQueryAction<P extends Playway<?>> implements Action<P>
{
    protected P playway;

    public AbstractQueryAction(P playway)
    {
        this.playway = playway;
    }

    @Override
    public P getPlayway()
    {
        return this.playway;
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode)
    {
        return Collections.emptyList();
    }

    @Override
    public JSONObject export(boolean pureMode)
    {
        return null;
    }
}
