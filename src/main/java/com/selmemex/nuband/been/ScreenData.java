/*
 * Gathers one snapshot of step, distance and burn totals, per-activity values with their burn
 * values, goal values, battery level, unit setting, force, cadence and a creation time. Each field
 * has a plain getter and setter that stores what it is given without checks. TABLE_SCREEN in
 * DatabaseOpenHelper has a not-null column for each of these fields, plus profile and device ids.
 */
package com.selmemex.nuband.been;

import java.util.Calendar;

public class ScreenData {
	/**
	 * 步数 
	 */
	private int step;
	/**
	 * 距离
	 */
	private double distance;
	/**
	 * 消耗
	 */
	private int burn;
	/**
	 * 每天步数目标
	 */
	private int goal;
	/**
	 * 骑车
	 */
	private int ride;
	/**
	 * 骑车燃烧
	 */
	private int rideBurn;
	/**
	 * 游泳时间
	 */
	private int swinTime;
	/**
	 * 游泳燃烧
	 */
	private int swinBurn;
	/**
	 * 举重
	 */
	private int weightlifting;
	/**
	 * 举重燃烧
	 */
	private int weightliftingBurn;
	
	
	/**
	 * 每天骑车目标
	 */
	private int goalRide;
	/**
	 * 每天游泳目标
	 */
	private int goalSwim;
	/**
	 * 每天游泳次数
	 */
	private int swimTimes;
	/**
	 * 每天举重目标
	 */
	private int goalWeight;
	/**
	 * 电池电量
	 */
	private int battaryLevel;
	/**
	 * 单位 (英制 公制 inch cm)
	 */
	private int uint;
	/**
	 * create time
	 */
	private Calendar date;
	
	/**
	 * force and cadence have no comments of their own. They map to the KEY_FORCE and KEY_CADENCE
	 * columns and stay zero until their setters are called.
	 */
	private int force;
	private int cadence;
	
	public int getCadence() {
		return cadence;
	}

	public void setCadence(int cadence) {
		this.cadence = cadence;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public int getGoalRide() {
		return goalRide;
	}

	public void setGoalRide(int goalRide) {
		this.goalRide = goalRide;
	}

	public int getGoalSwim() {
		return goalSwim;
	}

	public void setGoalSwim(int goalSwim) {
		this.goalSwim = goalSwim;
	}

	public int getGoalWeight() {
		return goalWeight;
	}

	public void setGoalWeight(int goalWeight) {
		this.goalWeight = goalWeight;
	}

	/**
	 * swimTimes is separate from swinTime. Its column, KEY_GOAL_SWIMTIMES, carries the goal
	 * prefix.
	 */
	public int getSwimTimes() {
		return swimTimes;
	}

	public void setSwimTimes(int swimTimes) {
		this.swimTimes = swimTimes;
	}

	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public int getBurn() {
		return burn;
	}
	public void setBurn(int burn) {
		this.burn = burn;
	}
	public int getGoal() {
		return goal;
	}
	public void setGoal(int goal) {
		this.goal = goal;
	}
	public int getBattaryLevel() {
		return battaryLevel;
	}
	public void setBattaryLevel(int battaryLevel) {
		this.battaryLevel = battaryLevel;
	}
	/**
	 * Returns the stored Calendar itself, so a caller that changes it also changes this snapshot's
	 * creation time.
	 */
	public Calendar getDate() {
		return date;
	}
	public void setDate(Calendar date) {
		this.date = date;
	}
	public int getUint() {
		return uint;
	}
	public void setUint(int uint) {
		this.uint = uint;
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

	/**
	 * The accessor names keep the swin spelling of the fields, but TABLE_SCREEN names the matching
	 * columns KEY_SWIM_TIME and KEY_SWIM_BURN. A search by name must try both spellings.
	 */
	public int getSwinTime() {
		return swinTime;
	}

	public void setSwinTime(int swinTime) {
		this.swinTime = swinTime;
	}

	public int getSwinBurn() {
		return swinBurn;
	}

	public void setSwinBurn(int swinBurn) {
		this.swinBurn = swinBurn;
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
