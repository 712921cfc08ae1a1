package com.selmemex.nuband.helper;

/**
 * Listens for the soft keyboard showing or hiding.
 */
public class KeyboardChangeListener {
}
