/*
 * Wraps the cn.m4399 single-game recharge SDK. The constructor builds the SDK configuration and
 * initializes SingleOperateCenter with a listener. doPay then starts a recharge using the price
 * and name stored at the same index. The listener reports a paid delivery to MainActivity.success
 * and returns true, or returns false otherwise.
 */
package com.jalvazo.UnLuckBear;

import android.app.Activity;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

public class SDK_OPPO {
	/**
	 * Runs parallel to Pay_PRICE: both hold 14 entries, so an index from 0 to 13 picks a matching
	 * pair, e.g. 4 gives "400钻石" at "4".
	 */
	public static final String[] Pay_NAME = { "解锁蜘蛛熊", "解锁钢铁熊", "领取全部奖励",
			"VIP", "400钻石","1000钻石送200钻石","2000钻石送500钻石","4000金币","10000金币送2000金币","20000金币送5000金币",
			"道具礼包","新手礼包","联通包月礼包","解锁阴阳熊"};
	public static final String[] Pay_PRICE = { "10", "20", "20",
			"20", "4", "10", "20", "4", "10", "20" ,"10","10","10","25" };

	SingleOperateCenter mOpeCenter;
	Activity activity1;
	public SDK_OPPO(Activity activity) {
			activity1 = activity;

			mOpeCenter = SingleOperateCenter.getInstance();

			new OperateCenterConfig.Builder(
					activity1)
					.setDebugEnabled(false).setOrientation(0)
					.setSupportExcess(true).setGameKey("YOUR_GAME_KEY").setGameName("倒霉熊奇幻大冒险")
					.build();
			// notifyDeliverGoods is synchronized and returns whether goods were delivered, while
			// onRechargeFinished ignores its result.
			SingleOperateCenter.SingleRechargeListener listener = new SingleOperateCenter.SingleRechargeListener() {
				@Override
				public void onRechargeFinished(boolean isOrderCreatedOK,
						String msg) {
				}

				@Override
				public synchronized boolean notifyDeliverGoods(
						boolean isPaySuccess, RechargeOrder order) {
					if (isPaySuccess) {
						MainActivity.success();
						return true;
					} else {
						return false;
					}
				}
			};

			mOpeCenter.init(activity1, listener);


	}

	
	public void doPay(int index){
		System.out.println("1111111111111111111111111");
		// An index outside 0 to 13 throws ArrayIndexOutOfBoundsException before the SDK is called.
		mOpeCenter.recharge(activity1,Pay_PRICE[index],Pay_NAME[index]);
		System.out.println("222222222222222222222222222");

	}
	

}
