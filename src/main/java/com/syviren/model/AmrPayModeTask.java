/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.syviren.model;

public class AmrPayModeTask {
}
