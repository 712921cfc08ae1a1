/*
 * Carries one day's riding, swimming and weightlifting values, each paired with a burn value, plus
 * the Calendar those values belong to. Every field is set on its own with no checks, and each int
 * starts at zero.
 */
package com.selmemex.nuband.been;

import java.util.Calendar;

public class HistoryDayOther {
	/**
	 * The setter keeps the reference and does not copy it, so a later change to the Calendar
	 * passed to setDate also changes what getDate returns. The field is null until setDate is
	 * called.
	 */
	private Calendar date;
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

}
