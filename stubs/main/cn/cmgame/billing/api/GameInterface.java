// Plain stand-in for the operator's billing, sign-in and exit SDK, which is not rebuilt here.
// It answers "not logged in" and unpaid; only a test's own call to answerPaid makes it answer paid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class GameInterface {
	public interface ILoginCallback {
		void onResult(int resultCode, String message, Object arg);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static boolean paid = false;

	/** For tests only: makes doBilling answer paid (1) instead of unpaid (2). */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	private static void onUiThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void setLoginListener(Context context, final ILoginCallback callback) {
		onUiThread(() -> callback.onResult(0, "没有登录", null));
	}

	public static void doBilling(Context context, boolean a, boolean b, final String billingIndex,
			String orderId, final IPayCallback callback) {
		final int result = paid ? 1 : 2;
		onUiThread(() -> callback.onResult(result, billingIndex, null));
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", (d, w) -> callback.onConfirmExit())
				.setNegativeButton("取消", (d, w) -> callback.onCancelExit()).show();
	}

	public static void viewMoreGames(final Context context) {
		onUiThread(() -> Toast.makeText(context, "更多游戏页面在此不可用", Toast.LENGTH_SHORT).show());
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
