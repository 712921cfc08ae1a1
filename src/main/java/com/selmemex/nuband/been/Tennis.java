/*
 * A plain holder for one tennis record, stored as set with no checks.
 */
package com.selmemex.nuband.been;

import java.util.Calendar;

/**
 * One tennis stroke record.
 */
public class Tennis {
	private Calendar date;
	/**
	 * time is an int with no unit fixed here, while calorie is a double, so its fractions are
	 * kept.
	 */
	private int time;
	private int currentNumStrokes;
	private int power;
	private int speed;
	private double calorie;

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getCurrentNumStrokes() {
		return currentNumStrokes;
	}

	public void setCurrentNumStrokes(int currentNumStrokes) {
		this.currentNumStrokes = currentNumStrokes;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public double getCalorie() {
		return calorie;
	}

	public void setCalorie(double calorie) {
		this.calorie = calorie;
	}
}
