/*
 * Contract for an activity page: its id, name, HTML and owning project, plus configuration through
 * Configable.
 */
package cn.com.talrevex.creditsclub.core.project.skin;

import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;

/**
 * 活动皮肤(页面)
 */
public interface Skin extends Configable {

    String getId();

    String getName();

    String getHtml();

    Project getProject();
}
