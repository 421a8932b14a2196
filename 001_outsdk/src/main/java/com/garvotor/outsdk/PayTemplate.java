package com.garvotor.outsdk;

/**
 * One pay type as the pay screen shows it: what the type is, how its order is sent and which
 * amounts (in fen) it offers. The landscape and portrait screens read the same fields.
 */
public class PayTemplate {
	public String name;
	public String buttonText;
	public String payType;
	/** card, jcard, or 360bi for the types without card input */
	public String payCategory;
	public String bankCode;
	/** the chosen amount in fen */
	public long amount;
	/** the highest amount in fen this type accepts */
	public long maxAmount;
	/** game currency per yuan, unless the intent's "rate" overrides it */
	public float rate = 10f;
	/** the amounts in fen offered for choice */
	public long[] amounts;

	public PayTemplate(String name, String payType, String payCategory, String bankCode, long maxAmount, long... amounts) {
		this.name = name;
		this.payType = payType;
		this.payCategory = payCategory;
		this.bankCode = bankCode;
		this.maxAmount = maxAmount;
		this.amounts = amounts;
		this.buttonText = "立即充值";
	}
}
