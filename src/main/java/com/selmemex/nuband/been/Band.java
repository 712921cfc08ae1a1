/*
 * Holds one band's identity for maps and sets; equality and hashing both use only the address, so
 * deviceID and name never affect a lookup.
 */
package com.selmemex.nuband.been;

/**
 * A band: its TABLE_DEVICE row id, address and name. Two bands are equal when their addresses
 * are, so a repeat sighting of the same band replaces the earlier one in a map.
 */
public class Band {
	private int deviceID;
	private String address;
	private String name;

	public int getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		// Any non-Band, null included, is unequal; a null address equals only another null
		// address.
		if (!(o instanceof Band)) {
			return false;
		}
		String other = ((Band) o).getAddress();
		return address == null ? other == null : address.equals(other);
	}

	@Override
	public int hashCode() {
		// A null address hashes to 0, which matches equals treating two null addresses as the same
		// band.
		return address == null ? 0 : address.hashCode();
	}
}
