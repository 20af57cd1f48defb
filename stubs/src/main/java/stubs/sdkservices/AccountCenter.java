/*
 * Stand-in for the maker's account system (activity red-packet accounts, the consumer account log
 * and transfers to the developer's credits account), which can't be had here. Nothing moves any
 * money: the recharges, cash draws and transfers it is given are kept in memory, in the order
 * given, and its answers are counted from them.
 */
package stubs.sdkservices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountCenter {

    private final List<Object> log = Collections.synchronizedList(new ArrayList<>());

    private final List<Object> cashDraws = Collections.synchronizedList(new ArrayList<>());

    private final List<Long> transfers = Collections.synchronizedList(new ArrayList<>());

    public void recharge(Object request) {
        log.add(request);
    }

    public void cashDraw(Object request) {
        cashDraws.add(request);
        log.add(request);
    }

    public void transfer(Long accountDetailId) {
        transfers.add(accountDetailId);
    }

    public List<Object> cashDraws() {
        return new ArrayList<>(cashDraws);
    }

    /** The account log: every recharge and cash draw kept, in the order given. */
    public List<Object> log() {
        return new ArrayList<>(log);
    }

    public List<Long> transfers() {
        return new ArrayList<>(transfers);
    }
}
