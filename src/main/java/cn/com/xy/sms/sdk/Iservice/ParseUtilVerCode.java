/*
 * Finds a verification code in an SMS text and labels it with the sender's bracketed signature or
 * the matched code keyword. getVerCode normalizes the text with filter and rejects texts over 160
 * GBK bytes. getTypeAndCode then tries a strict keyword-then-code pattern. Failing that, it tries
 * keyword-before-code and then code-before-keyword, but only for texts of at most 120 bytes with
 * at most one distinct candidate. The result is {label, keyword, code}, or null; all patterns are
 * shared statics and isTest only prints trace words.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtilVerCode {
	/**
	 * Non-capturing keyword alternation; patterns that embed it wrap it in a group so the matched
	 * keyword can be read back.
	 */
	static String vcRegex = "(?:验证|认证|交易|激活|兑换|(?:随机|上网|验证|初始|动态|临时)?密|校验|动态|随机|抽奖|验证代|确认|核验|授权|付款|支付|附加)码|(?:短信|动态)口令|密令|驗證碼";
	static Pattern vcPa = Pattern.compile(vcRegex);
	
	/**
	 * Alternatives are tried in order, so "123456" matches as six digits. The lookarounds reject
	 * runs touching other letters, digits or symbols, and runs inside delimiter-separated token
	 * lists.
	 */
	static String vercodeStrictRegex = "(?<![\\-\\da-zA-Z#￥$%&*+=])(?<![^\\da-zA-Z][\\da-zA-Z]{3,10}[、, \\t.\\-]|[您你]的?)(\\d{8}|\\d{6}|[\\da-zA-Z]{6}|\\d{4}|[\\da-zA-Z]{4})(?![\\-\\da-zA-Z#￥$%&*+=]|[、, \\t.\\-][\\da-zA-Z]{3,10}[^\\da-zA-Z])";
	static Pattern vercodeStrictPa = Pattern.compile(vercodeStrictRegex);                                          
	/**
	 * Same guards as the strict form, but any 3 to 10 alphanumeric run counts.
	 */
	static String vercodeRegex = "(?<![\\-\\da-zA-Z#￥$%&*+=])(?<![^\\da-zA-Z][\\da-zA-Z]{3,10}[、, \\t.\\-]|[您你]的?)([\\da-zA-Z]{3,10})(?![\\-\\da-zA-Z#￥$%&*+=]|[、, \\t.\\-][\\da-zA-Z]{3,10}[^\\da-zA-Z])";
	static Pattern vercodePa = Pattern.compile(vercodeRegex);
	
	/**
	 * Group 1 is the keyword and group 2 the code. The lookbehind skips numbers after phone, card
	 * or dial words; the lookahead skips numbers followed by date, time or count units.
	 */
	static String codeRegex1 = "(" + vcRegex + ")(?![编序]号)[^，,;；\\r\\n.。！!【\\[]*?[为是]?[：:, ]?[【(（\\[〔]?(?<!(?:\\.|拨打?|致电?|呼叫|尾号|电话|卡号|已于|传真至?)[:： ]?)" + vercodeStrictRegex + "[\\])）】〕]?(?![年月日号分秒：:#￥$%&*]|小时|个|的|张|条|万|兆|于\\d)";
	static Pattern codePa1 = Pattern.compile(codeRegex1);
	
	/**
	 * Only an optional 为/是, colon and opening bracket may sit between keyword and code.
	 */
	static String codeStrictRegex = "(" + vcRegex + ")(?![编序]号)[为是]?[：: ]?[【(（\\[〔]?" + vercodeRegex + "[\\])）】〕]?(?![年月日号分秒：:#￥$%&*]|小时|个|的|张|条|万|兆)";
	static Pattern codeStrictPa = Pattern.compile(codeStrictRegex);
	
	/**
	 * Code comes first here: group 1 is the code and group 2 the keyword, which must not be
	 * followed by another Chinese character.
	 */
	static String codeRegex2 = "(?<!(?:\\.|拨打?|致电?|呼叫|尾号|号码|电话|卡号|已于|账[号户]|传真至?|发送至?|[号为是]|至|卡)[:： ]?)[【(（\\[〔 ]?(?<!^【)" + vercodeStrictRegex + "[\\])）】〕 ]?(?![年月日号分秒：:#￥$%&*]|小时|个|的|张|条|万|兆|于\\d)(?:[^，,;；\r\n.。！!\\-\\>将会把]*?)(" + vcRegex + ")(?![\\u4e00-\\u9fa5])";
	static Pattern codePa2 = Pattern.compile(codeRegex2);
	
	/**
	 * URLs or warning words inside a bracketed signature disqualify it in validSign.
	 */
	static String corpOutRegex = "(?:(?:http|https|ftp)://)?(?:[a-zA-Z0-9]{1,30})(?:\\.[a-zA-Z0-9]{1,30}){1,4}(?:[/?][^\\s]+)?|谨防|诈骗|(?:温馨|特别)?提[醒示]|泄露|回复|屏蔽|拨打|[致速]电|呼叫|请勿|勿向|注意";
	static Pattern corpOutPa = Pattern.compile(corpOutRegex);
	
	static String signTagFilter = "([\\[〔])|([〕\\]])";
	static Pattern signTagPa = Pattern.compile(signTagFilter);
	
	static String splitFilter = "[、 \\t]";
	static Pattern splitPa = Pattern.compile(splitFilter);

	/**
	 * URLs and "digits+年" years are masked before candidate counting so they are not counted as
	 * codes.
	 */
	static String cleanFilter = "(?:(?:http|https|ftp)://)?(?:[a-zA-Z0-9]{1,30})(?:\\.[a-zA-Z0-9]{1,30}){1,4}(?:[/?][?a-zA-Z\\d&=#%@*$]+)?|[\\d]+年";
	static Pattern cleanPa = Pattern.compile(cleanFilter);

	private static String warning = "请注意保密哦！";
	static public boolean isTest = false;
	
	/**
	 * Brackets become 【】 first so later steps see one form. Then repeated separators collapse, a
	 * tag between punctuation becomes a colon, the first "(1/2)" page marker goes, and warning or
	 * validity phrases such as "5分钟内有效" are removed.
	 */
	private static String filter(String content){

		Matcher ma = signTagPa.matcher(content);
		if(ma.find()){
			StringBuffer sb = new StringBuffer(content.length());
			do{
				String openTag = ma.group(1);
				String closeTag = ma.group(2);
				if(openTag != null){
					ma.appendReplacement(sb, "【");
				}
				if(closeTag != null){
					ma.appendReplacement(sb, "】");
				}
			}while(ma.find());
			
			ma.appendTail(sb);
			content = sb.toString();
		}
		
		return content.replaceAll("([:： ])[:： ]+", "$1").replaceAll("([,，。；！!;\\?][^【,，。；！!;\\?]*)【(?=[^】]*[,，。；！!;\\?])[^】]+】", "$1:").replaceFirst("[\\(（【]\\d/\\d[\\)）】]", "").replaceAll("(?:【[^】]*?)?(?:(?:(?:安全|温馨|再次)?(?:提[醒示]|警告|请?注意)[,，：: ])?(?:请勿[\\u4e00-\\u9fa5]*(?:告[诉之知]他人|泄[露密]|转发|提供给?他人)|\\d{1,3}(?:分钟?|小?时)之?内有效|\\d{1,3}(?:分钟?|小?时)之?后失效|注意保密))(?:[^【]*?】)?", "");
	}
	
	private static String getCorp(String content) {
		// Empty content has no signature; a signature counts only at the very start or end.
		int len = content.length();
		if(len == 0) return null;
		String sign;
		if('【' == content.charAt(0)){
			int end = content.indexOf('】');
			if(end != -1){
				sign = content.substring(1, end);
				if(validSign(sign)) return sign;
			}
		}
		if('】' == content.charAt(len -1)){
			int end = len-1;
			// Searches back from the final 】, so "…【A】【B】" yields "B".
			int start = content.lastIndexOf('【', end);
			if(start > -1){
				sign = content.substring(start+1, end);
				if(validSign(sign)) return sign;
			}
		}

		return null;
	}
	
	/**
	 * GBK counts a Chinese character as two bytes, so 160 bytes is about 80 Chinese characters.
	 */
	private static int getMsgLength(String content) {
		int len;
		try {
			len = content.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			len = content.getBytes().length;
		}
		return len;
	}
	
	// 识别，提取到{content, codeType, code}
	private static String[] getTypeAndCode(String content) {
		String codeType = null;
		String code = null;
		String[] result = null;

		// No length or ambiguity limit applies to this strict match; removing it from the text
		// keeps the code out of the signature search.
		Matcher ma = codeStrictPa.matcher(content);
		if(ma.find()){//检测到验证码
			StringBuffer sb = new StringBuffer(content.length());
			codeType = ma.group(1);
			code = ma.group(2);
			ma.appendReplacement(sb, "");
			ma.appendTail(sb);
			result = new String[]{sb.toString(), codeType, code};
		} else {
			if(getMsgLength(content) > 120){
				if(isTest){
					System.out.print("超长60 ");
				}
				return result;//超长不识别
			}
			String newContent = cleanPa.matcher(content).replaceAll("干扰");
			ma = vercodeStrictPa.matcher(newContent);
			Map<String, String> map = new HashMap<String, String>();
			int size = 0;
			String candidate;
			// A repeated candidate is replaced in content and size drops by 2, cancelling both
			// copies. For "1234 5678 1234", size goes 1, 2, 3 → 1, so 5678 remains the single
			// candidate.
			while (ma.find()) {
				candidate = ma.group(1);
				size++;
				if(size > 1 && map.containsKey(candidate)){
					content = content.replace(candidate, "重复");
					size = size-2;
				}				
				map.put(candidate, null);
			}
			// More than one distinct candidate left counts as ambiguous.
			if(size > 1){
				if(isTest){
					System.out.print("模糊 ");
				}
				return result;//模糊不识别
			}
			
			ma = codePa1.matcher(content);
			if (ma.find()) {//检测到验证码
				StringBuffer sb = new StringBuffer(content.length());
				codeType = ma.group(1);
				code = ma.group(2);
				ma.appendReplacement(sb, "");
				ma.appendTail(sb);
				result = new String[]{sb.toString(), codeType, code};
			}
			
			if(result == null){
				ma = codePa2.matcher(content);
				if (ma.find()) {
					StringBuffer sb = new StringBuffer(content.length());
					code = ma.group(1);
					codeType = ma.group(2);
					ma.appendReplacement(sb, "");
					ma.appendTail(sb);
					result = new String[]{sb.toString(), codeType, code};
				}
			}
			
			// Finds the code once, then searches again; a second hit leaves start ≥ 0 and discards
			// the result. This is a plain substring search, so a code inside a longer number
			// counts too.
			if(result != null){
				int start = -1;
				int cnt = 0;
				do{
					start = content.indexOf(result[2], start+1);
				}while(start != -1 && ++cnt <= 1);
				if(start != -1){
					result = null;//code出现多次不识别
				}
			}
		}

		return result;
	}
	

	public static String[] getVerCode(Map<String, String> map, String sender, String msg) {
		String type = null;
		msg = filter(msg);
		
		if(getMsgLength(msg) > 160){
			if(isTest){
				System.out.print("超长80 ");
			}
			return null;//超长不识别
		}

		String[] result = getTypeAndCode(msg);
		if(result != null){
			// The signature is searched in the text without the code; element 0 is then
			// overwritten with the label.
			String corp = getCorp(result[0]);
			if(corp != null){
				type = corp;
			} else {
				type = result[1];
			}
			result[0] = type;
		}
		
		return result;
	}

	public static String replace(String input, Pattern p, String replacement) {
		String res = input;
		Matcher m = p.matcher(input);
		if(m.find()){
			StringBuffer sb = new StringBuffer(input.length());
			// The replacement goes through appendReplacement, so $ and \ in it are special; when
			// nothing matches, input is returned unchanged.
			if(replacement == null) replacement = "";
			do{
				m.appendReplacement(sb, replacement);
			}while(m.find());
			
			m.appendTail(sb);
			res = sb.toString();
		}
		return res;
	}

	private static boolean validSign(String sign) {
		return sign != null && sign.trim().length() > 0 && !corpOutPa.matcher(sign).find();
	}
}
