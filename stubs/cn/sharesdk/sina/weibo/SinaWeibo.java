// Stand-in for the ShareSDK share service: the Weibo target's name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
