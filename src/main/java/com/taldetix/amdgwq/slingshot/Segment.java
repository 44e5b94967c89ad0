/*
 * Holds one path step: a type flag, a duration, and start and end points stored without copying.
 */
package com.taldetix.amdgwq.slingshot;

public final class Segment {
	public int type = 0;
	public int duration = 0;
	public float[] from;
	public float[] to;
		
	public Segment(int type, int duration, float[]start, float[] end) {
		this.type = type;
		this.duration = duration;
		from = start;
		to = end;
	}
}
