/*
 * Turns a message's parsed field map into a JSON list of action buttons. handleAd passes the map,
 * a template array and a key prefix to executeActionService, which runs getActionData on each
 * template object. formatSpecial first seeds fixed fields. Each template value is then either
 * copied as literal text or read as a "~...~" expression, whose alternatives, key joins, affixes,
 * conditions and time formats are resolved against the map through formatValue and isMatch.
 * putValueToActionObj splits the resolved fields between a visible action object and an
 * action-data object, and the latter is stored hex-encoded inside the former. The field map is
 * shared and changed in place: it receives "phoneNum" and, when any action survives, "ADACTION".
 */
package cn.com.xy.sms.sdk.Iservice;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseSimpleBubbleUtil {
    private static final String CHARSETNAME = "UTF-8";
    /**
     * Upper-case hex digits indexed by nibble value, used by encode.
     */
    private static final String hexString = "0123456789ABCDEF";
    /**
     * Marks a template value as an expression: it must start with "~", and the greedy group takes
     * everything up to the last "~", so a trailing "*" after it is left outside. getActionData
     * reads this field on each call, so a new value assigned here changes how every template is
     * parsed.
     */
    public static String regex = "^~(.+)~";
    /**
     * Takes the text inside one pair of full-width brackets at the start of an alternative; an
     * alternative without them yields "" from getMatchStringData.
     */
    public static final String group = "^\u3010(.+)\u3011";
    /**
     * Separates alternatives within one expression; they are tried in order and the first to give
     * text wins.
     */
    public static final String groupSplit = "\u6216"; //或

    /**
     * Puts service first in a JSON array text by inserting "service," after the opening bracket,
     * so "[{...}]" with "x" gives "[x,{...}]". service is inserted raw, so it must already be
     * valid JSON. Input that isNull rejects gives "".
     */
    public static String addADACTION(String adJsonArray, String service) {
        try {
            StringBuffer actionJsonArrayStr = new StringBuffer();
            if (!isNull(adJsonArray)) {
                actionJsonArrayStr.append(adJsonArray);
                actionJsonArrayStr.insert(1, service + ",");
            }
            return actionJsonArrayStr.toString();
        } catch (Exception e) {
            if (ParseUtilCommon.debug) {
                e.printStackTrace();
            }
        }
        return "";
    }
    /**
     * Hex-encodes the UTF-8 bytes of str, two upper-case digits per byte, so "A" gives "41" and a
     * two-byte character gives four digits. Masking with 0xf0 before the shift keeps negative
     * bytes from sign-extending, so the index stays within 0 to 15. A null str throws from
     * getBytes, since only the charset exception is caught.
     */
    public static String encode(String str) {
        try {
            byte[] bytes = str.getBytes(CHARSETNAME);
            StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);

            for (int i = 0; i < bytes.length; i++) {
                stringBuilder.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
                stringBuilder.append(hexString.charAt(bytes[i] & 0x0f));
            }
            return stringBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            if (ParseUtilCommon.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Resolves every template in jsonArray and, if at least one survives, writes the survivors as
     * a JSON array string into valueMap under "ADACTION" and returns true. Text that does not
     * parse as a JSON array, an empty array, or templates that all resolve to null return false
     * and leave valueMap unchanged. eg is prefixed to every key looked up in valueMap, and ext may
     * carry "msgTime" as the base for relative dates.
     */
    public static boolean executeActionService(String jsonArray,
                                               Map<String, Object> valueMap, String eg,
                                               Map<String, String> ext) {
        boolean flag = false;
        JSONArray actionTemplates = getJsonArray(jsonArray);
        if (actionTemplates == null) {
            return flag;
        }
        int length = actionTemplates.length();
        if (length > 0) {
            JSONObject action = null;
            JSONArray actionArray = new JSONArray();
            for (int i = 0; i < length; i++) {
                try {
                    action = actionTemplates.getJSONObject(i);
                } catch (JSONException e) {
                    if (ParseUtilCommon.debug) {
                        e.printStackTrace();
                    }
                }
                // getActionData returns null when a required field cannot be filled, so such
                // templates are dropped rather than emitted half-filled.
                action = getActionData(action, valueMap, eg, ext);
                if (action != null) {
                    // Every kept action gets the same "group" value, "1".
                    putValue(action, "group", "1");
                    actionArray.put(action);
                }
            }
            if (actionArray.length() > 0) {
                valueMap.put("ADACTION", actionArray.toString());
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Seeds fields that do not come from template expressions before the template's own keys run,
     * so a template key of the same name later overwrites them. RECHARGE and REPAYMENT get a fixed
     * app package name, REPAYMENT also gets a bank code from the prefixed "bankname" entry, every
     * type gets "titleNo" from the unprefixed "title_num" entry, and SDK_TIME_REMIND gets
     * "sceneName" on both objects. Values are cast to String, so a non-string entry throws
     * ClassCastException.
     */
    private static void formatSpecial(JSONObject action, JSONObject actionData, Map<String, Object> value, String eg,
                                      JSONObject actionObj) {
        String type = action.optString("action_type_key");
        if ("RECHARGE".equalsIgnoreCase(type) || "REPAYMENT".equalsIgnoreCase(type)) {
            putValue(actionData, "appName", "com.eg.android.AlipayGphone");
        }
        if ("REPAYMENT".equalsIgnoreCase(type)) {
            putValue(actionData, "bankCode", getCodeByBankName((String) value.get(eg + "bankname")));
        }
        putValue(actionData, "titleNo", (String) value.get("title_num"));
        if ("SDK_TIME_REMIND".equalsIgnoreCase(type)) {
            Object object = value.get("title_name");
            String title = object == null ? "" : ((String) object); //默认为空字符串
            putValue(actionData, "sceneName", title);
            putValue(actionObj, "sceneName", title);
        }
    }

    /**
     * Turns one looked-up value into display text. A LinkedHashMap gives its first key, and a
     * String[] gives its first element cut at the first ";", so {"12:30;13:00"} gives "12:30". A
     * String is adjusted by action type and field key, and any other type gives "". A null
     * rawValue gives "" without further work. All kept text then passes through the "__ARR__"
     * selection at the end.
     */
    private static String formatValue(JSONObject action, String key, String valueKey, Object rawValue,
                                       JSONObject actionObj, JSONObject actionData,
                                       Boolean hasTimeFormat, Boolean hasTimeFormatM, String timeFormat, Map<String, String> ext) {
        String value = "";
        long msgTime = System.currentTimeMillis();
        if (rawValue != null) {
            if (ext != null) {
                // The message time used as the base for relative dates comes from ext when
                // present, and otherwise the current time is used. A non-numeric "msgTime" makes
                // Long.valueOf throw NumberFormatException, which this method does not catch.
                String ext_msgTime_str = ext.get("msgTime");
                if (!isNull(ext_msgTime_str)) {
                    msgTime = Long.valueOf(ext_msgTime_str);
                }
            }

            String actionType = action.optString("action_type_key");
            if (rawValue instanceof LinkedHashMap) {
                value = (String) ((LinkedHashMap) rawValue).keySet().iterator().next();
            } else if (rawValue instanceof String[]) {
                String[] vs = (String[]) rawValue;
                if (vs.length > 0 && vs[0] != null) {
                    value = vs[0].split(";")[0];
                }
            } else if (rawValue instanceof String) {
                value = (String) rawValue;
                if ("SDK_TIME_REMIND".equalsIgnoreCase(actionType)) {
                    if ("startTime".equalsIgnoreCase(key)) {
                        long time;
                        if (hasTimeFormat) {//相对日期
                            time = DateTimeNormalizer.convertDateLong(value, new Date(msgTime), true, false, true);
                        } else {//绝对日期
                            time = DateTimeNormalizer.convertDateLong(value);
                        }
                        // convertDateLong signals failure with -1; the reminder then falls back to
                        // the current time instead of an empty field.
                        value = "" + (time == -1 ? System.currentTimeMillis() : time);
                    } else if ("endTime".equalsIgnoreCase(key)) {
                        long time;
                        if (hasTimeFormat) {//相对日期
                            time = DateTimeNormalizer.convertDateLong(value, new Date(msgTime), true, false, true);
                        } else {//绝对日期
                            time = DateTimeNormalizer.convertDateLong(value);
                        }
                        value = (time == -1 ? System.currentTimeMillis() : time) + "";
                    } else if ("title".equalsIgnoreCase(key) && !isNull(timeFormat)) {//相对日期
                        value = getTitleValue(value, msgTime, timeFormat);
                    }
                }
                if ("SDK_TIME_REMIND".equalsIgnoreCase(actionType)
                        || "REPAYMENT".equalsIgnoreCase(actionType)) { //解析并去除末尾标识
                    // Strips whitespace and one trailing "*". A 16-character value is then kept
                    // whole as "CARDNO", and a value of 4 or more characters is cut to its last
                    // four as "TAIL": "6222****1234*" becomes "6222****1234", 12 characters, so
                    // "1234" with TAIL. Shorter values stay as they are and get no cardNumberType.
                    if ("cardNumber".equalsIgnoreCase(key)) {
                        String cardNumberType = null;
                        value = value.trim().replaceAll("\\*$", "");
                        int endLength = value.length();
                        if (endLength == 16) {   //卡号
                            cardNumberType = "CARDNO";
                        } else if (endLength >= 4) {
                            cardNumberType = "TAIL";
                            int startIndex = endLength - 4;
                            value = value.substring(startIndex);
                        }
                        if (!isNull(cardNumberType)) {
                            putValue(actionData, "cardNumberType", cardNumberType);
                        }
                    }
                } else if ("COPY_CODE".equalsIgnoreCase(actionType)) {
                    // A code field holding more than one usable candidate is ambiguous and returns
                    // "". So "1234__ARR__5678" gives nothing, while "1234__ARR__NULL" has one
                    // candidate and goes on to the selection below, giving "1234".
                    if ("code".equalsIgnoreCase(key)) {
                        if (value.contains("__ARR__")) {
                            String[] arr = value.split("__ARR__");
                            int count = 0;
                            for (int i = 0; i < arr.length; i++) {
                                if (isNull(arr[i]) || "NULL".equals(arr[i])) {
                                    continue;
                                }
                                ++count;
                                if (count > 1) {
                                    return "";
                                }
                            }
                        }
                    }
                }
            } else {
                return "";
            }
            // Several candidates joined by "__ARR__" are reduced to the first one that is neither
            // blank nor "NULL": "NULL__ARR__8848" gives "8848". If every part is unusable, the
            // text still contains the marker and is cleared to "". This step also runs for values
            // taken from a map or an array.
            if (value.contains("__ARR__")) {
                String[] arr = value.split("__ARR__");
                for (int i = 0; i < arr.length; i++) {
                    if (isNull(arr[i]) || "NULL".equals(arr[i])) {
                        continue;
                    }
                    value = arr[i];
                    break;
                }
                if (value.contains("__ARR__")) {
                    value = "";
                }
            }
        }
        return value;
    }

    /**
     * Routes one resolved field. Button names, the name fields and "priority" go on the visible
     * action object, "action_type_key" goes to both objects as "action" and "type", and every
     * other key goes into the action data. A null actionObj is replaced by a new one, so callers
     * must use the returned object.
     */
    private static JSONObject putValueToActionObj(JSONObject actionData, JSONObject actionObj, String key, String value) {
        if (actionObj == null) {
            actionObj = new JSONObject();
        }
        if ("btn_name".equals(key)) {
            putValue(actionObj, key, value);
        } else if ("jcName".equals(key)) {
            putValue(actionObj, key, value);
        } else if ("ftName".equals(key)) {
            putValue(actionObj, key, value);
        } else if ("egName".equals(key)) {
            putValue(actionObj, key, value);
        } else if ("action_type_key".equals(key)) {
            putValue(actionObj, "action", value);
            putValue(actionData, "type", value);
        } else if ("priority".equals(key)) {
            putValue(actionObj, key, value);
        } else {
            putValue(actionData, key, value);
        }
        return actionObj;
    }

    /**
     * Resolves one template object into an action object, or returns null when a required field
     * cannot be filled. For each key, a value ending in "*" is optional and any other is required;
     * a value that is not a "~...~" expression is stored as literal text. An expression is split
     * into alternatives, and each is tried until one yields text. sb holds the text built for the
     * current key and is cleared whenever an alternative fails. isNext holds the result of the
     * last condition checked, or null when no condition applied.
     */
    private static JSONObject getActionData(JSONObject action, Map<String, Object> value, String eg, Map<String, String> ext) {
        String keySeparator = null;
        StringBuffer sb = new StringBuffer();
        JSONObject actionData = new JSONObject();
        JSONObject actionObj = new JSONObject();
        String[] keyArr = null;
        formatSpecial(action, actionData, value, eg, actionObj);
        Iterator<String> it = action.keys();
        while (it.hasNext()) {
            String key = it.next();
            String exp = action.optString(key);
            exp = exp.trim();
            int required = 0;
            Boolean isNext = null; //是否满足下一个表达式
            if (!exp.endsWith("*")) {
                required = 1;
            }
            String exp_ = getMatchStringData(exp, ParseSimpleBubbleUtil.regex);
            if (isNull(exp_)) {
                actionObj = putValueToActionObj(actionData, actionObj, key, exp);
                continue;
            }
            String[] exps = exp_.split(groupSplit);
            int length = exps.length;
            int type = 0;
            for (int k = 0; k < length; k++) {
                exp_ = exps[k];
                // An alternative written as "#text#" is fixed fallback text: every "#" is removed
                // and the text is used without any lookup, so "#reminder#" gives "reminder".
                if (exp_.startsWith("#") && exp_.endsWith("#")) {
                    exp_ = exp_.replace("#", "");
                    sb.delete(0, sb.length());
                    sb.append(exp_);
                    break;
                }
                exp_ = getMatchStringData(exp_, group);
                // "&" joins keys that must all be present and pass, building their concatenation;
                // "|" joins keys tried in order until one gives text; a single key has neither.
                // type and keySeparator are declared outside this loop, so a later alternative
                // with neither separator keeps the mode set by an earlier one.
                if (exp_.indexOf("&") != -1) {
                    type = 1;
                    keySeparator = "&";
                } else if (exp_.indexOf("|") != -1) {
                    type = 2;
                    keySeparator = "\\|";
                }
                if (type == 0) {
                    keyArr = new String[1];
                    keyArr[0] = exp_;
                } else {
                    keyArr = exp_.split(keySeparator);
                }
                int len = keyArr.length;
                sb.delete(0, sb.length());
                // These fixed date and time pairs are resolved together. Each half is formatted,
                // then the two texts are joined and formatted again under the field's own key with
                // relative-date handling, so for a reminder's "startTime" the result becomes epoch
                // milliseconds. If either half is missing, this alternative yields nothing and the
                // next is tried.
                if ("date(^)&time".equals(exp_) || "date&time".equals(exp_)
                        || "departuredate_arr&departuretime_arr".equals(exp_)
                        || "departuredate_arr(^)&departuretime_arr".equals(exp_)
                        || "bookdate&booktime".equals(exp_)
                        || "bookdate(^)&booktime".equals(exp_)
                        || "newdeparturedate_arr&newdeparturetime_arr".equals(exp_)
                        || "newdeparturedate_arr(^)&newdeparturetime_arr".equals(exp_)) {
                    Object obj = value.get(eg + keyArr[0]);
                    Object obj2 = value.get(eg + keyArr[1]);
                    if (obj != null && obj2 != null) {
                        // The joined text is parsed relative to the message time.
                        String dateStr = formatValue(action, "", null, obj, actionObj, actionData, true, false, null, ext);
                        String timeStr = formatValue(action, "", null, obj2, actionObj, actionData, true, false, null, ext);
                        dateStr = formatValue(action, key, null, dateStr + timeStr, actionObj, actionData, true, false, null, ext);
                        if (key.equals("btn_name")) {
                            sb.append(dateStr.replaceAll(" ", ""));
                        } else {
                            sb.append(dateStr);
                        }
                    } else {
                        sb.delete(0, sb.length());
                        continue;
                    }
                    if (sb.length() > 0) {
                        break;
                    }
                } else {
                    Boolean hasTimeFormat = false;
                    Boolean hasTimeFormatM = false;
                    for (int i = 0; i < len; i++) {
                        String keyStr = keyArr[i];
                        // A key may carry a prefix and suffix as "#pre#key#suf#", added around its
                        // value only when the value is non-empty: "time#,at#" looks up "time" and
                        // appends ",at".
                        String[] affixParts = getMatchStringDataArr(keyStr, "^(?:#(.+?)#)?(.+?)(?:#(.+)#)?$");
                        if (!isNull(affixParts[1])) {
                            keyStr = affixParts[1];
                        }
                        // "key=text" outputs text instead of the key's value whenever that value
                        // is non-empty. The lookbehind and lookahead keep "==", "<=", ">=" and
                        // "!=" from being taken for this form.
                        String[] fixedTextParts = getMatchStringDataArr(keyStr, "^(.*?)(?<!=|>|<|!)(=(?!=))(.+)$");
                        if (!isNull(fixedTextParts[0])) {
                            keyStr = fixedTextParts[0];
                        }
                        Boolean hasFixedText = "=".equals(fixedTextParts[1]);
                        // A condition such as "amount>0" splits into key "amount", operator ">"
                        // and operand "0", and isMatch then decides whether the value may be used.
                        String[] symbol = getMatchStringDataArr(keyStr, "^(.*?)([<>]=?|[!=]=)(.+)$");
                        if (!isNull(symbol[0])) {
                            keyStr = symbol[0];
                        }
                        // A time format in parentheses marks the key as a relative date.
                        // "date(^MM-dd)" takes the format after "^", "date(MM-dd)" takes what lies
                        // between the parentheses, and either way the key becomes "date". The
                        // flags stay set for later keys of the same alternative.
                        String timeFormat = getMatchStringData(keyStr, "\\^(.+)\\)");
                        if (isNull(timeFormat)) {
                            timeFormat = getMatchStringData(keyStr, "\\((.+)\\)");
                        }
                        if (!isNull(timeFormat)) {
                            keyStr = keyStr.substring(0, keyStr.indexOf("("));
                            hasTimeFormat = true;
                            hasTimeFormatM = true;
                        }
                        Object obj = value.get(eg + keyStr);
                        // Under "&", a missing key fails the whole alternative; under "|" or for a
                        // single key, the empty result simply adds nothing.
                        if (obj == null && type == 1) {
                            sb.delete(0, sb.length());
                            break;
                        }
                        String dataStr = formatValue(action, key, keyStr, obj, actionObj, actionData, hasTimeFormat, hasTimeFormatM, timeFormat, ext);
                        isNext = isMatch(dataStr, symbol);
                        // A null result means no condition was written, which counts as a pass.
                        // Spaces are removed from each appended piece, so affixes made only of
                        // spaces vanish.
                        if (isNext == null || isNext) {
                            if (hasFixedText) {
                                dataStr = (isNull(dataStr)) ? "" : fixedTextParts[2];
                            }
                            if (!isNull(dataStr)) {
                                dataStr = affixParts[0] + dataStr + affixParts[2];
                            }
                            sb.append(dataStr.replaceAll(" ", ""));
                            // Under "|", the first key that adds text ends the search.
                            if (sb.length() > 0 && type == 2) {
                                break;
                            }
                        } else {
                            if (type == 1) {
                                sb.delete(0, sb.length());
                                break;
                            }
                        }
                    }
                    if (sb.length() > 0) {
                        break;
                    }

                }
            }
            if (sb.length() == 0) {
                // An empty result drops the whole template only for a required key whose last
                // condition failed or was absent; an empty optional key never causes a drop.
                if (required != 0 && ((isNext != null && !isNext) || (isNext == null))) {
                    return null;
                }
            }
            if (keyArr != null) {
                actionObj = putValueToActionObj(actionData, actionObj, key, sb.toString());
            }
        }
        if (actionObj != null && actionObj.length() > 0) {
            // For reminders, each action-data key is also set on the visible object, but with the
            // template's raw text for that key, or "" where the template has no such key. This
            // overwrites values set earlier, such as "sceneName".
            if ("sdk_time_remind".equalsIgnoreCase(actionData.optString("type"))) {
                Iterator<String> actionIt = actionData.keys();
                while (actionIt.hasNext()) {
                    String key = actionIt.next();
                    String exp = action.optString(key);
                    putValue(actionObj, key, exp);
                }
            }
            // action_data carries the whole data object as hex text from encode.
            putValue(actionObj, "action_data", encode(actionData.toString()));
            putValue(actionObj, "action_type", "1");
        }
        return actionObj;
    }

    /**
     * Returns null when no operator or operand was parsed, which callers treat as a pass.
     * Otherwise an empty value fails, and "<", ">", "<=" and ">=" compare both sides as doubles,
     * so "12.5" with ">" and "10" passes. A side that is not a number throws inside the try and
     * gives false. "==" and "!=" compare the exact text.
     */
    private static Boolean isMatch(String value, String[] symbolToValue) {
        Boolean isNext = null;
        if (isNull(symbolToValue[1]) || isNull(symbolToValue[2])) {
            return isNext;
        }
        try {
            if (isNull(value)) {
                isNext = false;
            } else if ("<".equals(symbolToValue[1])) {
                return Double.parseDouble(value) < Double.parseDouble(symbolToValue[2]);
            } else if (">".equals(symbolToValue[1])) {
                return Double.parseDouble(value) > Double.parseDouble(symbolToValue[2]);
            } else if ("<=".equals(symbolToValue[1])) {
                return Double.parseDouble(value) <= Double.parseDouble(symbolToValue[2]);
            } else if (">=".equals(symbolToValue[1])) {
                return Double.parseDouble(value) >= Double.parseDouble(symbolToValue[2]);
            }
            if ("==".equals(symbolToValue[1])) {
                return value.equals(symbolToValue[2]);
            } else if ("!=".equals(symbolToValue[1])) {
                return !value.equals(symbolToValue[2]);
            }
        } catch (Exception e) {
            if (ParseUtilCommon.debug) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Maps a bank's name to a short code, checked top to bottom with the first match winning. Most
     * entries need the exact name, but four are matched as substrings, so a longer name containing
     * one of them still maps. Blank input or an unknown name gives "".
     */
    public static String getCodeByBankName(String bankName) {
        if (isNull(bankName)) {
            return "";
        }
        return bankName.equals("招商银行") ? "CMB"
                : bankName.indexOf("工商银行") != -1 ? "ICBC"
                : bankName.indexOf("建设银行") != -1 ? "CCB"
                : bankName.equals("中国银行") ? "BOC"
                : bankName.equals("中国农业银行") ? "ABC"
                : bankName.equals("交通银行") ? "COMM"
                : bankName.equals("广发银行") ? "GDB"
                : bankName.equals("中信银行") ? "CITIC"
                : bankName.equals("兴业银行") ? "CIB"
                : bankName.indexOf("民生银行") != -1 ? "CMBC"
                : bankName.equals("平安银行") ? "SPABANK"
                : bankName.equals("浦发银行") ? "SPDB"
                : bankName.indexOf("光大银行") != -1 ? "CEBBANK"
                : bankName.equals("华夏银行") ? "HXBANK"
                : bankName.equals("宁波银行") ? "NBBANK"
                : bankName.equals("北京银行") ? "BJBANK"
                : bankName.equals("江苏银行") ? "JSBANK"
                : bankName.equals("上海农商银行") ? "SHRCB"
                : bankName.equals("包商银行") ? "BSB"
                : bankName.equals("杭州银行") ? "HZCB"
                : bankName.equals("南京银行") ? "NJCB"
                : bankName.equals("河北银行") ? "BHB"
                : bankName.equals("重庆农村商业银行") ? "CQRCB"
                : bankName.equals("盛京银行") ? "SJBANK"
                : bankName.equals("成都农商银行") ? "CDRCB"
                : bankName.equals("上饶银行") ? "SRBANK"
                : bankName.equals("尧都农村商业银行") ? "YDRCB"
                : bankName.equals("商丘市商业银行") ? "SCBBANK"
                : bankName.equals("广州银行") ? "GZCB"
                : bankName.equals("温州银行") ? "WZCB"
                : bankName.equals("天津银行") ? "TCCB"
                : bankName.equals("乌鲁木齐市商业银行") ? "WCCB"
                : bankName.equals("威海市商业银行") ? "WHCCB"
                : bankName.equals("哈尔滨银行") ? "HRBANK"
                : bankName.equals("重庆银行") ? "CQBANK"
                : bankName.equals("汉口银行") ? "HKB"
                : bankName.equals("南昌银行") ? "NCCB"
                : bankName.equals("徽商银行") ? "HSBANK"
                : bankName.equals("上海银行") ? "SHBANK"
                : "";
    }

    /**
     * Returns null when the text is not a valid JSON array, so callers must check.
     */
    private static JSONArray getJsonArray(String jsonArray) {
        JSONArray array = null;
        try {
            array = new JSONArray(jsonArray);
        } catch (JSONException e) {
            if (ParseUtilCommon.debug) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Returns capture group 1 of the first match found anywhere in input, unless the pattern
     * anchors itself. It returns "" when nothing matches or the pattern, input or group is
     * invalid, since every exception is caught.
     */
    public static String getMatchStringData(String input, String regex) {
        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Exception e) {
            if (ParseUtilCommon.debug) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Always returns three strings, groups 1 to 3 of the first match with absent groups as "", so
     * callers can index without checks; the pattern must define three groups. With no match, all
     * three stay "".
     */
    public static String[] getMatchStringDataArr(String input, String regex) {
        String[] value = {"", "", ""};
        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input);
            if (matcher.find()) {
                value[0] = matcher.group(1) == null ? "" : matcher.group(1);
                value[1] = matcher.group(2) == null ? "" : matcher.group(2);
                value[2] = matcher.group(3) == null ? "" : matcher.group(3);
            }
        } catch (Exception e) {
            if (ParseUtilCommon.debug) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Builds a timestamp from the parsed fields in timeM, filling a missing year, month or day
     * from the message time and a missing hour and minute with 12 and 0. For timeM holding only
     * month 10 and day 26, the result is 12:00 on that day in the message's year. A month or day
     * of 0, a null timeM or any exception returns msgTime unchanged.
     */
    public static Long getMsgTime(Long msgTime, HashMap<String, Integer> timeM) {
        try {
            //短信的接收时间
            Calendar msgTimeCln = Calendar.getInstance();
            msgTimeCln.setTimeInMillis(msgTime);
            //计算默认值
            HashMap<String, Integer> dtm = new HashMap<String, Integer>();
            dtm.put("year", msgTimeCln.get(Calendar.YEAR));//年
            dtm.put("mon", msgTimeCln.get(Calendar.MONTH) + 1);
            dtm.put("day", msgTimeCln.get(Calendar.DAY_OF_MONTH));
            dtm.put("hour", msgTimeCln.get(Calendar.HOUR));
            dtm.put("min", msgTimeCln.get(Calendar.MINUTE));//0<=x<=59
            if (timeM != null) {
                int year;
                if (timeM.get("year") == null) {
                    year = dtm.get("year");
                } else {
                    year = timeM.get("year");
                }
                int mon;
                if (timeM.get("mon") == null) {
                    mon = dtm.get("mon");
                } else {
                    mon = timeM.get("mon");
                }
                int day;
                if (timeM.get("day") == null) {
                    day = dtm.get("day");
                } else {
                    day = timeM.get("day");
                }
                int hour;
                if (timeM.get("hour") == null) {
                    hour = 12;
                } else {
                    hour = timeM.get("hour");
                }
                int min;
                if (timeM.get("min") == null) {
                    min = 0;
                } else {
                    min = timeM.get("min");
                }
                if (mon == 0 || day == 0) {
                    return msgTime;
                }
                // Calendar months count from 0, so the 1-based month is shifted back, and the
                // lenient Calendar rolls out-of-range values over, such as day 32 into the next
                // month. Seconds and milliseconds are kept from msgTime because this five-field
                // set leaves them.
                msgTimeCln.set(year, mon - 1, day, hour, min);
                msgTime = msgTimeCln.getTimeInMillis();
            }
        } catch (Exception e) {
            if (ParseUtilCommon.debug) {
                e.printStackTrace();
            }
        }
        return msgTime;
    }

    /**
     * Parses time_title relative to the message time and formats the result with timeFormat, or
     * returns "" when parsing gives -1. When the parsed year equals the current year, the format
     * is cut to start at its first "M", so "yyyy-MM-dd" becomes "MM-dd". A format without "M" then
     * throws, and the catch returns "".
     */
    public static String getTitleValue(String time_title, long msgTime, String timeFormat) { //返回要显示的title
        String title = "";
        try {
            long title_msgTime = DateTimeNormalizer.convertDateLong(time_title, new Date(msgTime), true, false, true);
            if (title_msgTime == -1) {
                return title;
            }
            Calendar nowCln = Calendar.getInstance();
            Calendar title_msgTimeCln = Calendar.getInstance();
            title_msgTimeCln.setTime(new Date(title_msgTime));
            if (nowCln.get(Calendar.YEAR) == title_msgTimeCln.get(Calendar.YEAR)) {
                timeFormat = timeFormat.substring(timeFormat.indexOf("M"));
            }
            title = new SimpleDateFormat(timeFormat).format(title_msgTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * Entry point for one message. With a "title_num" entry, it stores address as "phoneNum", asks
     * ParseSimpleBubbleUtilData.callAction for a pair of template array text and key prefix, and
     * runs executeActionService with them. Without "title_num" nothing changes; if the pair or
     * either part is null, only "phoneNum" is added.
     */
    public static void handleAd(String address, String body, Map<String, String> ext, Map<String, Object> parseValue) {
        if (parseValue != null) {
            String title_num = (String) parseValue.get("title_num");
            if (title_num != null) {
                parseValue.put("phoneNum", address);
            }

            String[] jsonModel = title_num == null ? null : ParseSimpleBubbleUtilData.callAction(title_num, parseValue, ext);
            if (jsonModel != null && jsonModel[0] != null && jsonModel[1] != null) {
                executeActionService(jsonModel[0], parseValue, jsonModel[1], ext);
            }
        }
    }

    public static void handleMap(Map<String, Object> value) {
    }

    /**
     * True for null, blank text, or exactly "null" in any case; the "null" check is on the
     * untrimmed text, so " null " is not treated as null.
     */
    public static boolean isNull(String value) {
        return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value);
    }

    /**
     * Runs the pipeline once on a sample reminder template; when any action survives, the result
     * is left in v under "ADACTION".
     */
    public static void main(String[] args) {
        Map<String, Object> v = new HashMap<>();
        v.put("date", "10月26日");
        v.put("time", "14:30");
        v.put("movie", "既然青春留不住");
        String json = "[{\"startTime\":\"~【date&time】或【date】~*\",\"eventLocation\":\"~【add】~*\",\"title\":\"~【date# #&time#，观看#&movie】或#观影提醒#~*\",\"action_type_key\":\"SDK_TIME_REMIND\",\"priority\":0,\"description\":\"\",\"egName\":\"\",\"btn_name\":\"观影提醒\",\"btn_short_name\":\"\",\"endTime\":\"~【date&time】或【date】~*\",\"remind\":\"120\"}]";
        executeActionService(json, v, "ticket_book_", null);
    }

    /**
     * Reads date and time fields from loose text into a map with "year", "mon", "day", "hour" and
     * "min", leaving out any it cannot find. Any exception returns null instead of a map.
     */
    public static HashMap<String, Integer> parseTimeStr(String dateStr, String timeStr) {
        HashMap<String, Integer> dateTime = new HashMap<>();
        try {
            String regex = "";
            if (!isNull(dateStr)) {
                String ds = dateStr.replace("\n", "").replace(" ", "");
                regex = "^([0-9]{2,4})[年|\\-|\\.|\\/]([0-9]{1,2})[月|\\-|\\.|\\/]([0-9]{1,2})";
                Matcher m = Pattern.compile(regex).matcher(ds);
                if (m.find()) {
                    int year = Integer.parseInt(m.group(1));
                    // Years of 100 or less get 2000 added.
                    if (year <= 100) {
                        year = year + 2000;
                    }
                    dateTime.put("year", year);
                    dateTime.put("mon", Integer.parseInt(m.group(2)));
                    dateTime.put("day", Integer.parseInt(m.group(3)));
                }
                // This is the month-day form without a year. It runs only when no full date
                // matched.
                regex = "^([0-9]{1,2})[月|\\-|\\.|\\/]([0-9]{1,2})";
                m = Pattern.compile(regex).matcher(ds);
                // "10月26日" fails the full-date pattern because no third number follows, so it
                // gives mon 10 and day 26 with no year.
                if (!dateTime.containsKey("year") && m.find()) {
                    dateTime.put("mon", Integer.parseInt(m.group(1)));
                    dateTime.put("day", Integer.parseInt(m.group(2)));
                }
            }
            if (!isNull(timeStr)) {
                // Full-width colons are turned into ASCII ones first, so "14：30" and "14:30" both
                // give hour 14 and minute 30.
                String ts = timeStr.replace("\n", "").replace(" ", "").replace("：", ":");
                regex = "^([0-9]{1,2})[:|时|点]([0-9]{1,2})";
                Matcher m = Pattern.compile(regex).matcher(ts);
                if (m.find()) {
                    dateTime.put("hour", Integer.parseInt(m.group(1)));
                    dateTime.put("min", Integer.parseInt(m.group(2)));
                }
                // A bare four-digit time such as "1430" gives hour 14 and minute 30. A value with
                // a separator cannot match this pattern, so the two time patterns never both
                // apply.
                regex = "^([0-9]{2})([0-9]{2})$";
                Matcher m1 = Pattern.compile(regex).matcher(ts);
                if (m1.find()) {
                    dateTime.put("hour", Integer.parseInt(m1.group(1)));
                    dateTime.put("min", Integer.parseInt(m1.group(2)));
                }
            }
        } catch (Exception e) {
            if (ParseUtilCommon.debug) {
                e.printStackTrace();
            }
            dateTime = null;
        }
        return dateTime;
    }

    /**
     * Copies every ext entry into dstMap, replacing entries with the same key; a null map on
     * either side does nothing.
     */
    public static void putExtendToMap(Map<String, Object> dstMap, Map<String, String> ext) {
        if (dstMap == null || ext == null) {
            return;
        }
        try {
            dstMap.putAll(ext);
        } catch (Exception e) {
            if (ParseUtilCommon.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swallows JSONException so one bad key or value does not stop the caller's other writes.
     */
    private static void putValue(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            if (ParseUtilCommon.debug) {
                e.printStackTrace();
            }
        }
    }
}
