/*
 * Read-only identity of a hidden playway: its id and name.
 */
package cn.com.talrevex.creditsclub.sdk.project;

public interface HiddenPlaywayInstance {
    String getId();
    String getName();
}
