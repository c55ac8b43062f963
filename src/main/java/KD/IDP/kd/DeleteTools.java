package KD.IDP.kd;

import java.util.Properties;

import KD.IDP.basic.CallSuport;

/**
 * 删除邮件的设置：./idp.conf 中的 mail_host（POP3服务器）、mail_user、mail_password、
 * mail_day（删除几天前的邮件）
 */
public class DeleteTools {

	private static String get(String key) {
		Properties prop = CallSuport.openPropertyFile("./idp.conf");
		return prop.getProperty(key);
	}

	public static String getHost() {
		return get("mail_host");
	}

	public static String getUserName() {
		return get("mail_user");
	}

	public static String getPassWord() {
		return get("mail_password");
	}

	public static String getMailDay() {
		return get("mail_day");
	}
}
