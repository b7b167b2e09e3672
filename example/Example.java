/*
 * Prints the signature, keyword and code that getVerCode finds in two messages, one signed at the
 * start and one at the end. It then fills a value map under the bank verify-code key prefix and
 * prints the button JSON that handleAd stores under ADACTION.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.com.xy.sms.sdk.Iservice.ParseSimpleBubbleUtil;
import cn.com.xy.sms.sdk.Iservice.ParseUtilVerCode;

/**
 * Reads the code out of two messages, then builds the bubble buttons of a parsed bank message.
 */
public class Example {
    public static void main(String[] args) {
        System.out.println(Arrays.toString(ParseUtilVerCode.getVerCode(null, "106", "【淘宝】您的验证码是123456，请勿泄露给他人。")));
        System.out.println(Arrays.toString(ParseUtilVerCode.getVerCode(null, "106", "123456是您的验证码，请勿泄露。【美团】")));

        Map<String, Object> parseValue = new HashMap<>();
        parseValue.put("title_num", "01025001");
        parseValue.put("bank_verifycode_verifycode", "654321");
        parseValue.put("bank_verifycode_call", "动态码");
        // title_num picks the template. Without it, handleAd stores no ADACTION and the print
        // below shows null.
        ParseSimpleBubbleUtil.handleAd("95555", "【招商银行】您的动态码为654321", new HashMap<>(), parseValue);
        System.out.println(parseValue.get("ADACTION"));
    }
}
