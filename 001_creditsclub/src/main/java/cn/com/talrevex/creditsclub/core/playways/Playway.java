/*
 * Defines the contract for a playway: identity, type, actions keyed by id, the user request API
 * and owning project, with M typing the actions.
 */
package cn.com.talrevex.creditsclub.core.playways;

import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.sdk.UserRequestApi;

import java.util.Map;

public interface Playway<M extends Playway<?>> extends Configable {

    String getId();

    PlaywayEnum getType();

    Map<String, Action<M>> getActions();

    UserRequestApi getUserRequestApi();

    Project getProject();

    /**
     * Key names for a playway's id, type and actions in its JSON configuration.
     */
    class JsonKey {
        public static final String ID = "id";
        public static final String TYPE = "type";
        public static final String ACTIONS = "actions";
    }

}
