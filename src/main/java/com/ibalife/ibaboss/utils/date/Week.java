/*
 * Days in calendar order from Sunday, so ordinal() runs from 0 for SUNDAY to 6 for SATURDAY.
 */
package com.ibalife.ibaboss.utils.date;

public enum Week {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
}
