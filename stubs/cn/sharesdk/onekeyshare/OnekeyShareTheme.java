// Stand-in for the ShareSDK share service: the share dialog's look.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC, SKYBLUE
}
