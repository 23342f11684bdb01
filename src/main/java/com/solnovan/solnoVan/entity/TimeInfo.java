package com.solnovan.solnoVan.entity;

/** A day, or an hour and minute, as the schedule buttons show them ("Monday", "08", "05"). */
public class TimeInfo {
	public String week;
	public String hour;
	public String mimute;
}
