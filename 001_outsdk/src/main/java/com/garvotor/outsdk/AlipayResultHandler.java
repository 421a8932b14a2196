/*
 * Turns the payment SDK's result text into a success flag and trade number, hides the loading view
 * and reports both to the owner's callback.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

final class AlipayResultHandler extends Handler {

	final AlipayPayer owner;

	AlipayResultHandler(AlipayPayer owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only messages with what 1 are handled; any other message is ignored.
		final int ALIPAY_SDK_RESULT = 1;
		switch (msg.what) {
			case ALIPAY_SDK_RESULT :
				String strRet = (String) msg.obj;
				Logger.debug(strRet);

				String tradeNo = null;
				boolean isSuccess = false;
				try {
					//解析form 
					String resultStatus = "resultStatus={";
					// When a marker is absent its variable keeps the marker text, which never
					// equals "9000" or "true", so the payment counts as failed.
					int nBegin = strRet.indexOf(resultStatus);
					if (nBegin >= 0) {
						nBegin += resultStatus.length();
						int nEndPos = strRet.indexOf("};", nBegin);
						resultStatus = strRet.substring(nBegin, nEndPos);
					}

					String out_trade_no = "out_trade_no=\"";
					int tradeNoBegin = strRet.indexOf(out_trade_no);
					if (tradeNoBegin >= 0) {
						tradeNoBegin += out_trade_no.length();
						int nEndPos = strRet.indexOf("\"", tradeNoBegin);
						tradeNo = strRet.substring(tradeNoBegin, nEndPos);
					}
					String success = "success=\"";
					int successBegin = strRet.indexOf(success);
					if (successBegin >= 0) {
						successBegin += success.length();
						int nEndPos = strRet.indexOf("\"", successBegin);
						success = strRet.substring(successBegin, nEndPos);
					}

					// For example, text containing resultStatus={9000}; and success="true" gives
					// true; any other status or success value gives false.
					isSuccess = (resultStatus.equals("9000") && success
							.equalsIgnoreCase("true"));

				} catch (Exception e) {
					// A missing closing delimiter makes substring throw; the trade number is then
					// dropped and isSuccess stays false.
					e.printStackTrace();
					tradeNo = null;
				}
				String successMsg = "isSuccess = " + isSuccess;
				Logger.debug(successMsg);
				String tradeNoMsg = "tradeNo = " + tradeNo;
				Logger.debug(tradeNoMsg);
				
				owner.hideStatus();
				owner.callback.onRechargeResult(isSuccess, tradeNo);

				break;
		}
	}
}
