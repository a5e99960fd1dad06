package com.zenratro.examination.widget;

import com.zenratro.examination.bean.School_City_Bean;

import java.util.Comparator;

/**
 * Orders beans by their sort letter, A to Z, with "#" (names that do not start with a letter)
 * last.
 */
public class PinyinComparator implements Comparator<School_City_Bean> {

	@Override
	public int compare(School_City_Bean o1, School_City_Bean o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		boolean other1 = "#".equals(l1);
		boolean other2 = "#".equals(l2);
		if (other1 || other2) {
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		return l1.compareTo(l2);
	}
}
