/*
 * Holds one calendar day's selection, item flags, completion percent and date.
 */
package com.teltabex;

import java.util.Date;

public class DayInfo {

    public boolean isSelected = false;
    public boolean hasItem;
    public boolean hasMissedItem;
    public float percent;
    public Date date;

}
