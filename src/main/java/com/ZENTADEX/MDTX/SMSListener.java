package com.ZENTADEX.MDTX;

/**
 * Receives the result of one purchase started by LSCSActivity.sendSMS.
 */
public interface SMSListener {
	/**
	 * Success; fail and cancel also carry a result code.
	 */
	void smsOK(String p);

	void smsFail(String p, int result);

	void smsCancel(String p, int result);
}
