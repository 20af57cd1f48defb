/*
 * Builds storage and lock keys prefixed with the constant's name.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum KeyFactory {

    K001("保底人数限制"),

    K002("用户中奖限制"),
    K003("今日免费参与次数"),

    K004("发奖限制"),
    K005("分布式锁"),
    K006("多奖项限制"),
    K007("token数据"),
    ;


    @Override
    public String toString() {
        return super.toString() + "_";
    }

    KeyFactory(String desc) {
    }

    /**
     * Null args become the string "null", so skipNulls drops nothing; for example, K005.key("p1",
     * null, 7) gives "K005_p1_null_7".
     */
    public String key(Object... args) {
        Joiner joiner = Joiner.on("_").skipNulls();
        List<Object> list = new ArrayList<>();
        list.add(this.name());
        list.addAll(Arrays.stream(args).map(f -> f == null ? "null" : f).collect(Collectors.toList()));
        return joiner.join(list);
    }
}
