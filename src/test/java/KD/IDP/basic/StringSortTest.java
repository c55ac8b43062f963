package KD.IDP.basic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringSortTest {

	@Test
	public void chineseCharactersGiveTheirPinyinInitialsOtherCharactersStay() {
		assertEquals("BJa1", StringSort.getFirstLetter("北京a1"));
		assertEquals("ZHSJPT", StringSort.getFirstLetter("综合数据平台"));
		assertEquals("AZ", StringSort.getFirstLetter("啊座"));
		assertEquals("", StringSort.getFirstLetter(null));
	}
}
