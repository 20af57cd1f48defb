package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.comm.util.DcustomParseUtil;
import cn.com.talrevex.creditsclub.consumer.constants.ConsumerConstants;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.sdk.utils.DcustomApi;
import cn.com.talrevex.wolf.perf.timeprofile.RequestTool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 自定义参数：免登时开发者传入的 dcustom，存于 dcustom cookie（URL编码）
 */
@Service
public class DcustomApiImpl implements DcustomApi {

    /**
     * The dcustom parameters of the current activity request; empty when it has none.
     */
    @Override
    public Map<String, String> getMap() {
        String cookie = RequestTool.getCookie(RequestLocal.getRequestContext().getHttpRequest(), ConsumerConstants.DCUSTOM);
        if (cookie == null) {
            return new HashMap<>();
        }
        try {
            return DcustomParseUtil.parseDcustom(URLDecoder.decode(cookie, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getAvatar() {
        return getMap().get(ConsumerConstants.AVATAR);
    }

    @Override
    public String getNickName() {
        return getMap().get(ConsumerConstants.NICKNAME);
    }

    /**
     * Nothing the developer passes or the platform keeps says whether the user follows the
     * official account.
     */
    @Override
    public boolean isFollowOfficialAccount() {
        throw new UnsupportedOperationException("no follow status is kept");
    }
}
