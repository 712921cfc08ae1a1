/*
 * One hour of band readings, stored as set with no checks.
 */
package com.selmemex.nuband.been;

import java.util.Calendar;

/**
 * One hour of steps, burn and sleep movement, as the band reports it.
 * A sleepMove of 255 means no sleep data.
 */
public class HistoryHour {
	private Calendar date;
	/**
	 * hourLabel is kept apart from date; CalendarHelper.get72HourMap maps labels to hour starts, 0
	 * being the current hour.
	 */
	private int hourLabel;
	private int step;
	private int burn;
	/**
	 * The 255 sentinel shares this field with real values, so a sum over hours would count it as
	 * movement unless it is skipped.
	 */
	private int sleepMove;

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public int getHourLabel() {
		return hourLabel;
	}

	public void setHourLabel(int hourLabel) {
		this.hourLabel = hourLabel;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getBurn() {
		return burn;
	}

	public void setBurn(int burn) {
		this.burn = burn;
	}

	public int getSleepMove() {
		return sleepMove;
	}

	public void setSleepMove(int sleepMove) {
		this.sleepMove = sleepMove;
	}
}
