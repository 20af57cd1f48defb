/*
 * Turns an encoded address into text by passing it through DESCrypto.decryptJS3DES and
 * URL-decoding the result as UTF-8. On any exception, or a null result, the original input is
 * returned unchanged.
 */
package cn.com.talrevex.creditsclub.comm.util;

import java.net.URLDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DESCryptoUtil {
    private static final Logger logger = LoggerFactory.getLogger(DESCryptoUtil.class);

	public static String getAddr(String addr){
		String ret = null;
		try {
			ret = URLDecoder.decode(DESCrypto.decryptJS3DES(addr),"UTF-8");
		} catch (Exception e) {
			logger.info("getAddr,{}",addr,e);
		}
		return ret == null?addr:ret;
	}
}
