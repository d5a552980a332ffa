// Stand-in for the cn.m4399 purchase SDK (a billing service, not rebuilt): every recharge answers unpaid,
// unless a test sets paid itself.
package cn.m4399.operate;

import android.content.Context;

import cn.m4399.recharge.RechargeOrder;

public class SingleOperateCenter {
	private static final SingleOperateCenter instance = new SingleOperateCenter();
	public static boolean paid = false;
	private SingleRechargeListener listener;

	public static SingleOperateCenter getInstance() {
		return instance;
	}

	public void init(Context context, SingleRechargeListener listener) {
		this.listener = listener;
	}

	public void recharge(Context context, String money, String productName) {
		listener.notifyDeliverGoods(paid, new RechargeOrder());
		listener.onRechargeFinished(paid, (paid ? "paid " : "not paid ") + money + " for " + productName);
	}

	public interface SingleRechargeListener {
		void onRechargeFinished(boolean isOrderCreatedOK, String msg);

		boolean notifyDeliverGoods(boolean isPaySuccess, RechargeOrder order);
	}
}
