/*
 * Serializable holder of device and app descriptors plus an optional map of extra string pairs.
 * Each String getter substitutes "unknown" for a null field, so callers reading through the
 * getters never get null text. Latitude and longitude default to 0 and are returned as stored.
 * toString reads the raw fields instead, so unset values print as null there, and it leaves out
 * the coordinates.
 */
package com.dalsaria.alps.tools.database.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * description: Custom fields included in the converted content
 */

public class DefinedParams implements Serializable {
	private String brand; //Device name
	private String rommodel; //Device model
	private String rommodelnumber; //Device serial number
	private String romvercode; //System version code
	private String romvername; //System version name
	private String channel; //Channel number
	private String vcode; //APP version code
	private String vname; //APP version name
	private String deviceEid; //Unique device ID
	private String mac; //Device's physical address (MAC地址)
	private double latitude = 0; // Latitude, 0 when not set
	private double longitude = 0; // Longitude, 0 when not set
	/**
	 * Extra key-value pairs, null until setHashMap is called. The getter returns the stored map
	 * itself, so changes a caller makes to it show up here.
	 */
	private HashMap<String, String> hashMap;
	/**
	 * Same rule for every String getter here: a null field reads as "unknown", so a caller cannot
	 * tell an unset field from one holding that text.
	 */
	public String getBrand() {
		if (brand == null) {
			return "unknown";
		}
		return brand;
	}

	/**
	 * Setters store the value as given, including null, which the getter then turns back into
	 * "unknown".
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}


	public String getRommodel() {
		if (rommodel == null) {
			return "unknown";
		}
		return rommodel;
	}

	public void setRommodel(String rommodel) {
		this.rommodel = rommodel;
	}

	public String getRommodelnumber() {
		if (rommodelnumber == null) {
			return "unknown";
		}
		return rommodelnumber;
	}

	public void setRommodelnumber(String rommodelnumber) {
		this.rommodelnumber = rommodelnumber;
	}

	public String getRomvercode() {
		if (romvercode == null) {
			return "unknown";
		}
		return romvercode;
	}

	public void setRomvercode(String romvercode) {
		this.romvercode = romvercode;

	}

	public String getRomvername() {
		if (romvername == null) {
			return "unknown";
		}
		return romvername;
	}

	public void setRomvername(String romvername) {
		this.romvername = romvername;
	}

	public String getChannel() {
		if (channel == null) {
			return "unknown";
		}
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getVcode() {
		if (vcode == null) {
			return "unknown";
		}
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getVname() {
		if (vname == null) {
			return "unknown";
		}
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getDeviceEid() {
		if (deviceEid == null) {
			return "unknown";
		}
		return deviceEid;
	}

	public void setDeviceEid(String deviceEid) {
		this.deviceEid = deviceEid;
	}

	public String getMac() {
		if (mac == null) {
			return "unknown";
		}
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * Coordinates have no fallback: 0 is returned both when the value was never set and for a real
	 * zero.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

    /**
     * May return null; unlike the String getters, this one has no substitute.
     */
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }

	@Override
	public String toString() {
		return "DefinedParams{" +
				"brand='" + brand + '\'' +
				", rommodel='" + rommodel + '\'' +
				", rommodelnumber='" + rommodelnumber + '\'' +
				", romvercode='" + romvercode + '\'' +
				", romvername='" + romvername + '\'' +
				", channel='" + channel + '\'' +
				", vcode='" + vcode + '\'' +
				", vname='" + vname + '\'' +
				", deviceEid='" + deviceEid + '\'' +
				", mac='" + mac + '\'' +
				", hashMap=" + hashMap +
				'}';
	}
}
