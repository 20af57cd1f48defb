/*
 * Hands the SDK's developer-account transfer straight to the account service, with the detail id
 * unchanged. Since nothing is returned, a failure can only surface as an exception.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.sdk.utils.AccountApi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import stubs.sdkservices.AccountCenter;

/**
 * 账户体系：经账户服务（stubs.sdkservices.AccountCenter）转账
 */
@Service
public class AccountApiImpl implements AccountApi {

    @Autowired
    private AccountCenter accountCenter;

    @Override
    public void tranferToDeveloperAccount(Long accountDetailId) {
        accountCenter.transfer(accountDetailId);
    }
}
