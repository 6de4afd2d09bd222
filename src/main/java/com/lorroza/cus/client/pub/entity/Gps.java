/*
 * A latitude and longitude pair with no setters. PositionUtil returns both WGS-84 and GCJ-02
 * values in it.
 */
package com.lorroza.cus.client.pub.entity;

/**
 * GPS坐标（WGS-84）
 */
public class Gps {

	private double wgLat;
	private double wgLon;

	public Gps(double wgLat, double wgLon) {
		this.wgLat = wgLat;
		this.wgLon = wgLon;
	}

	public double getWgLat() {
		return wgLat;
	}

	public double getWgLon() {
		return wgLon;
	}
}
