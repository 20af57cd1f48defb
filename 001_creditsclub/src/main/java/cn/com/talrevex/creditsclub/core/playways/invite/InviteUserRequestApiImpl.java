/*
 * Spring component, registered as inviteUserRequestApi, that gives playway code invite queries and
 * writes scoped to the current request. Each method reads project, playway and user ids from
 * getContext() and forwards to InviteService. The list methods differ only in whose invitations
 * they fetch and whether they are bounded by the start of today. The code methods reuse a user's
 * existing code before asking the service to create one, and report failure as ERR_10010.
 */
package cn.com.talrevex.creditsclub.core.playways.invite;

import cn.com.talrevex.creditsclub.core.playways.invite.entity.GenInviteEntity;
import cn.com.talrevex.creditsclub.core.playways.invite.service.InviteService;
import cn.com.talrevex.creditsclub.core.sdkimpl.UserRequestApiImpl;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;
import cn.com.talrevex.creditsclub.sdk.playway.invite.AcceptInvite;
import cn.com.talrevex.creditsclub.sdk.playway.invite.InviteUserRequestApi;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("inviteUserRequestApi")
public class InviteUserRequestApiImpl extends UserRequestApiImpl implements InviteUserRequestApi {

    @Resource
    private InviteService inviteService;

    @Override
    public List<AcceptInvite> getAllMyInviteList() {
        // The double cast through the raw List retypes the service's result list as
        // List<AcceptInvite> without copying it; a null start time is passed here, where the today
        // variants pass the start of the current day.
        return (List<AcceptInvite>) (List) inviteService.findAllByInviter(getContext().getProjectId(), getContext().getPlaywayId(),
                getContext().getUserId(), null);
    }

    @Override
    public List<AcceptInvite> getAllMyTodayInviteList() {
        List list = inviteService.findAllByInviter(getContext().getProjectId(), getContext().getPlaywayId(),
                getContext().getUserId(), DateUtils.getDayStartTime(new Date()));
        return list;
    }


    @Override
    public List<AcceptInvite> getSomebodyAllInviteList(String userId) {
        return (List<AcceptInvite>) (List) inviteService.findAllByInviter(getContext().getProjectId(), getContext().getPlaywayId(),
                userId, null);
    }

    @Override
    public List<AcceptInvite> getSomebodyTodayInviteList(String userId) {
        return (List<AcceptInvite>) (List) inviteService.findAllByInviter(getContext().getProjectId(), getContext().getPlaywayId(),
                userId, DateUtils.getDayStartTime(new Date()));
    }

    @Override
    public String findInviteCode() {
        GenInviteEntity exist = inviteService.findByInviter(getContext().getProjectId(), getContext().getPlaywayId(),
                getContext().getUserId());
        if (exist != null) {
            return exist.getInviteCode();
        }
        return null;
    }

    @Override
    public Optional<String> getInviterByCode(String code) {
        // Looked up by project and code only; an unknown code gives an empty Optional rather than
        // an exception.
        GenInviteEntity entity = inviteService.findByCode(getContext().getProjectId(), code);
        return Optional.ofNullable(entity).map(GenInviteEntity::getUserId);
    }

    @Override
    public String getOrGenCode(int codeLength) {
        // An existing code for this project, playway and user is returned as is, so codeLength
        // matters only for a user who has no code yet.
        GenInviteEntity exist = inviteService.findByInviter(getContext().getProjectId(), getContext().getPlaywayId(),
                getContext().getUserId());

        if (exist != null) {
            return exist.getInviteCode();
        }

        // 自动生成100个候选邀请码
        String[] codes = inviteService.genCode(codeLength, 100);

        // Example: getOrGenCode(6) for a new user hands 100 six-character candidates to the
        // service in one call, and a null result then becomes ERR_10010.
        GenInviteEntity e = inviteService.getOrGenCode(getContext().getProjectId(), getContext().getPlaywayId(),
                getContext().getUserId(), codes);

        if (e == null) {
            throw new BizRuntimeException(ErrorCode.ERR_10010, "生成邀请码失败");
        }
        return e.getInviteCode();
    }

    @Override
    public String getOrGenCode(String... codes) {
        GenInviteEntity exist = inviteService.findByInviter(getContext().getProjectId(), getContext().getPlaywayId(),
                getContext().getUserId());

        if (exist != null) {
            return exist.getInviteCode();
        }

        GenInviteEntity e = inviteService.getOrGenCode(getContext().getProjectId(), getContext().getPlaywayId(),
                getContext().getUserId(), codes);
        if (e != null) {
            return e.getInviteCode();
        }
        throw new BizRuntimeException(ErrorCode.ERR_10010, "生成邀请码失败");
    }

    @Override
    public void acceptInvite(String code) {
        // Forwards straight to the service, without the existence, self-invite and duplicate
        // checks that the playway's accept action performs first.
        inviteService.acceptInvite(getContext().getProjectId(), code, getContext().getUserId());
    }

    @Override
    public void acceptInvite(String code, String extra) {
        inviteService.acceptInvite(getContext().getProjectId(), code, getContext().getUserId(), extra);
    }

}
