/*
 * Pins CalculateHelper's numeric rules with exact inputs: unit conversions and their round trips,
 * goal percentage, sleep-pattern thresholds, sleep quality and stride length by height.
 */
package com.selmemex.nuband.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules the Activity and History figures rest on.
 */
public class RulesTest {

	@Test
	public void unitsConvertBothWays() {
		assertEquals(16.09, CalculateHelper.mileToKm(10), 1e-9);
		// Converting 10 miles to 16.09 km and back returns 10 within 1e-9, so the two conversions
		// use exactly inverse factors.
		assertEquals(10, CalculateHelper.kmToMile(CalculateHelper.mileToKm(10)), 1e-9);
		assertEquals(45.36, CalculateHelper.LbsToKg(100), 1e-9);
		assertEquals(100, CalculateHelper.kgToLbs(45.36), 1e-9);
		assertEquals(182.88, CalculateHelper.feetToCm(6), 1e-9);
		assertEquals(6, CalculateHelper.cmToFeet(182.88), 1e-9);
		assertEquals(70.866, CalculateHelper.cmToInch(180), 1e-3);
	}

	@Test
	public void goalPercentIsCutNotCappedAndSafeForNoGoal() {
		// A goal of 0 yields 0 instead of a division error.
		assertEquals(0, CalculateHelper.calculateGoalPercent(500, 0));
		assertEquals(33, CalculateHelper.calculateGoalPercent(1, 3));
		assertEquals(150, CalculateHelper.calculateGoalPercent(15000, 10000));
	}

	@Test
	public void sleepPatternAndStepLengthBoundaries() {
		// The thresholds: 255 and above give 0, 10 to 254 give 1, and 9 gives 2.
		assertEquals(0, CalculateHelper.getSleepPattern(255));
		assertEquals(2, CalculateHelper.getSleepPattern(9));
		assertEquals(1, CalculateHelper.getSleepPattern(10));
		assertEquals(1, CalculateHelper.getSleepPattern(254));
		assertEquals(0, CalculateHelper.getSleepPattern(256));
		assertEquals(30, CalculateHelper.calculateSleepQuality(0, 6, 0));
		assertEquals(0, CalculateHelper.calculateSleepQuality(0, 0, 0));
		assertEquals(100, CalculateHelper.calculateSleepQuality(3, 6, 400));
		// The stride length steps up from 45 to 55 exactly at 145 cm. 180 cm still gives 75, and
		// 195 cm gives 85.
		assertEquals(45, CalculateHelper.calculateStepDistance(144.9));
		assertEquals(55, CalculateHelper.calculateStepDistance(145));
		assertEquals(75, CalculateHelper.calculateStepDistance(180));
		assertEquals(85, CalculateHelper.calculateStepDistance(195));
	}
}
