/*
 * Identity of a hidden instance; stock, icon and URL return null unless overridden.
 */
package cn.com.talrevex.creditsclub.sdk.project;

public interface HiddenSpInstance {
    String getId();
    String getName();

    default Long getStock() {
        return null;
    }

    default String getIcon() {
        return null;
    }

    default String getUrl() {
        return null;
    }
}
