/*
 * Exercises the bubble-button pipeline. callAction turns a template code into a JSON action
 * template and a key prefix. executeActionService fills that template from a value map, keeps only
 * actions whose required values resolve, and stores them as a JSON string under ADACTION; handleAd
 * drives this from title_num. Each action_data is hex of UTF-8 JSON. The remaining tests cover the
 * helpers these steps use.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class ParseSimpleBubbleUtilTest {

    /** Builds the actions of a template code and returns them, or null when none is kept. */
    static JSONArray build(String alg, Map<String, Object> values, Map<String, String> ext) {
        // Index 0 holds the template JSON and index 1 the value-key prefix. An unknown code gives
        // two nulls.
        String[] template = ParseSimpleBubbleUtilData.callAction(alg, values, ext);
        // A false return means no action survived, and ADACTION is then left unset.
        if (!ParseSimpleBubbleUtil.executeActionService(template[0], values, template[1], ext)) {
            return null;
        }
        return new JSONArray((String) values.get("ADACTION"));
    }

    static JSONObject data(JSONArray actions, int i) {
        String hex = actions.getJSONObject(i).getString("action_data");
        // parseHex accepts either letter case, and the bytes are decoded as UTF-8 back into a
        // JSONObject.
        return new JSONObject(new String(HexFormat.of().parseHex(hex), StandardCharsets.UTF_8));
    }

    /**
     * Arguments pair up as key, value, key, value, and each key gets the prefix. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    static Map<String, Object> values(String prefix, String... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(prefix + keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    @Test
    void callActionPrefersEightDigitCodes() {
        // Both codes start with 05001 and share a prefix, but only the longer one gets the
        // specific trend action, so more than five digits decide the template.
        String[] hainan = ParseSimpleBubbleUtilData.callAction("05001014001", null, null);
        assertTrue(hainan[0].contains("WEB_HAINAN_AIRLINES_QUERY_FLIGHT_TREND"));
        assertEquals("travel_issueairticket_", hainan[1]);
        String[] plain = ParseSimpleBubbleUtilData.callAction("05001999", null, null);
        assertTrue(plain[0].contains("\"WEB_QUERY_FLIGHT_TREND\""));
        assertEquals("travel_issueairticket_", plain[1]);
        assertArrayEquals(new String[2], ParseSimpleBubbleUtilData.callAction("99999", null, null));
    }

    @Test
    void handleAdBuildsTheTemplateOfTitleNum() {
        Map<String, Object> parseValue = values("bank_verifycode_", "verifycode", "654321", "call", "动态码");
        parseValue.put("title_num", "01025001");
        // handleAd records the sender number as phoneNum and writes ADACTION into the same map it
        // reads from.
        ParseSimpleBubbleUtil.handleAd("95555", "body", new HashMap<>(), parseValue);
        assertEquals("95555", parseValue.get("phoneNum"));
        JSONArray actions = new JSONArray((String) parseValue.get("ADACTION"));
        // The button name joins the copy label with the call value, so 动态码 replaces the default
        // 验证码 seen below.
        assertEquals("复制动态码", actions.getJSONObject(0).getString("btn_name"));
        assertEquals("654321", data(actions, 0).getString("code"));
        assertEquals("01025001", data(actions, 0).getString("titleNo"));
    }

    @Test
    void handleAdWithoutTitleNumBuildsNothing() {
        Map<String, Object> parseValue = values("bank_verifycode_", "verifycode", "654321");
        // A null ext map is accepted, and without title_num the map is left untouched.
        assertDoesNotThrow(() -> ParseSimpleBubbleUtil.handleAd("95555", "body", null, parseValue));
        assertNull(parseValue.get("ADACTION"));
        assertNull(parseValue.get("phoneNum"));
    }

    @Test
    void copyCodeActionHasItsFields() {
        // A value may hold several candidates joined by __ARR__, and a NULL candidate counts as
        // empty, so this yields 1234. Two real candidates, as in the next test, yield nothing.
        JSONArray actions = build("01025", values("bank_verifycode_", "verifycode", "NULL__ARR__1234"), null);
        JSONObject action = actions.getJSONObject(0);
        assertEquals("复制验证码", action.getString("btn_name"));
        assertEquals("COPY_CODE", action.getString("action"));
        assertEquals("0", action.getString("priority"));
        assertEquals("1", action.getString("group"));
        assertEquals("1", action.getString("action_type"));
        assertEquals("1234", data(actions, 0).getString("code"));
        // A field with no value comes out as an empty string, and the code appears only inside
        // action_data.
        assertEquals("", data(actions, 0).getString("code_type"));
        assertFalse(action.has("code"));
    }

    @Test
    void actionIsDroppedWhenARequiredValueYieldsNothing() {
        Map<String, Object> ambiguous = values("bank_verifycode_", "verifycode", "1234__ARR__5678");
        assertNull(build("01025", ambiguous, null));
        assertNull(ambiguous.get("ADACTION"));
        // A missing verifycode key also drops the only action.
        assertNull(build("01025", values("bank_verifycode_"), null));
    }

    @Test
    void badJsonOrEmptyArrayGivesFalse() {
        Map<String, Object> values = new HashMap<>();
        assertFalse(ParseSimpleBubbleUtil.executeActionService("not json", values, "", null));
        assertFalse(ParseSimpleBubbleUtil.executeActionService("[]", values, "", null));
        assertTrue(values.isEmpty());
    }

    @Test
    void repaymentReadsBankCodeAndCardNumber() {
        // "****1234*" loses its mask characters and is marked TAIL, and the bank name maps to its
        // code. A full card number stays whole as CARDNO.
        JSONObject tail = data(build("01003", values("bank_cardbill_", "bankname", "招商银行", "cardnum", "****1234*"), null), 0);
        assertEquals("CMB", tail.getString("bankCode"));
        assertEquals("1234", tail.getString("cardNumber"));
        assertEquals("TAIL", tail.getString("cardNumberType"));
        assertEquals("com.eg.android.AlipayGphone", tail.getString("appName"));
        JSONObject card = data(build("01003", values("bank_cardbill_", "cardnum", "6225880112345678"), null), 0);
        assertEquals("6225880112345678", card.getString("cardNumber"));
        assertEquals("CARDNO", card.getString("cardNumberType"));
    }

    @Test
    void timeRemindReadsDatesRelativeToTheMessageAndFormatsTheTitle() {
        long msgTime = DateTimeNormalizerTest.at(2020, 6, 1, 9, 0);
        Map<String, String> ext = new HashMap<>();
        // msgTime in ext is the base that supplies the year the date lacks, so 12月20日 becomes
        // 2020-12-20.
        ext.put("msgTime", String.valueOf(msgTime));
        Map<String, Object> values = values("bank_loanbill_", "bankname", "招商银行", "date", "12月20日", "time", "08:15", "money", "500元");
        values.put("title_name", "贷款还款");
        JSONArray actions = build("01011", values, ext);
        JSONObject data = data(actions, 0);
        assertEquals(String.valueOf(DateTimeNormalizerTest.at(2020, 12, 20, 8, 15)), data.getString("startTime"));
        // The title joins bank name, date, a fixed label and the amount. 2020 stays in the date
        // because getTitleValue drops only the current year.
        assertEquals("招商银行2020-12-20贷款应还500元", data.getString("title"));
        assertEquals("贷款还款", data.getString("sceneName"));
        // The action also carries each data key with its raw template text.
        JSONObject action = actions.getJSONObject(0);
        assertEquals("1440", action.getString("remind"));
        assertTrue(action.getString("startTime").startsWith("~【date&time】"));
    }

    @Test
    void trainTemplateGivesTimetableAndReminderWithFallbackTitle() {
        // No departure title is given, so the reminder uses a fixed title. The date 2026-12-20
        // keeps its own year instead of the 2020 base.
        JSONArray actions = build("05008", values("travel_trainticketorder_", "train_seat_arr_complex", "G101",
                "departuredate_arr", "2026-12-20", "departuretime_arr", "08:15"),
                Map.of("msgTime", String.valueOf(DateTimeNormalizerTest.at(2020, 6, 1, 9, 0))));
        assertEquals("WEB_TRAIN_STATION", actions.getJSONObject(0).getString("action"));
        assertEquals("G101", data(actions, 0).getString("trainNum"));
        assertEquals("SDK_TIME_REMIND", actions.getJSONObject(1).getString("action"));
        assertEquals("火车出发提醒", data(actions, 1).getString("title"));
        assertEquals(String.valueOf(DateTimeNormalizerTest.at(2026, 12, 20, 8, 15)), data(actions, 1).getString("startTime"));
    }

    @Test
    void mapCallAndFlightTemplates() {
        // One template can yield several actions, checked here by index: a map button, then a call
        // button.
        JSONArray hotel = build("05015", values("travel_hotelorder_", "hoteladd", "北京路1号", "hotelphonenum", "01012345678"), null);
        assertEquals("OPEN_MAP", hotel.getJSONObject(0).getString("action"));
        assertEquals("北京路1号", data(hotel, 0).getString("address"));
        assertEquals("CALL", hotel.getJSONObject(1).getString("action"));
        assertEquals("01012345678", data(hotel, 1).getString("phone"));
        JSONArray flight = build("05001999", values("travel_issueairticket_", "flightnum_arr", "CA1234", "departuredate_arr", "12月20日"), null);
        assertEquals("WEB_QUERY_FLIGHT_TREND", flight.getJSONObject(0).getString("action"));
        assertEquals("CA1234", data(flight, 0).getString("flight_num"));
        // Without departuredate_arr the flight action is dropped, so that value is required as
        // well as the flight number.
        assertNull(build("05001999", values("travel_issueairticket_", "flightnum_arr", "CA1234"), null));
    }

    @Test
    void addADACTIONPutsServiceFirst() {
        // The service text goes in as the first array element with a comma after it, and an empty
        // string comes back unchanged.
        assertEquals("[x,{\"a\":1}]", ParseSimpleBubbleUtil.addADACTION("[{\"a\":1}]", "x"));
        assertEquals("", ParseSimpleBubbleUtil.addADACTION("", "x"));
    }

    @Test
    void encodeGivesUppercaseHexOfUtf8() {
        assertEquals("41", ParseSimpleBubbleUtil.encode("A"));
        // 中 is three UTF-8 bytes, each written as two uppercase hex digits.
        assertEquals("E4B8AD", ParseSimpleBubbleUtil.encode("中"));
    }

    @Test
    void bankCodeByExactOrContainedName() {
        assertEquals("CMB", ParseSimpleBubbleUtil.getCodeByBankName("招商银行"));
        // A name that contains a known bank name also matches. Unknown or null names give an empty
        // string, not null.
        assertEquals("ICBC", ParseSimpleBubbleUtil.getCodeByBankName("中国工商银行"));
        assertEquals("", ParseSimpleBubbleUtil.getCodeByBankName("某某银行"));
        assertEquals("", ParseSimpleBubbleUtil.getCodeByBankName(null));
    }

    @Test
    void firstRegexGroups() {
        assertEquals("12", ParseSimpleBubbleUtil.getMatchStringData("a12b", "(\\d+)"));
        assertEquals("", ParseSimpleBubbleUtil.getMatchStringData("ab", "(\\d+)"));
        // Groups that take no part in the match come back empty. With no match at all, every group
        // is empty, so the array keeps one slot per group.
        assertArrayEquals(new String[]{"a", "", "c"}, ParseSimpleBubbleUtil.getMatchStringDataArr("ac", "(a)(b)?(c)"));
        assertArrayEquals(new String[]{"", "", ""}, ParseSimpleBubbleUtil.getMatchStringDataArr("x", "(a)(b)(c)"));
    }

    @Test
    void msgTimeFillsMissingFieldsAndKeepsMsgTimeOnNullOrZero() {
        long msgTime = DateTimeNormalizerTest.at(2020, 6, 1, 9, 0);
        HashMap<String, Integer> map = new HashMap<>();
        map.put("mon", 12);
        map.put("day", 20);
        // The year comes from msgTime, and the missing hour and minute default to 12:00.
        assertEquals(DateTimeNormalizerTest.at(2020, 12, 20, 12, 0), (long) ParseSimpleBubbleUtil.getMsgTime(msgTime, map));
        assertEquals(msgTime, (long) ParseSimpleBubbleUtil.getMsgTime(msgTime, null));
        map.put("day", 0);
        // A zero day makes the date unusable, so msgTime itself is returned.
        assertEquals(msgTime, (long) ParseSimpleBubbleUtil.getMsgTime(msgTime, map));
    }

    @Test
    void titleValueDropsTheCurrentYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        long now = System.currentTimeMillis();
        assertEquals("12-20", ParseSimpleBubbleUtil.getTitleValue(year + "-12-20", now, "yyyy-MM-dd"));
        // The previous year is kept, and text the pattern cannot parse gives an empty string.
        assertEquals((year - 1) + "-12-20", ParseSimpleBubbleUtil.getTitleValue((year - 1) + "-12-20", now, "yyyy-MM-dd"));
        assertEquals("", ParseSimpleBubbleUtil.getTitleValue("明天", now, "yyyy-MM-dd"));
    }

    @Test
    void parseTimeStrSplitsDateAndTime() {
        HashMap<String, Integer> full = ParseSimpleBubbleUtil.parseTimeStr("2026年12月20日", "14：30");
        assertEquals(Map.of("year", 2026, "mon", 12, "day", 20, "hour", 14, "min", 30), full);
        // A time with no separator, 1430, splits into hour 14 and minute 30. Parts that are absent
        // get no key at all.
        assertEquals(Map.of("mon", 12, "day", 20, "hour", 14, "min", 30), ParseSimpleBubbleUtil.parseTimeStr("12月20日", "1430"));
        // The two-digit year 19 becomes 2019, and leading zeros are read as plain numbers.
        assertEquals(Map.of("year", 2019, "mon", 3, "day", 5), ParseSimpleBubbleUtil.parseTimeStr("19-03-05", null));
    }

    @Test
    void putExtendToMapMergesAndIgnoresNull() {
        Map<String, Object> dst = new HashMap<>();
        dst.put("a", "1");
        // Values from the second map overwrite equal keys, and a null map on either side is
        // ignored.
        ParseSimpleBubbleUtil.putExtendToMap(dst, Map.of("a", "2", "b", "3"));
        assertEquals(Map.of("a", "2", "b", "3"), dst);
        assertDoesNotThrow(() -> ParseSimpleBubbleUtil.putExtendToMap(null, Map.of("a", "2")));
        ParseSimpleBubbleUtil.putExtendToMap(dst, null);
        assertEquals(2, dst.size());
    }

    @Test
    void isNullTreatsBlankAndNullTextAsEmpty() {
        assertTrue(ParseSimpleBubbleUtil.isNull(null));
        assertTrue(ParseSimpleBubbleUtil.isNull("  "));
        assertTrue(ParseSimpleBubbleUtil.isNull("NULL"));
        assertFalse(ParseSimpleBubbleUtil.isNull("a"));
    }

    @Test
    void builtInSampleRuns() {
        assertDoesNotThrow(() -> ParseSimpleBubbleUtil.main(new String[0]));
    }
}
