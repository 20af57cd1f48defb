/*
 * Callback that turns an HTTP request into a decrypted user object.
 */
package cn.com.talrevex.creditsclub.core.project;

import javax.servlet.http.HttpServletRequest;

public interface UserDecrypt {

    //用户加解密回调接口
    Object decryptUser(HttpServletRequest request) throws Exception;

}
