/*
 * Validates form input. Each method returns true when its value passes, and otherwise shows one
 * short toast naming the problem and returns false. The checks in a method run in order and stop
 * at the first failure, so a call shows at most one toast. Most methods only reject an empty or
 * null string. The phone number, code, password, confirm-password and ID card methods add further
 * rules.
 */
package com.jf.front.util;

import android.text.TextUtils;

import com.jf.front.R;
import com.jf.front.mylibrary.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateCheck {

	public static boolean validateTelNo(String userName) {
		boolean rtn = false;
		// Emptiness is judged by CommonUtils and the number format by StringUtils.isMobileNO, both
		// outside this class.
		if (CommonUtils.isEmpty(userName))
			ToastUtils.showToastShort(R.string.chk_username_not_null);
		else if (!StringUtils.isMobileNO(userName))
			ToastUtils.showToastShort(R.string.chk_username_is_telno);
		else
			rtn = true;
		return rtn;
	}

	// 验证验证码
	public static boolean validateVcode(String vcode) {
		boolean rtn = false;
		// The code must be exactly six characters of any kind. For example, "12345" fails with the
		// length toast.
		if (TextUtils.isEmpty(vcode))
			ToastUtils.showToastShort(R.string.chk_vcode_not_null);
		else if (vcode.length() != 6)
			ToastUtils.showToastShort(R.string.chk_vcode_len);
		else
			rtn = true;
		return rtn;
	}

	// 验证密码
	public static boolean validatePassword(String userPwd) {
		boolean rtn = false;
		if (TextUtils.isEmpty(userPwd))
			ToastUtils.showToastShort(R.string.chk_userpwd_not_null);
		else {
			int passwordLength = userPwd.length();
			// Lengths 5 to 12 inclusive pass. A 4-character or a 13-character password shows the
			// length toast.
			if (passwordLength >= 5 && passwordLength <= 12)
				rtn = true;
			else
				ToastUtils.showToastShort(R.string.chk_userpwd_len);
		}
		return rtn;
	}

	/**
	 * 验证确认密码
	 *
	 * @param userPwd
	 *            密码
	 * @param userConfrimPwd
	 *            确认密码
	 */
	public static boolean validateConfrimPassword(String userPwd,
			String userConfrimPwd) {
		boolean rtn = false;
		// Both values must be non-empty and equal exactly, case included. Neither value's length
		// is checked here.
		if (TextUtils.isEmpty(userPwd))
			ToastUtils.showToastShort("请输入密码");
		else if (TextUtils.isEmpty(userConfrimPwd))
			ToastUtils.showToastShort("请输入确认密码");
		else if (!userPwd.equals(userConfrimPwd))
			ToastUtils.showToastShort(R.string.chk_pwd_value_is_equls);
		else
			rtn = true;
		return rtn;
	}

	// 昵称判断
	public static boolean validateUserName(String userName) {
		boolean rtn = false;
		if (TextUtils.isEmpty(userName))
			ToastUtils.showToastShort(R.string.chk_username_not_null);
		else
			rtn = true;
		return rtn;
	}
	
	/**判断文本是否为空
	 */
	public static boolean checkText(String msg){
		boolean rtn = false;
		if (TextUtils.isEmpty(msg)) {
			ToastUtils.showToastShort("请将信息填写完整！");
		} else {
			rtn = true;
		}
		return rtn;
	}

	// 验证生日
	public static boolean validateBirthday(String birthday) {
		boolean rtn = false;
		if (TextUtils.isEmpty(birthday))
			ToastUtils.showToastShort(R.string.chk_user_birthday_not_null);
		else
			rtn = true;
		return rtn;
	}

	// 验证地址
	public static boolean validateAdress(String adress) {
		boolean rtn = false;
		if (TextUtils.isEmpty(adress))
			ToastUtils.showToastShort(R.string.chk_user_address_not_null);
		else
			rtn = true;
		return rtn;
	}

	// 验证历史居住地
	public static boolean validateHistoryAdress(String historyAdress) {
		boolean rtn = false;
		if (TextUtils.isEmpty(historyAdress))
			ToastUtils.showToastShort(R.string.chk_user_history_address_not_null);
		else
			rtn = true;
		return rtn;
	}

	// 验证身份证
	public static boolean validateIdCard(String idCard) {
		boolean rtn = false;
		if (TextUtils.isEmpty(idCard))
			ToastUtils.showToastShort(R.string.chk_user_idcard_not_null);
		else {
			// Accepts 15 or 18 characters in which all but the last are digits, and the last may
			// be a digit or a letter. For example, 17 digits followed by "X" matches, while 16
			// characters do not.
			String regx = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
			Pattern pattern = Pattern.compile(regx);
			Matcher matcher = pattern.matcher(idCard);
			// matches() requires the whole string to fit one branch, so extra leading or trailing
			// characters fail.
			boolean matched = matcher.matches();

			if (!matched)
				ToastUtils.showToastShort(R.string.chk_user_idcard_format_error);
			else
				rtn = true;
		}
		return rtn;
	}
}
