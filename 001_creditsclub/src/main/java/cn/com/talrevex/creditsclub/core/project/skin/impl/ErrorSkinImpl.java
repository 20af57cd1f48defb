/*
 * Renders a small standalone HTML error page for an activity, choosing its image and message from
 * an error code. getErrorPage builds four complete pages that share the same head, styles and
 * centred layout, each with the caller's title placed in the title element, and returns one of
 * them. The Skin interface methods carry no data here and return null, so the class is used
 * through getErrorPage rather than as a configured skin.
 */
package cn.com.talrevex.creditsclub.core.project.skin.impl;

import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.skin.Skin;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 活动附带的皮肤
 */

public class ErrorSkinImpl implements Skin{

    /**
     * The title is concatenated into each page as given, and all four strings are built on every
     * call before one is chosen.
     */
    public String getErrorPage(int errorCode,String title){
        // Page for an activity that has not started yet, asking the user to try again later.
        String oneSkin="<html lang=\"en\">" +
                "<head>" +
                "<meta charset=\"UTF-8\">" +
                "<meta name=\"viewport\"content=\"width=device-width, initial-scale=1.0\">" +
                "<meta http-equiv=\"X-UA-Compatible\"content=\"ie=edge\">" +
                "<title>"+title+"</title>" +
                "<style>" +
                "*{padding:0;margin:0}" +
                ".status{display:flex;align-items:center;justify-content:center;flex-direction:column;margin-top:60%}" +
                ".status img{width:55%}" +
                ".status p{text-align:center;color:#999;font-size:14px;margin-top:6px}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class=\"status\">" +
                "<img src=\"//cdn.example/h5/prizeCenterno-start.png\"alt=\"\">" +
                "<p>活动还未开始，请稍后重试</p>" +
                "</div>" +
                "</body>" +
                "</html>";
        // Page for an activity that has already ended.
        String twoSkin="<html lang=\"en\">" +
                "<head>" +
                "<meta charset=\"UTF-8\">" +
                "<meta name=\"viewport\"content=\"width=device-width, initial-scale=1.0\">" +
                "<meta http-equiv=\"X-UA-Compatible\"content=\"ie=edge\">" +
                "<title>"+title+"</title>" +
                "<style>" +
                "*{padding:0;margin:0}" +
                ".status{display:flex;align-items:center;justify-content:center;flex-direction:column;margin-top:60%}" +
                ".status img{width:55%}" +
                ".status p{text-align:center;color:#999;font-size:14px;margin-top:6px}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class=\"status\">" +
                "<img src=\"//cdn.example/h5/prizeCenterend-ac.png\"alt=\"\">" +
                "<p>活动已结束</p>" +
                "</div>" +
                "</body>" +
                "</html>";
        // Page saying the link is wrong; it is also returned for every code not matched below.
        String threeSkin="<html lang=\"en\">" +
                "<head>" +
                "<meta charset=\"UTF-8\">" +
                "<meta name=\"viewport\"content=\"width=device-width, initial-scale=1.0\">" +
                "<meta http-equiv=\"X-UA-Compatible\"content=\"ie=edge\">" +
                "<title>"+title+"</title>" +
                "<style>" +
                "*{padding:0;margin:0}" +
                ".status{display:flex;align-items:center;justify-content:center;flex-direction:column;margin-top:60%}" +
                ".status img{width:55%}" +
                ".status p{text-align:center;color:#999;font-size:14px;margin-top:6px}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class=\"status\">" +
                "<img src=\"//cdn.example/h5/prizeCentererror.png\"alt=\"\">" +
                "<p>啊O，链接出错了</p>" +
                "</div>" +
                "</body>" +
                "</html>";
        // Page saying access is denied; it shows the same image as the link-error page and differs
        // only in its message.
        String fourSkin="<html lang=\"en\">" +
                "<head>" +
                "<meta charset=\"UTF-8\">" +
                "<meta name=\"viewport\"content=\"width=device-width, initial-scale=1.0\">" +
                "<meta http-equiv=\"X-UA-Compatible\"content=\"ie=edge\">" +
                "<title>"+title+"</title>" +
                "<style>" +
                "*{padding:0;margin:0}" +
                ".status{display:flex;align-items:center;justify-content:center;flex-direction:column;margin-top:60%}" +
                ".status img{width:55%}" +
                ".status p{text-align:center;color:#999;font-size:14px;margin-top:6px}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class=\"status\">" +
                "<img src=\"//cdn.example/h5/prizeCentererror.png\"alt=\"\">" +
                "<p>无权访问</p>" +
                "</div>" +
                "</body>" +
                "</html>";
        // Codes are compared with == against the ErrorCode constants, so only these three select a
        // specific page. For example, ERR_10003 returns the ended-activity page, while any other
        // value, including a code defined elsewhere, falls through to the link-error page.
        if(errorCode == ErrorCode.ERR_10002){
            return oneSkin;
        }else if(errorCode == ErrorCode.ERR_10003){
            return twoSkin;
        }else if(errorCode == ErrorCode.ERR_10007){
            return fourSkin;
        }else {
            return threeSkin;
        }
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getHtml() {
        return null;
    }

    @Override
    public Project getProject() {
        return null;
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        return null;
    }

    @Override
    public JSONObject export(boolean pureMode) {
        return null;
    }
}
