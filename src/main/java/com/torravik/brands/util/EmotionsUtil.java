/*
 * Turns chat text into styled text in which each emoticon code is drawn as an image. A lazily
 * created singleton holds two parallel lists: simbolsList with slash codes and keyList with
 * bracketed keys. Both end in the same 20 escaped characters, so index i in either list names the
 * same resource smiley_i. replace builds one regex from both lists and asks getDrawable for the
 * image of each match. getDrawable picks the list by a leading '[' and turns the match's index
 * into a drawable resource name.
 */
package com.torravik.brands.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionsUtil {

	/**
	 * Holds 104 slash codes followed by the 20 escaped characters, 124 entries in all; position
	 * matters because getDrawable turns it into the resource number.
	 */
	private List<String> simbolsList;
	/**
	 * Same length and layout as simbolsList: 104 bracketed keys, then the identical 20 escaped
	 * characters, so "[微笑]" and "/::)" both sit at index 0 and both map to smiley_0.
	 */
	private List<String> keyList;
	/**
	 * Created on the first getInstance call and kept for the process; its lists are built once in
	 * the constructor.
	 */
	private static EmotionsUtil util;

	/**
	 * The order here must match initSimbols entry for entry; inserting or removing one key shifts
	 * the resource number of every later key.
	 */
	private void initKeyLists() {
		keyList = new ArrayList<String>();
		keyList.add("[微笑]");
		keyList.add("[撇嘴]");
		keyList.add("[色]");
		keyList.add("[发呆]");
		keyList.add("[得意]");
		keyList.add("[流泪]");
		keyList.add("[害羞]");
		keyList.add("[闭嘴]");
		keyList.add("[睡]");
		keyList.add("[大哭]");
		keyList.add("[尴尬]");
		keyList.add("[发怒]");
		keyList.add("[调皮]");
		keyList.add("[呲牙]");
		keyList.add("[惊讶]");
		keyList.add("[难过]");
		keyList.add("[酷]");
		keyList.add("[冷汗]");
		keyList.add("[抓狂]");
		keyList.add("[吐]");
		keyList.add("[偷笑]");
		keyList.add("[愉快]");
		keyList.add("[白眼]");
		keyList.add("[傲慢]");
		keyList.add("[饥饿]");
		keyList.add("[困]");
		keyList.add("[惊恐]");
		keyList.add("[流汗]");
		keyList.add("[憨笑]");
		keyList.add("[悠闲]");
		keyList.add("[奋斗]");
		keyList.add("[咒骂]");
		keyList.add("[疑问]");
		keyList.add("[嘘]");
		keyList.add("[晕]");
		keyList.add("[疯了]");
		keyList.add("[衰]");
		keyList.add("[骷髅]");
		keyList.add("[敲打]");
		keyList.add("[再见]");
		keyList.add("[擦汗]");
		keyList.add("[抠鼻]");
		keyList.add("[鼓掌]");
		keyList.add("[糗大了]");
		keyList.add("[坏笑]");
		keyList.add("[左哼哼]");
		keyList.add("[右哼哼]");
		keyList.add("[哈欠]");
		keyList.add("[鄙视]");
		keyList.add("[委屈]");
		keyList.add("[快哭了]");
		keyList.add("[阴险]");
		keyList.add("[亲亲]");
		keyList.add("[吓]");
		keyList.add("[可怜]");
		keyList.add("[菜刀]");
		keyList.add("[西瓜]");
		keyList.add("[啤酒]");
		keyList.add("[篮球]");
		keyList.add("[乒乓]");
		keyList.add("[咖啡]");
		keyList.add("[饭]");
		keyList.add("[猪头]");
		keyList.add("[玫瑰]");
		keyList.add("[凋谢]");
		keyList.add("[嘴唇]");
		keyList.add("[爱心]");
		keyList.add("[心碎]");
		keyList.add("[蛋糕]");
		keyList.add("[闪电]");
		keyList.add("[炸弹]");
		keyList.add("[刀]");
		keyList.add("[足球]");
		keyList.add("[瓢虫]");
		keyList.add("[便便]");
		keyList.add("[月亮]");
		keyList.add("[太阳]");
		keyList.add("[礼物]");
		keyList.add("[拥抱]");
		keyList.add("[强]");
		keyList.add("[弱]");
		keyList.add("[握手]");
		keyList.add("[胜利]");
		keyList.add("[抱拳]");
		keyList.add("[勾引]");
		keyList.add("[拳头]");
		keyList.add("[差劲]");
		keyList.add("[爱你]");
		keyList.add("[NO]");
		keyList.add("[OK]");
		keyList.add("[爱情]");
		keyList.add("[飞吻]");
		keyList.add("[跳跳]");
		keyList.add("[发抖]");
		keyList.add("[怄火]");
		keyList.add("[转圈]");
		keyList.add("[磕头]");
		keyList.add("[回头]");
		keyList.add("[跳绳]");
		keyList.add("[投降]");
		keyList.add("[激动]");
		keyList.add("[献吻]");
		keyList.add("[左太极]");
		keyList.add("[右太极]");

		// These entries repeat the tail of simbolsList at the same positions 104 to 123; because
		// they do not start with '[', getDrawable looks them up in simbolsList, which gives the
		// same index.
		keyList.add("\ue415");
		keyList.add("\ue40c");
		keyList.add("\ue412");
		keyList.add("\ue409");
		keyList.add("\ue410");
		keyList.add("\ue40d");
		keyList.add("\ue107");
		keyList.add("\ue403");
		keyList.add("\ue405");
		keyList.add("\ue40a");
		keyList.add("\ue40e");
		keyList.add("\ue11a");
		keyList.add("\ue11b");
		keyList.add("\ue437");
		keyList.add("\ue41d");
		keyList.add("\ue14c");
		keyList.add("\ue12f");
		keyList.add("\ue34b");
		keyList.add("\ue312");
		keyList.add("\ue112");
	}

	/**
	 * Both getters hand out the live lists, so a caller that changes them changes the regex and
	 * the resource mapping for every later call.
	 */
	public List<String> getSimbolsList() {
		return simbolsList;
	}

	public List<String> getKeyList() {
		return keyList;
	}

	private void initSimbols() {
		simbolsList = new ArrayList<String>();
		simbolsList.add("/::)");
		simbolsList.add("/::~");
		simbolsList.add("/::B");
		simbolsList.add("/::|");
		simbolsList.add("/:8-)");
		simbolsList.add("/::<");
		simbolsList.add("/::$");
		simbolsList.add("/::X");
		simbolsList.add("/::Z");
		simbolsList.add("/::'(");
		simbolsList.add("/::-|");
		simbolsList.add("/::@");
		simbolsList.add("/::P");
		simbolsList.add("/::D");
		simbolsList.add("/::O");
		simbolsList.add("/::(");
		simbolsList.add("/::+");
		simbolsList.add("/:--b");
		simbolsList.add("/::Q");
		simbolsList.add("/::T");
		simbolsList.add("/:,@P");
		simbolsList.add("/:,@-D");
		simbolsList.add("/::d");
		simbolsList.add("/:,@o");
		simbolsList.add("/::g");
		simbolsList.add("/:|-)");
		simbolsList.add("/::!");
		simbolsList.add("/::L");
		simbolsList.add("/::>");
		simbolsList.add("/::,@");
		simbolsList.add("/:,@f");
		simbolsList.add("/::-S");
		simbolsList.add("/:?");
		simbolsList.add("/:,@x");
		simbolsList.add("/:,@@");
		simbolsList.add("/::8");
		simbolsList.add("/:,@!");
		simbolsList.add("/:!!!");
		simbolsList.add("/:xx");
		simbolsList.add("/:bye");
		simbolsList.add("/:wipe");
		simbolsList.add("/:dig");
		simbolsList.add("/:handclap");
		simbolsList.add("/:&-(");
		simbolsList.add("/:B-)");
		simbolsList.add("/:<@");
		simbolsList.add("/:@>");
		simbolsList.add("/::-O");
		simbolsList.add("/:>-|");
		simbolsList.add("/:P-(");
		simbolsList.add("/::'|");
		simbolsList.add("/:X-)");
		simbolsList.add("/::*");
		simbolsList.add("/:@x");
		simbolsList.add("/:8*");
		simbolsList.add("/:pd");
		simbolsList.add("/:<W>");
		simbolsList.add("/:beer");
		simbolsList.add("/:basketb");
		simbolsList.add("/:oo");
		simbolsList.add("/:coffee");
		simbolsList.add("/:eat");
		simbolsList.add("/:pig");
		simbolsList.add("/:rose");
		simbolsList.add("/:fade");
		simbolsList.add("/:showlove");
		simbolsList.add("/:heart");
		simbolsList.add("/:break");
		simbolsList.add("/:cake");
		simbolsList.add("/:li");
		simbolsList.add("/:bome");
		simbolsList.add("/:kn");
		simbolsList.add("/:footb");
		simbolsList.add("/:ladybug");
		simbolsList.add("/:shit");
		simbolsList.add("/:moon");
		simbolsList.add("/:sun");
		simbolsList.add("/:gift");
		simbolsList.add("/:hug");
		simbolsList.add("/:strong");
		simbolsList.add("/:weak");
		simbolsList.add("/:share");
		simbolsList.add("/:v");
		simbolsList.add("/:@)");
		simbolsList.add("/:jj");
		simbolsList.add("/:@@");
		simbolsList.add("/:bad");
		simbolsList.add("/:lvu");
		simbolsList.add("/:no");
		simbolsList.add("/:ok");
		simbolsList.add("/:love");
		simbolsList.add("/:<L>");
		simbolsList.add("/:jump");
		simbolsList.add("/:shake");
		simbolsList.add("/:<O>");
		simbolsList.add("/:circle");
		simbolsList.add("/:kotow");
		simbolsList.add("/:turn");
		simbolsList.add("/:skip");
		simbolsList.add("/:oY");
		simbolsList.add("/:#-0");
		simbolsList.add("/:kiss");
		simbolsList.add("/:<&");
		simbolsList.add("/:&>");
		simbolsList.add("\ue415");
		simbolsList.add("\ue40c");
		simbolsList.add("\ue412");
		simbolsList.add("\ue409");
		simbolsList.add("\ue410");
		simbolsList.add("\ue40d");
		simbolsList.add("\ue107");
		simbolsList.add("\ue403");
		simbolsList.add("\ue405");
		simbolsList.add("\ue40a");
		simbolsList.add("\ue40e");
		simbolsList.add("\ue11a");
		simbolsList.add("\ue11b");
		simbolsList.add("\ue437");
		simbolsList.add("\ue41d");
		simbolsList.add("\ue14c");
		simbolsList.add("\ue12f");
		simbolsList.add("\ue34b");
		simbolsList.add("\ue312");
		simbolsList.add("\ue112");
	}

	public static EmotionsUtil getInstance() {
		if (util == null) {
			util = new EmotionsUtil();
		}

		return util;
	}

	/**
	 * Private, so instances only come from getInstance.
	 */
	private EmotionsUtil() {
		initSimbols();
		initKeyLists();
	}

	/**
	 * Returns a SpannableStringBuilder over the converted text, or the plain String if anything
	 * throws.
	 */
	public static CharSequence replace(Context context, String content,
			double scale) {

		List<String> simbolsList = EmotionsUtil.getInstance().getSimbolsList();
		List<String> keyList = EmotionsUtil.getInstance().getKeyList();

		try {
			StringBuilder regex = new StringBuilder();
			
			// A null content is treated as empty, which yields an empty result with no spans.
			if(null == content)content="";
			// Line-break tags become newlines before matching, so span offsets refer to the
			// converted text.
			content = content.replace("<br>", "\n").replace("<br/>", "\n");
			
			// Builds '(' then every quoted code followed by '|', symbols first, then keys.
			regex.append('(');
			int size = simbolsList.size();
			for (int i = 0; i < size; i++) {
				String item = simbolsList.get(i);
				// Pattern.quote keeps characters such as '(', '|', '$', '*' and '?' inside the
				// codes literal.
				regex.append(Pattern.quote(item));
				regex.append('|');
			}
			size = keyList.size();
			for (int i = 0; i < size; i++) {
				String item = keyList.get(i);
				regex.append(Pattern.quote(item));
				regex.append('|');
			}
			// Swaps the trailing '|' for ')', closing the group; if both lists were empty the lone
			// '(' would become ')', compiling would throw, and the catch would return the plain
			// text.
			regex.replace(regex.length() - 1, regex.length(), ")");
			
			// Alternation tries alternatives left to right at each position, so if one code were a
			// prefix of a later one the earlier one would win; the duplicated escaped characters
			// match through their first copy, which has the same index as the second.
			Pattern pattern = Pattern.compile(regex.toString());

			SpannableStringBuilder result = new SpannableStringBuilder(content);
			Matcher matcher = pattern.matcher(content);
			// Matches do not overlap; each gets its own image span over exactly its characters,
			// and SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
			while (matcher.find()) {
				ImageSpan image = new ImageSpan(getDrawable(context,
						matcher.group(), scale));
				result.setSpan(image, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return result;
		} catch (Exception e) {
		}
		// Reached only after an exception; returns the unstyled text, with line-break tags already
		// converted if the failure came after that step.
		return content;
	}

	public static Drawable getDrawable(Context context, String source,
			double scale) {
		// Stays empty when source is null or matches no entry; getIdentifier then yields 0 and the
		// method returns null.
		String sourceName = "";
		if (source != null) {
			// A leading '[' selects keyList; everything else, including the escaped characters, is
			// searched in simbolsList by a linear scan.
			if (source.startsWith("[")) {
				for (int i = 0; i < getInstance().keyList.size(); i++) {
					String temp = getInstance().keyList.get(i);
					if (temp.equals(source)) {
						// Builds a fully qualified name such as "<package>:drawable/smiley_3", so
						// getIdentifier needs no separate type or package arguments.
						sourceName = context.getPackageName() + ":drawable/"
								+ "smiley_" + i;
						break;
					}
				}
			} else {
				for (int i = 0; i < getInstance().simbolsList.size(); i++) {
					String temp = getInstance().simbolsList.get(i);
					if (temp.equals(source)) {
						sourceName = context.getPackageName() + ":drawable/"
								+ "smiley_" + i;
						break;
					}
				}
			}
		}
		int resId = context.getResources().getIdentifier(sourceName, null, null);

		Drawable drawable = null;
		// getIdentifier returns 0 for an unknown name, so only a positive id is loaded.
		if (resId > 0) {
			drawable = context.getResources().getDrawable(resId);
			if (drawable != null) {
				// Divides the intrinsic size by scale: a 48-pixel image with scale 1.5 gets 32 by
				// 32 bounds, and a scale below 1 enlarges it.
				drawable.setBounds(0, 0,
						(int) (drawable.getIntrinsicWidth() / scale),
						(int) (drawable.getIntrinsicHeight() / scale));
			}
		}

		return drawable;
	}

}
