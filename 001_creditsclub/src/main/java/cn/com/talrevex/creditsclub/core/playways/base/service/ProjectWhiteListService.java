/*
 * Declares a per-project whitelist lookup by partner user id and bulk insertion of partner user
 * ids.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service;

import java.util.List;

public interface ProjectWhiteListService {

    Integer findByPartnerUserId(String projectId, String partnerUserId);

    void insert(String projectId, List<String> partnerUserId);
}
