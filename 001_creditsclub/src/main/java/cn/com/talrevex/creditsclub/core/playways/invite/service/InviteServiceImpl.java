/*
 * Implements invite codes on top of two mappers. GenInviteDao holds the code each user owns per
 * playway, and AcceptInviteDao holds each acceptance, linked to the code's id, owner and playway.
 * A code is created lazily: getOrGenCode returns a stored code, or else stores the first
 * caller-supplied candidate whose insert succeeds. Accepting and querying by code both resolve the
 * code to its row first, so callers never pass the inviter or playway. Failures surface as
 * BizRuntimeException with ERR_10010, ERR_10011 or ERR_10012.
 */
package cn.com.talrevex.creditsclub.core.playways.invite.service;

import cn.com.talrevex.creditsclub.core.playways.invite.dao.AcceptInviteDao;
import cn.com.talrevex.creditsclub.core.playways.invite.dao.GenInviteDao;
import cn.com.talrevex.creditsclub.core.playways.invite.entity.AcceptInviteEntity;
import cn.com.talrevex.creditsclub.core.playways.invite.entity.GenInviteEntity;
import cn.com.talrevex.creditsclub.core.utils.RandomUtils;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("inviteService")
public class InviteServiceImpl implements InviteService {

    @Resource
    private GenInviteDao genInviteDao;

    @Resource
    private AcceptInviteDao acceptInviteDao;

    @Override
    public String genCode(int length) {
        // The code's characters and randomness come from RandomUtils; nothing here checks the
        // result against stored codes.
        return RandomUtils.getRandomString(length);
    }

    @Override
    public String[] genCode(int length, int count) {
        // A negative count makes this allocation throw NegativeArraySizeException, and zero yields
        // an empty array. Entries are drawn independently, so two of them may coincide.
        String[] ret = new String[count];
        for (int i = 0; i < count; i++) {
            ret[i] = genCode(length);
        }
        return ret;
    }

    @Override
    public GenInviteEntity findByCode(String projectId, String code) {
        return genInviteDao.findByCode(projectId, code);
    }

    @Override
    public List<AcceptInviteEntity> findAllByInviter(String projectId, String playwayId, String inviter, Date start) {
        return acceptInviteDao.findAllByInviter(projectId, playwayId, inviter, start);
    }

    @Override
    public GenInviteEntity findByInviter(String projectId, String playwayId, String inviter) {
        return genInviteDao.findByUserId(projectId, playwayId, inviter);
    }

    @Override
    public GenInviteEntity getOrGenCode(String projectId, String playwayId, String userId, String... codes)
            throws BizRuntimeException {
        // A user keeps one code per project and playway: when a row exists, it is returned and the
        // candidates are ignored.
        GenInviteEntity e = genInviteDao.findByUserId(projectId, playwayId, userId);
        if (e != null) {
            return e;
        }
        GenInviteEntity newe = new GenInviteEntity();
        newe.setProjectId(projectId);
        newe.setPlaywayId(playwayId);
        newe.setUserId(userId);
        // Candidates are tried in order, reusing the same entity with only its code swapped. With
        // codes {"A1","B2"}, if inserting A1 throws, B2 is tried, and the entity carrying B2 is
        // returned once its id is set. An empty candidate list goes straight to the exception.
        for (String code : codes) {
            newe.setInviteCode(code);
            try {
                genInviteDao.insert(newe);
                // A null id after insert counts as a failed attempt, just like an exception, and
                // moves on to the next candidate.
                if (newe.getId() == null) {
                    continue;
                }
                return newe;
            } catch (RuntimeException e1) {
                continue;
            }
        }
        // Reached when every candidate failed or none was given; the message says generating the
        // invite code failed.
        throw new BizRuntimeException(ErrorCode.ERR_10010, "生成邀请码失败");
    }

    @Override
    public AcceptInviteEntity acceptInvite(String projectId, String inviteCode, String invitee) {
        // Passes a null extra, which the four-argument form leaves unset on the record.
        return acceptInvite(projectId, inviteCode, invitee, null);
    }

    @Override
    public AcceptInviteEntity acceptInvite(String projectId, String inviteCode, String invitee, String extra) {
        // Only the project and code are given; the playway and inviter are taken from the code's
        // row.
        GenInviteEntity e = genInviteDao.findByCode(projectId, inviteCode);
        if (e == null) {
            throw new BizRuntimeException(ErrorCode.ERR_10011, "邀请码不存在");
        }
        // Each invitee may accept once per inviter and playway: a prior record makes the call fail
        // with ERR_10012 instead of inserting again.
        AcceptInviteEntity exist = acceptInviteDao.findByInvitee(projectId, e.getPlaywayId(), e.getUserId(), invitee);
        if (exist != null) {
            throw new BizRuntimeException(ErrorCode.ERR_10012, "你已经接受过邀请");
        }
        AcceptInviteEntity aie = new AcceptInviteEntity();
        aie.setProjectId(projectId);
        aie.setPlaywayId(e.getPlaywayId());
        aie.setInviter(e.getUserId());
        aie.setInvitee(invitee);
        // The acceptance keeps the id of the code row alongside the copied inviter and playway.
        aie.setGenInviteId(e.getId());
        // A null, empty or whitespace-only extra is left unset rather than stored.
        if (StringUtils.isNotBlank(extra)) {
            aie.setExtra(extra);
        }
        acceptInviteDao.insert(aie);
        return aie;
    }

    @Override
    public AcceptInviteEntity findByInvitee(String projectId, String inviteCode, String invitee) {
        // Resolves the code exactly as acceptInvite does, so an unknown code throws ERR_10011,
        // while a known code with no acceptance returns null.
        GenInviteEntity e = genInviteDao.findByCode(projectId, inviteCode);
        if (e == null) {
            throw new BizRuntimeException(ErrorCode.ERR_10011, "邀请码不存在");
        }
        return acceptInviteDao.findByInvitee(projectId, e.getPlaywayId(), e.getUserId(), invitee);
    }
}
