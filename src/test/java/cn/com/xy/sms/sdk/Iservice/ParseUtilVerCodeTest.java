/*
 * Checks getVerCode, which returns the bracketed signature, the keyword and the code of a message,
 * or null when no single code is found. Also checks replace, which substitutes every regex match.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ParseUtilVerCodeTest {

	@Test
	void verCodeWithSignatureAtStartOrEndAndCodeBeforeKeyword() {
		assertArrayEquals(new String[]{"淘宝", "验证码", "123456"},
				ParseUtilVerCode.getVerCode(null, "106", "【淘宝】您的验证码是123456，请勿泄露给他人。"));
		assertArrayEquals(new String[]{"京东", "验证码", "123456"},
				ParseUtilVerCode.getVerCode(null, "106", "您的验证码是123456，请勿泄露给他人。【京东】"));
		assertArrayEquals(new String[]{"美团", "验证码", "123456"},
				ParseUtilVerCode.getVerCode(null, "106", "123456是您的验证码，请勿泄露。【美团】"));
	}

	@Test
	void messageOfOnlyKeywordAndCodeTakesTheKeyword() {
		// With no signature, the keyword fills the first slot as well.
		assertArrayEquals(new String[]{"验证码", "验证码", "8839"},
				ParseUtilVerCode.getVerCode(null, "106", "验证码：8839"));
	}

	@Test
	void noCodeWhenAbsentTooLongAmbiguousOrRepeated() {
		String longText = "尊敬的客户您好感谢您一直以来对我们的支持与信任我们将继续为您提供优质的服务如有疑问请随时联系我们的客服人员";
		assertNull(ParseUtilVerCode.getVerCode(null, "106", "今天天气不错"));
		assertNull(ParseUtilVerCode.getVerCode(null, "106", ""));
		// A code placed before its keyword passes in a short message but is rejected once the
		// message is this long. The keyword-first form below still passes.
		assertNull(ParseUtilVerCode.getVerCode(null, "106", longText + "，6789是您的校验码"));
		assertNull(ParseUtilVerCode.getVerCode(null, "106", "1234或5678是您的验证码【测试】"));
		// The same code written twice counts as ambiguous, just like two different codes.
		assertNull(ParseUtilVerCode.getVerCode(null, "106", "【测试】请输入4321作为校验码，勿将4321告知他人"));
		// A keyword right before the code is taken even in a long message.
		assertArrayEquals(new String[]{"校验码", "校验码", "6789"},
				ParseUtilVerCode.getVerCode(null, "106", longText + "，校验码6789"));
	}

	@Test
	void replaceEveryMatchAndRemoveOnNull() {
		Pattern digits = Pattern.compile("\\d+");
		assertEquals("a#b#", ParseUtilVerCode.replace("a1b22", digits, "#"));
		// A null replacement deletes each match.
		assertEquals("ab", ParseUtilVerCode.replace("a1b22", digits, null));
	}
}
