/*
 * Exposes MessageFragment unchanged under this package's fragment name.
 */
package com.torravik.brands.ui.fragment;

import com.torravik.brands.ui.message.MessageFragment;

public class MainFragment01 extends MessageFragment {}
