/*
 * Carries one month's riding, swimming and weightlifting values and their burn values, tied to a
 * Calendar. It has the same fields as the day holder and no hour label, and every setter stores
 * its value unchecked.
 */
package com.selmemex.nuband.been;

import java.util.Calendar;

public class HistoryMonthOther {
	/**
	 * The field is null until setDate is called and holds the caller's own Calendar object. A
	 * caller must therefore not reuse or change that Calendar if the stored date should stay
	 * fixed.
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
