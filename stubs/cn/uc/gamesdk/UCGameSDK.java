// Stand-in for the UC game SDK, which cannot be had here.
package cn.uc.gamesdk;

import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

/**
 * The SDK entry point. Initialisation succeeds; the user centre is not available and payment
 * always answers unpaid.
 */
public class UCGameSDK {
	public static final int SUCCESS = 0;
	/** The service is not available here. */
	public static final int NOT_AVAILABLE = -2;
	/** The payment was not made. */
	public static final int PAY_FAILED = -500;

	private static UCGameSDK instance;

	private UCUIStyle uiStyle = UCUIStyle.STANDARD;

	private UCGameSDK() {
	}

	public static synchronized UCGameSDK defaultSDK() {
		if (instance == null) {
			instance = new UCGameSDK();
		}
		return instance;
	}

	public void setUIStyle(UCUIStyle style) {
		uiStyle = style;
	}

	/** Calls listener back at once with SUCCESS. */
	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		listener.callback(SUCCESS, "SDK stand-in initialised");
	}

	/** Calls listener back at once with NOT_AVAILABLE. */
	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		System.out.println("UC SDK stand-in: user centre is not available");
		listener.callback(NOT_AVAILABLE, "user centre is not available");
	}

	/** Calls listener back at once with PAY_FAILED and no order. */
	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		System.out.println("UC SDK stand-in: payment is not available, nothing paid");
		listener.callback(PAY_FAILED, null);
	}
}
