/*
 * Holds a single shared string constant for prioritization actions.
 */
package com.pelvemex.service.ats.common;

public class Constants {

	public static final String PRIORITIZE_ACTION_CHANNEL = "prioritization/0";
}
