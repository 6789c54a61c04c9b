package com.dalnodor.shareapk;

import com.dalnodor.shareapk.model.AppInfo;

import java.util.Comparator;

/**
 * Orders AppInfo entries by size, returning the difference as an int; for example, 300 and 100 in
 * ascending order give 200, so 100 sorts first. Descending swaps the operands.
 */
final class SizeComparator implements Comparator
{
	final MainActivity activity;

	SizeComparator(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int compare(Object lhs, Object rhs)
	{
		AppInfo a = (AppInfo) lhs;
		AppInfo b = (AppInfo) rhs;
		double s1 = a.getSize();
		double s2 = b.getSize();
		if (activity.sortPrefs.isAscending()) return (int) (s1 - s2);
		else return (int) (s2 - s1);
	}
}
