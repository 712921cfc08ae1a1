/*
 * Holds eight daily goal values as plain fields with getters and setters. No value is checked, so
 * zero or negative numbers are kept as given. TABLE_GOAL in DatabaseOpenHelper stores the same
 * eight values in columns with matching names.
 */
package com.selmemex.nuband.been;

public class Goal {
	private int step;
	private int burn;
	/**
	 * This is a double, like dumbbell, which matches the double type of the KEY_GOAL_SLEEP and
	 * KEY_GOAL_DUMBBELL columns.
	 */
	private double sleep;
	private int weight;
	private int swim;
	private double dumbbell;
	private int riding;
	private int tennis;
	public int getWeight() {
		return weight;
	}
	public double getDumbbell() {
		return dumbbell;
	}
	public void setDumbbell(double dumbbell) {
		this.dumbbell = dumbbell;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public int getSwim() {
		return swim;
	}
	public void setSwim(int swim) {
		this.swim = swim;
	}
	public int getRiding() {
		return riding;
	}
	public void setRiding(int riding) {
		this.riding = riding;
	}
	public int getTennis() {
		return tennis;
	}
	public void setTennis(int tennis) {
		this.tennis = tennis;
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
	public double getSleep() {
		return sleep;
	}
	public void setSleep(double sleep) {
		this.sleep = sleep;
	}
}
