/*
 * Read-only pairing of a user ID with stored content.
 */
package cn.com.talrevex.creditsclub.playway.base;

public interface UserData {

    String getUserId();

    String getContent();
}
