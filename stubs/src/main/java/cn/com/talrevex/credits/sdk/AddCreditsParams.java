/*
 * Stand-in for the maker's credits SDK (cn.com.talrevex.credits.sdk), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.credits.sdk;

/**
 * Parameters of the add-credits call to the app developer's server (see CreditsParams).
 */
public class AddCreditsParams extends CreditsParams {
}
