/*
 * Exposes ToolsFragment_v2 unchanged under this package's fragment name.
 */
package com.torravik.brands.ui.fragment;

import com.torravik.brands.ui.tool.ToolsFragment_v2;

public class MyFragment extends ToolsFragment_v2 {}
