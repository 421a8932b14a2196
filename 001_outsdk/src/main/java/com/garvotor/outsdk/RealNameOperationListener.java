/*
 * Lets the real-name form submit a request and ask whether verification is required.
 */
package com.garvotor.outsdk;

/**
 * 实名注册表单的操作：查询实名开关（isSwitchQuery为true）或提交姓名和身份证号
 */
public interface RealNameOperationListener {

	void requestRegister(String name, String idNumber, boolean isSwitchQuery);

	boolean isRealNameRequired();
}
