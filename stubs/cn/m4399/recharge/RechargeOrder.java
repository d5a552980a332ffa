// Stand-in for the cn.m4399 purchase SDK's order (a billing service, not rebuilt).
package cn.m4399.recharge;

public class RechargeOrder {
}
