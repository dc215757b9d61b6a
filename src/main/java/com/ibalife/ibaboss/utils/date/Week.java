package com.ibalife.ibaboss.utils.date;

/**
 * The days of the week, as DateUtils.getWeek answers them.
 */
public enum Week {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
}
