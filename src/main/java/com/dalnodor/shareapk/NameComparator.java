/*
 * Orders AppInfo names without regard to case by lower-casing them with English rules, so "camera"
 * comes before "Maps" in ascending order; descending swaps the operands.
 */
package com.dalnodor.shareapk;

import com.dalnodor.shareapk.model.AppInfo;

import java.util.Comparator;
import java.util.Locale;

final class NameComparator implements Comparator
{
	final MainActivity activity;

	NameComparator(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int compare(Object lhs, Object rhs)
	{
		AppInfo a = (AppInfo) lhs;
		AppInfo b = (AppInfo) rhs;
		String s1 = a.getName().toLowerCase(Locale.ENGLISH);
		String s2 = b.getName().toLowerCase(Locale.ENGLISH);
		if (activity.sortPrefs.isAscending()) return s1.compareTo(s2);
		else return s2.compareTo(s1);
	}
}
