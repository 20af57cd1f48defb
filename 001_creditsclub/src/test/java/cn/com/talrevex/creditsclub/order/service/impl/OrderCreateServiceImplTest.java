/*
 * Checks that objectTakePrize refuses every take that is not an owner with a full address taking
 * an object order in toTake, and that refusals leave the order unchanged.
 */
package cn.com.talrevex.creditsclub.order.service.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.order.OrderFixtures;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.service.OrderCreateService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class OrderCreateServiceImplTest {

    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private OrderCreateService orderCreateService;

    /**
     * Runs the take as taker and returns the BizException message; the test fails if no
     * BizException is thrown.
     */
    private String refusal(OrderEntity o, ConsumerEntity taker) {
        return assertThrows(BizException.class, () -> orderCreateService.objectTakePrize(o.getId(), taker.getId())).getMessage();
    }

    @Test
    void onlyTheOwnerWithAnAddressMayTakeAnObjectPrizeWaitingToBeTaken() {
        OrderFixtures fx = new OrderFixtures(ctx);
        ConsumerEntity owner = fx.consumer();
        ConsumerEntity other = fx.consumer();
        // Only the other consumer gets an address at first. The owner's first attempt therefore
        // fails on the address, and the other consumer's attempt can only fail on ownership.
        fx.address(other);
        OrderEntity object = fx.order(owner, "object", "toTake");

        assertEquals("收货地址不全", refusal(object, owner));
        fx.address(owner);
        assertEquals("无权领取！", refusal(object, other));
        assertEquals("非法的领奖操作", refusal(fx.order(owner, "coupon", "toTake"), owner));
        assertEquals("领取状态有误，请刷新页面再试", refusal(fx.order(owner, "object", "toAudit"), owner));
        // After four refusals, the first order is still in toTake.
        assertEquals("toTake", fx.reload(object.getId()).getStatus());
    }
}
