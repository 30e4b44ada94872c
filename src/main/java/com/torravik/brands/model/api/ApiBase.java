/*
 * Holds the shared server URL prefixes built from Const.SERVER; the query-style prefixes end in
 * "&", so callers append "a=action" and further parameters directly.
 */
package com.torravik.brands.model.api;

import com.torravik.brands.common.Const;

public interface ApiBase {
	final static String IMG_HOST_BASE = "http://" + "img.example" + "/";
	final static String SERVER = Const.SERVER;
	final static String HOST = SERVER+"/jiaxin/";
	final static String NEW_HOST = SERVER+"/jiaxin2/index.php?c=jiaxin&";
	final static String VSHOP_HOST = SERVER+"/jiaxin2/index.php?c=jiaxinvshop&";
	final static String STATISTICS_HOST = SERVER + "/store/index.php?controller=app_count&";
	final static String  CUSTOM_HOST = SERVER + "/jiaxin2/index.php?c=jxcustom&";
}
