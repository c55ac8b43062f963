package KD.IDP.webreport;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * 读取页面保存的Cookie
 */
public class CookieTools {
	public static final String VIEW_FORM = "viewForm";

	/**
	 * 报表的显示方式（如"newFrame"：在新窗口中打开），没有时为""
	 */
	public static String getViewForm(HttpServletRequest request) {
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].getName().equals(VIEW_FORM)) {
					return cookies[i].getValue();
				}
			}
		}
		return "";
	}
}
