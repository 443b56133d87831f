// Stand-in for the UC game SDK, which cannot be had here.
package cn.uc.gamesdk.info;

/**
 * A completed order. The stand-in never completes one, so none is ever made.
 */
public class OrderInfo {
	private String orderId;
	private float orderAmount;
	private int payWay;
	private String payWayName;

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}
}
