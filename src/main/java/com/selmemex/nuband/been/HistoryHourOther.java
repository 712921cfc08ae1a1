/*
 * Carries riding, swimming and weightlifting values with their burn values for one hour, marked by
 * a Calendar and an hourLabel. It has the same fields as the day and month holders plus that
 * label. TABLE_HISTORY_HOUR_OTHER has columns with matching names for the six activity values.
 */
package com.selmemex.nuband.been;

import java.util.Calendar;

public class HistoryHourOther {
	/**
	 * The setter keeps the reference and does not copy it, so later edits to the passed Calendar
	 * show through getDate. The field is null until setDate is called.
	 */
	private Calendar date;
	
	private int hourLabel;
	
	private int ride;
	private int rideBurn;
	private int swimTime;
	private int swimBurn;
	private int weightlifting;
	private int weightliftingBurn;
	public Calendar getDate() {
		return date;
	}
	public void setDate(Calendar date) {
		this.date = date;
	}
	public int getRide() {
		return ride;
	}
	public void setRide(int ride) {
		this.ride = ride;
	}
	public int getRideBurn() {
		return rideBurn;
	}
	public void setRideBurn(int rideBurn) {
		this.rideBurn = rideBurn;
	}
	public int getSwimTime() {
		return swimTime;
	}
	public void setSwimTime(int swimTime) {
		this.swimTime = swimTime;
	}
	public int getSwimBurn() {
		return swimBurn;
	}
	public void setSwimBurn(int swimBurn) {
		this.swimBurn = swimBurn;
	}
	public int getWeightlifting() {
		return weightlifting;
	}
	public void setWeightlifting(int weightlifting) {
		this.weightlifting = weightlifting;
	}
	public int getWeightliftingBurn() {
		return weightliftingBurn;
	}
	public void setWeightliftingBurn(int weightliftingBurn) {
		this.weightliftingBurn = weightliftingBurn;
	}
	
	public int getHourLabel() {
		return hourLabel;
	}
	public void setHourLabel(int hourLabel) {
		this.hourLabel = hourLabel;
	}

}
