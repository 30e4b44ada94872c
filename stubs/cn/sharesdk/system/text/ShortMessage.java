// Stand-in for the ShareSDK share service: the SMS target's name.
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
