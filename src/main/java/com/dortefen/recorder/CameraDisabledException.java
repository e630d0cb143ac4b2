package com.dortefen.recorder;

/**
 * The camera is disabled by a device policy.
 */
public class CameraDisabledException extends Exception {
}
