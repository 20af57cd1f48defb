/*
 * Passes a user credits log entity straight to the DAO's insert and returns the DAO's integer
 * result, with no checks or changes of its own.
 */
package cn.com.talrevex.creditsclub.credits.service.impl;

import cn.com.talrevex.creditsclub.credits.dao.UserCreditsLogDao;
import cn.com.talrevex.creditsclub.credits.entity.UserCreditsLogEntity;
import cn.com.talrevex.creditsclub.credits.service.UserCreditsLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserCreditsLogServiceImpl implements UserCreditsLogService {

    @Autowired
    private UserCreditsLogDao userCreditsLogDao;
    @Override
    public int insert(UserCreditsLogEntity en) {
        return userCreditsLogDao.insert(en);
    }
}
