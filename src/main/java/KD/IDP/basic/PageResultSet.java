package KD.IDP.basic;

import java.util.ArrayList;

/**
 * 将结果集合分页：每页n条。
 */
public class PageResultSet {

	/**
	 * 将集合按每页n条分成若干页，n不大于0时整个集合为一页
	 * 
	 * @param list
	 *            集合
	 * @param n
	 *            每页条数
	 * @return 各页集合
	 */
	public static ArrayList[] divide(ArrayList list, int n) {
		if (n <= 0 || list.size() <= n) {
			return new ArrayList[] { list };
		}
		ArrayList[] pages = new ArrayList[(list.size() + n - 1) / n];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new ArrayList(list.subList(i * n, Math.min(list.size(), (i + 1) * n)));
		}
		return pages;
	}
}
