/*
 * Declares the goods controller class, which has no fields or methods.
 */
package cn.com.talrevex.creditsclub.goods.controller;

public class GoodsCtrl {

}
