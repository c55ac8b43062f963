package KD.IDP.basic;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音首字母：GB2312 一级汉字按拼音排列，由各字母的第一个字确定其范围；其他字符原样保留。
 */
public class StringSort {
	/** 每个声母在 GB2312 一级汉字中的第一个字 */
	private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	private static int[] bounds;

	private static int gbCode(char c) {
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length < 2) {
				return -1;
			}
			return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
		} catch (UnsupportedEncodingException e) {
			return -1;
		}
	}

	private static synchronized int[] getBounds() {
		if (bounds == null) {
			bounds = new int[FIRST_CHARS.length()];
			for (int i = 0; i < bounds.length; i++) {
				bounds[i] = gbCode(FIRST_CHARS.charAt(i));
			}
		}
		return bounds;
	}

	/** 例："北京a1" -> "BJa1" */
	public static String getFirstLetter(String str) {
		if (str == null) {
			return "";
		}
		int[] b = getBounds();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int code = gbCode(c);
			// 一级汉字：高字节 0xB0-0xD7
			if (code >= b[0] && (code >> 8) <= 0xD7) {
				int k = b.length - 1;
				while (code < b[k]) {
					k--;
				}
				sb.append(LETTERS.charAt(k));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
