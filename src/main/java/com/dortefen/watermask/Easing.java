package com.dortefen.watermask;

/**
 * An easing curve: the value at time, going from start by end over duration.
 */
public interface Easing {
    /**
     * At time 0 the value is start; at time equal to duration it is start plus end.
     */
    double easeOut(double time, double start, double end, double duration);

    double easeInOut(double time, double start, double end, double duration);
}
