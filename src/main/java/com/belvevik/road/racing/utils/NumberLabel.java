package com.belvevik.road.racing.utils;

/**
 * The HUD's number: drawn like MyLabel.
 */
public class NumberLabel extends MyLabel {
}
