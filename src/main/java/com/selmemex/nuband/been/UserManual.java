/*
 * Holds three int values, bigText, smallText and imgView, each set and read on its own with no
 * checks. All three start at zero.
 */
package com.selmemex.nuband.been;

public class UserManual {
	private int bigText;

	private int smallText;

	private int imgView;

	public int getBigText() {
		return bigText;
	}

	public void setBigText(int bigText) {
		this.bigText = bigText;
	}

	public int getSmallText() {
		return smallText;
	}

	public void setSmallText(int smallText) {
		this.smallText = smallText;
	}

	public int getImgView() {
		return imgView;
	}

	public void setImgView(int imgView) {
		this.imgView = imgView;
	}
}
