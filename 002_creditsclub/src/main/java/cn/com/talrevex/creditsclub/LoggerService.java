/*
 * Lets code attach an extra key-value pair to the access log.
 */
package cn.com.talrevex.creditsclub;

public interface LoggerService {

    void putAccessLogExPair(String extakey, String extraValue);

}
