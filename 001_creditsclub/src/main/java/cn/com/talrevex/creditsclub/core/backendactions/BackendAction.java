/*
 * Contract for a backend action that a caller runs with a BackendRequestContext, together with the
 * configuration it takes through Configable and the transaction manager the action supplies.
 */
package cn.com.talrevex.creditsclub.core.backendactions;

import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.sdk.BackendRequestContext;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * 后台接口
 */
public interface BackendAction extends Configable {

    String getId();

    /**
     * BackendActionEnum code
     */
    Integer getType();

    /**
     * Whether the configured code provides this action.
     */
    boolean isAction();

    Object execute(BackendRequestContext context);

    DataSourceTransactionManager getTransactionManager();
}
