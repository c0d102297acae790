/*
 * Stand-in for UC's game SDK (cn.uc.gamesdk), a sign-in and billing service that can't be had here:
 * own code written from the calls of GameActivity and GameNativeActivity, with only what they call.
 */
package cn.uc.gamesdk.info;

public class OrderInfo {

	private final String orderId;
	private final float orderAmount;
	private final String payWay;
	private final String payWayName;

	public OrderInfo(String orderId, float orderAmount, String payWay, String payWayName) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
		this.payWay = payWay;
		this.payWayName = payWayName;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public String getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}
}
