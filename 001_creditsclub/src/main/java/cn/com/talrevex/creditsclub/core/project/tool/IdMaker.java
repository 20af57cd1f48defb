/*
 * Generates short prefixed identifiers. Each take method returns one IdType letter followed by 8
 * lowercase hex characters from 4 SecureRandom bytes, while takeTicketNum returns a 32-character
 * UUID hex string without dashes.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Id生产工具
 */
public class IdMaker {

    public enum IdType{
        p,w,a,r,o,g,f;
    }

    private static synchronized String generate4byteId(){
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[4];
        random.nextBytes(bytes);
        BigInteger bigint = new BigInteger(1, bytes);
        // The field width is bytes.length shifted left once, i.e. 8, so leading zeros are kept;
        // for example bytes 00 0a ff 01 format as 000aff01.
        return String.format("%0" + (bytes.length << 1) + "X", bigint).toLowerCase();
    }

    public static String takeProjectId(){
        return IdType.p + generate4byteId();
    }

    public static String takePlaywayId(){
        return IdType.w + generate4byteId();
    }

    public static String takeActionId(){
        return IdType.a + generate4byteId();
    }

    public static String takeRuleId(){
        return IdType.r + generate4byteId();
    }

    public static String takePrizeId(){
        return IdType.g + generate4byteId();
    }

    public static String takeOptionId(){
        return IdType.o + generate4byteId();
    }

    public static String takeSkinId(){
        return IdType.f + generate4byteId();
    }

    public static String takeTicketNum() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

}
