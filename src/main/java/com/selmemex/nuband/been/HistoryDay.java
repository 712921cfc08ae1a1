/*
 * A plain holder for one day's totals; the setters store values as given, and nothing here adds up
 * hours or checks ranges.
 */
package com.selmemex.nuband.been;

import java.util.Calendar;

/**
 * The hours of one day added up.
 */
public class HistoryDay {
	/**
	 * The Calendar is kept by reference, so changing that same object elsewhere later also changes
	 * this day's date.
	 */
	private Calendar date;
	private int step;
	private int burn;
	private int sleepMove;
	/**
	 * activeHour, deepSleepHour and lightSleepHour are ints with no unit fixed here; the code that
	 * fills them decides it.
	 */
	private int activeHour;
	private int deepSleepHour;
	private int lightSleepHour;
	private int sleepQuality;

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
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

	public int getActiveHour() {
		return activeHour;
	}

	public void setActiveHour(int activeHour) {
		this.activeHour = activeHour;
	}

	public int getDeepSleepHour() {
		return deepSleepHour;
	}

	public void setDeepSleepHour(int deepSleepHour) {
		this.deepSleepHour = deepSleepHour;
	}

	public int getLightSleepHour() {
		return lightSleepHour;
	}

	public void setLightSleepHour(int lightSleepHour) {
		this.lightSleepHour = lightSleepHour;
	}

	public int getSleepQuality() {
		return sleepQuality;
	}

	public void setSleepQuality(int sleepQuality) {
		this.sleepQuality = sleepQuality;
	}
}
