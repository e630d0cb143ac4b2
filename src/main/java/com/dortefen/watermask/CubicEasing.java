/*
 * Cubic easing curves where end is added to start: both methods return start at time 0 and start
 * plus end at time equal to duration.
 */
package com.dortefen.watermask;

public class CubicEasing implements Easing {

	@Override
	public double easeOut(double time, double start, double end, double duration) {
		time = time/duration - 1;
		return end*(time*time*time + 1) + start;
	}

	@Override
	public double easeInOut(double time, double start, double end, double duration) {
		time = time/(duration/2);
		
		if (time < 1) {
			return end/2 * time * time * time + start; 
		} else {
			time = time - 2;
			return end/2 * (time * time * time + 2) + start;
		}
	}
}
