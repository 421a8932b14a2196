/*
 * Holds the state of one billing item as it moves from the check step through order creation to
 * payment. The getters return the string fields typed as Object.
 */
package org.dordezo;

public class THBillingItem{
	public int _money;
	public String _paymentIDCode = "";
	public String _gdsIDCode = "";
	public String _gdsDetailInfo = "";
	
	public int _disable;
	public int _successfulMoney;
	public String _errorString = "";
	public String _orderID = "";
	
	public int moneyGet(){
		return _money;
	}
	public int disableGet(){
		return _disable;
	}
	public Object paymentIDCodeGet(){
		return _paymentIDCode;
	}
	public Object gdsIDCodeGet(){
		return _gdsIDCode;
	}
	public Object gdsDetailInfoGet(){
		return _gdsDetailInfo;
	}
	public int successfulMoneyGet(){
		return _successfulMoney;
	}
	public Object errorStringGet(){
		return _errorString;
	}
	public Object orderIDGet(){
		return _orderID;
	}
}
