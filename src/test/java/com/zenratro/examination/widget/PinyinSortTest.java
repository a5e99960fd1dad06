package com.zenratro.examination.widget;

import static org.junit.Assert.assertEquals;

import com.zenratro.examination.bean.School_City_Bean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The province pickers sort their names by pinyin initial, "#" last (Select_City_Activity). */
public class PinyinSortTest {

	/** The sort letter as the pickers' filledData sets it. */
	private static List<School_City_Bean> filled(String... names) {
		List<School_City_Bean> list = new ArrayList<School_City_Bean>();
		for (String name : names) {
			School_City_Bean bean = new School_City_Bean("0", name, false);
			String letter = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
			bean.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
			list.add(bean);
		}
		return list;
	}

	private static List<String> sortedNames(List<School_City_Bean> list) {
		Collections.sort(list, new PinyinComparator());
		List<String> names = new ArrayList<String>();
		for (School_City_Bean bean : list) {
			names.add(bean.getName());
		}
		return names;
	}

	@Test
	public void provincesSortByPinyinInitial() {
		assertEquals("beijing", CharacterParser.getInstance().getSelling("北京"));
		assertEquals(Arrays.asList("安徽", "北京", "广东", "河北", "内蒙古", "上海"),
				sortedNames(filled("上海", "内蒙古", "河北", "北京", "广东", "安徽")));
	}

	@Test
	public void namesWithoutLetterGoLast() {
		assertEquals(Arrays.asList("北京", "上海", "3D", "①"),
				sortedNames(filled("3D", "上海", "①", "北京")));
	}
}
