/*
 * Maps one point in place through a matrix, or two points when pts has four entries, using only
 * its scale and translation entries and ignoring skew and perspective.
 */
package com.dortefen.watermask;

import android.graphics.Matrix;

public class MatrixUtils {

	public static void mapPoints(Matrix from, float[] pts) { 
		float[] values = new float[] {0, 0, 0, 0, 0, 0, 0, 0, 0}; 
		from.getValues(values); 

		pts[0] = pts[0] * values[0] + values[2];
		pts[1] = pts[1] * values[4] + values[5];
		if (pts.length == 4) {
			pts[2] = pts[2] * values[0] + values[2];
			pts[3] = pts[3] * values[4] + values[5];
		}
	}
}
