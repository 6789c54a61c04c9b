/*
 * Orders AppInfo entries by install time, reading ascending or descending from the activity's
 * settings on every comparison.
 */
package com.dalnodor.shareapk;

import com.dalnodor.shareapk.model.AppInfo;

import java.util.Calendar;
import java.util.Comparator;

final class DateComparator implements Comparator
{
	final MainActivity activity;

	DateComparator(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int compare(Object lhs, Object rhs)
	{
		AppInfo a = (AppInfo) lhs;
		AppInfo b = (AppInfo) rhs;
		long s1 = a.getInstallTime();
		long s2 = b.getInstallTime();
		// Equal times must compare as equal to keep the sort contract
		if (s1 == s2) return 0;
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(s1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(s2);
		if (activity.sortPrefs.isAscending())
		{
			// Example: s1 = 2000 and s2 = 1000 in ascending order make c2 before c1 true, so this
			// returns 1 and the earlier install sorts first.
			if (c2.before(c1)) return 1;
			else return -1;
		} else {
			if (c1.before(c2)) return 1;
			else return -1;
		}
	}
}
