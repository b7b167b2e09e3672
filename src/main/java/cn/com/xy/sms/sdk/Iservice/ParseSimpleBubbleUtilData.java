/*
 * Chooses a fixed JSON array of button definitions and a string identifier from the leading digits
 * of a classification code, and returns the two together. callAction is the only method; it is
 * static and touches no shared state, so calls need no particular order. The prefixes are tested
 * in a fixed if/else chain and the first match wins, which is why the two eight-digit flight codes
 * sit above their five-digit parents. Each JSON template names message fields between ~【 and 】~
 * markers; nothing here fills them, and the strings are returned exactly as written.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;

/**
 * Has no fields, so callers use the static method directly and an instance would carry nothing.
 */
public class ParseSimpleBubbleUtilData {

	/**
	 * Returns a two-element array: index 0 is the JSON button array and index 1 is the identifier
	 * prefix. A null alg throws NullPointerException at the first startsWith. When no branch
	 * matches, for example with alg "99999" or an empty string, both elements stay null, so
	 * callers must check index 0 before parsing it.
	 */
	public static String[] callAction(String alg, Map<String, Object> arrMap,
			Map<String, String> actionParams) {
		// A new array is created on each call, so the caller owns it and can change it without
		// affecting later results.
		String[] actionBtnDataAndActionId = new String[2];
		// This test must stay ahead of the plain "05001" branch. With alg "05001014", reversing
		// the order would return WEB_QUERY_FLIGHT_TREND instead of
		// WEB_HAINAN_AIRLINES_QUERY_FLIGHT_TREND. Both branches share the identifier
		// travel_issueairticket_, so only the action key differs.
		if (alg.startsWith("05001014")) {
			actionBtnDataAndActionId[0] = "[{\"arrive_time\":\"~【arrivaltime_arr】~*\",\"flight_num\":\"~【flightnum_arr】~\",\"action_type_key\":\"WEB_HAINAN_AIRLINES_QUERY_FLIGHT_TREND\",\"ftName\":\"\",\"priority\":0,\"flight_date\":\"~【departuredate_arr】~\",\"egName\":\"\",\"flight_time\":\"~【departuretime_arr】~*\",\"btn_name\":\"航班动态\",\"jcName\":\"\",\"flight_to\":\"~【to_place_arr_complex】~*\",\"flight_from\":\"~【from_place_arr_complex】~*\"}]";
			actionBtnDataAndActionId[1] = "travel_issueairticket_";
		} else if (alg.startsWith("05003014")) {
			actionBtnDataAndActionId[0] = "[{\"arrive_time\":\"~【arrivaltime_arr】~*\",\"flight_num\":\"~【flightnum_arr】~\",\"action_type_key\":\"WEB_HAINAN_AIRLINES_QUERY_FLIGHT_TREND\",\"ftName\":\"\",\"priority\":0,\"flight_date\":\"~【departuredate_arr】~\",\"egName\":\"\",\"flight_time\":\"~【departuretime_arr】~*\",\"btn_name\":\"航班动态\",\"jcName\":\"\",\"flight_to\":\"~【to_place_arr_complex】~*\",\"flight_from\":\"~【from_place_arr_complex】~*\"}]";
			actionBtnDataAndActionId[1] = "travel_bookairticket_";
		} else if (alg.startsWith("00000")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"~【#复制#type】或#复制验证码#~\",\"jcName\":\"\",\"code\":\"~【code】~\",\"code_type\":\"~【type!=密码】~\"}]";
			actionBtnDataAndActionId[1] = "";
		} else if (alg.startsWith("01002")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"复制验证码\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"\"}]";
			actionBtnDataAndActionId[1] = "bank_etrade_";
		} else if (alg.startsWith("01003")) {
			// Builds a single REPAYMENT button. The amount, card number and holder fields each end
			// with ~*, the same suffix used on several flight and train fields.
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"REPAYMENT\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"还款\",\"jcName\":\"\",\"repayAmount\":\"~【curmoney1】~*\",\"channel\":\"WEB_REPAYMENT_CHOOSE\",\"cardNumber\":\"~【cardnum】~*\",\"holderName\":\"~【owner】~*\"}]";
			actionBtnDataAndActionId[1] = "bank_cardbill_";
		} else if (alg.startsWith("01009")) {
			// The title lists several 【...】 alternatives joined by 或. Each combines bankname with
			// a formatted curdate and one amount field, and the last two drop the amount.
			actionBtnDataAndActionId[0] = "[{\"startTime\":\"~【curdate】~\",\"eventLocation\":\"\",\"title\":\"~【bankname&curdate(^yyyy-MM-dd)#分期应还#&curmoney】或【bankname&curdate(^yyyy-MM-dd)#分期应还#&remainmoney1】或【bankname&curdate(^yyyy-MM-dd)#分期应还#&remainlowmoney1】或【bankname&curdate(^yyyy-MM-dd)#分期需还提醒#】或【bankname#分期需还提醒#】~\",\"action_type_key\":\"SDK_TIME_REMIND\",\"ftName\":\"\",\"priority\":0,\"description\":\"\",\"egName\":\"\",\"btn_name\":\"还款提醒\",\"jcName\":\"\",\"endTime\":\"\",\"remind\":\"1440\"}]";
			actionBtnDataAndActionId[1] = "bank_cardsep_";
		} else if (alg.startsWith("01011")) {
			// Unlike the 01009 template, startTime here lists date&time, date and deadline as
			// alternatives. The title alternatives pair each of date and deadline with money,
			// curlowmoney1 or curtotalmoney before the amount-free forms.
			actionBtnDataAndActionId[0] = "[{\"startTime\":\"~【date&time】或【date】或【deadline】~*\",\"eventLocation\":\"\",\"title\":\"~【bankname&date(^yyyy-MM-dd)#贷款应还#&money】或【bankname&deadline(^yyyy-MM-dd)#贷款应还#&money】或 【bankname&date(^yyyy-MM-dd)#贷款应还#&curlowmoney1】或【bankname&deadline(^yyyy-MM-dd)#贷款应还#&curlowmoney1】或【bankname&date(^yyyy-MM-dd)#贷款应还#&curtotalmoney】或【bankname&deadline(^yyyy-MM-dd)#贷款应还#&curtotalmoney】或【bankname&date(^yyyy-MM-dd)#贷款需还提醒#】或【bankname&deadline(^yyyy-MM-dd)#贷款需还提醒#】或【bankname#贷款需还提醒#】~*\",\"action_type_key\":\"SDK_TIME_REMIND\",\"ftName\":\"\",\"priority\":0,\"description\":\"\",\"egName\":\"\",\"btn_name\":\"还款提醒\",\"jcName\":\"\",\"endTime\":\"\",\"remind\":\"1440\"}]";
			actionBtnDataAndActionId[1] = "bank_loanbill_";
		} else if (alg.startsWith("01023")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"复制验证码\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"\"}]";
			actionBtnDataAndActionId[1] = "bank_mobilebanking_";
		} else if (alg.startsWith("01025")) {
			// This call-keyed copy-code template is repeated verbatim for 01025, 02044, 03015,
			// 05035, 12003, 13004, 15003, 16002 and 17005, and those nine branches differ only in
			// the identifier at index 1. Changing the template means editing each copy.
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"~【#复制#call】或#复制验证码#~\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"~【call!=密码】~\"}]";
			actionBtnDataAndActionId[1] = "bank_verifycode_";
		} else if (alg.startsWith("02044")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"~【#复制#call】或#复制验证码#~\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"~【call!=密码】~\"}]";
			actionBtnDataAndActionId[1] = "op_verifycode_";
		} else if (alg.startsWith("03015")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"~【#复制#call】或#复制验证码#~\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"~【call!=密码】~\"}]";
			actionBtnDataAndActionId[1] = "ebank_verifycode_";
		} else if (alg.startsWith("04010")) {
			// Uses the same fixed-label copy template as the 01002 and 01023 branches.
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"复制验证码\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"\"}]";
			actionBtnDataAndActionId[1] = "company_verifycode_";
		} else if (alg.startsWith("05001")) {
			actionBtnDataAndActionId[0] = "[{\"arrive_time\":\"~【arrivaltime_arr】~*\",\"flight_num\":\"~【flightnum_arr】~\",\"action_type_key\":\"WEB_QUERY_FLIGHT_TREND\",\"ftName\":\"\",\"priority\":0,\"flight_date\":\"~【departuredate_arr】~\",\"egName\":\"\",\"flight_time\":\"~【departuretime_arr】~*\",\"btn_name\":\"航班动态\",\"jcName\":\"\",\"flight_to\":\"~【to_place_arr_complex】~*\",\"flight_from\":\"~【from_place_arr_complex】~*\"}]";
			actionBtnDataAndActionId[1] = "travel_issueairticket_";
		} else if (alg.startsWith("05003")) {
			// Catches every remaining 05003 code after the 05003014 branch, with the generic
			// flight key and the travel_bookairticket_ identifier.
			actionBtnDataAndActionId[0] = "[{\"arrive_time\":\"~【arrivaltime_arr】~*\",\"flight_num\":\"~【flightnum_arr】~\",\"action_type_key\":\"WEB_QUERY_FLIGHT_TREND\",\"ftName\":\"\",\"priority\":0,\"flight_date\":\"~【departuredate_arr】~\",\"egName\":\"\",\"flight_time\":\"~【departuretime_arr】~*\",\"btn_name\":\"航班动态\",\"jcName\":\"\",\"flight_to\":\"~【to_place_arr_complex】~*\",\"flight_from\":\"~【from_place_arr_complex】~*\"}]";
			actionBtnDataAndActionId[1] = "travel_bookairticket_";
		} else if (alg.startsWith("05008")) {
			// Train orders return two buttons: a station timetable at priority 9 and a time
			// reminder at priority 8. In this branch endTime repeats the startTime expression,
			// whereas the 05009 and 05014 templates leave endTime empty.
			actionBtnDataAndActionId[0] = "[{\"trainNum\":\"~【train_seat_arr_complex】~\",\"action_type_key\":\"WEB_TRAIN_STATION\",\"arrivalTime\":\"~【arrivaltime_arr】~*\",\"ftName\":\"\",\"priority\":9,\"departureTime\":\"~【departuredate_arr】~*\",\"departure\":\"~【departure_arr】~*\",\"egName\":\"\",\"btn_name\":\"列车时刻表\",\"jcName\":\"\",\"destination\":\"~【destination_arr】~*\"},{\"startTime\":\"~【departuredate_arr&departuretime_arr】或【departuredate_arr】~*\",\"eventLocation\":\"~【departure_arr】~*\",\"title\":\"~【train_seat_arr_complex# #&departure_arr#出发#】或#火车出发提醒#~*\",\"action_type_key\":\"SDK_TIME_REMIND\",\"ftName\":\"\",\"priority\":8,\"description\":\"\",\"egName\":\"\",\"btn_name\":\"日程提醒\",\"jcName\":\"\",\"endTime\":\"~【departuredate_arr&departuretime_arr】或【departuredate_arr】~*\",\"remind\":\"180\"}]";
			actionBtnDataAndActionId[1] = "travel_trainticketorder_";
		} else if (alg.startsWith("05009")) {
			// Uses the same two-button train template as the 05014 branch; only the identifiers
			// differ.
			actionBtnDataAndActionId[0] = "[{\"trainNum\":\"~【train_seat_arr_complex】~\",\"action_type_key\":\"WEB_TRAIN_STATION\",\"arrivalTime\":\"~【arrivaltime_arr】~*\",\"ftName\":\"\",\"priority\":9,\"departureTime\":\"~【departuredate_arr】~*\",\"departure\":\"~【departure_arr】~*\",\"egName\":\"\",\"btn_name\":\"列车时刻表\",\"jcName\":\"\",\"destination\":\"~【destination_arr】~*\"},{\"startTime\":\"~【departuredate_arr&departuretime_arr】或【departuredate_arr】~*\",\"eventLocation\":\"~【departure_arr】~*\",\"title\":\"~【train_seat_arr_complex# #&departure_arr#出发#】或#火车出发提醒#~*\",\"action_type_key\":\"SDK_TIME_REMIND\",\"ftName\":\"\",\"priority\":8,\"description\":\"\",\"egName\":\"\",\"btn_name\":\"日程提醒\",\"jcName\":\"\",\"endTime\":\"\",\"remind\":\"180\"}]";
			actionBtnDataAndActionId[1] = "travel_trainticketpayment_";
		} else if (alg.startsWith("05014")) {
			actionBtnDataAndActionId[0] = "[{\"trainNum\":\"~【train_seat_arr_complex】~\",\"action_type_key\":\"WEB_TRAIN_STATION\",\"arrivalTime\":\"~【arrivaltime_arr】~*\",\"ftName\":\"\",\"priority\":9,\"departureTime\":\"~【departuredate_arr】~*\",\"departure\":\"~【departure_arr】~*\",\"egName\":\"\",\"btn_name\":\"列车时刻表\",\"jcName\":\"\",\"destination\":\"~【destination_arr】~*\"},{\"startTime\":\"~【departuredate_arr&departuretime_arr】或【departuredate_arr】~*\",\"eventLocation\":\"~【departure_arr】~*\",\"title\":\"~【train_seat_arr_complex# #&departure_arr#出发#】或#火车出发提醒#~*\",\"action_type_key\":\"SDK_TIME_REMIND\",\"ftName\":\"\",\"priority\":8,\"description\":\"\",\"egName\":\"\",\"btn_name\":\"日程提醒\",\"jcName\":\"\",\"endTime\":\"\",\"remind\":\"180\"}]";
			actionBtnDataAndActionId[1] = "op_buytrainticketsuccessfully_";
		} else if (alg.startsWith("05015")) {
			// Hotel orders return a map button whose address lists name-plus-address, then
			// address, then name as alternatives, and a CALL button on hotelphonenum. The CALL
			// button carries the higher priority value, 9 against 8.
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"OPEN_MAP\",\"ftName\":\"\",\"address\":\"~【hotelname&hoteladd】或【hoteladd】或【hotelname】~\",\"priority\":8,\"egName\":\"\",\"btn_name\":\"地图导航\",\"jcName\":\"\"},{\"phone\":\"~【hotelphonenum】~\",\"action_type_key\":\"CALL\",\"ftName\":\"\",\"priority\":9,\"egName\":\"\",\"btn_name\":\"酒店电话\",\"jcName\":\"\"}]";
			actionBtnDataAndActionId[1] = "travel_hotelorder_";
		} else if (alg.startsWith("05035")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"~【#复制#call】或#复制验证码#~\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"~【call!=密码】~\"}]";
			actionBtnDataAndActionId[1] = "travel_verifycode_";
		} else if (alg.startsWith("08104")) {
			// Differs from the other fixed-label copy templates by reading verifycode_arr instead
			// of verifycode and by having a non-empty jcName.
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"复制验证码\",\"jcName\":\"复制\",\"code\":\"~【verifycode_arr】~\",\"code_type\":\"\"}]";
			actionBtnDataAndActionId[1] = "groupbuying_phoneverifycode_";
		} else if (alg.startsWith("12003")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"~【#复制#call】或#复制验证码#~\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"~【call!=密码】~\"}]";
			actionBtnDataAndActionId[1] = "internet_verifycode_";
		} else if (alg.startsWith("13004")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"~【#复制#call】或#复制验证码#~\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"~【call!=密码】~\"}]";
			actionBtnDataAndActionId[1] = "ecommerce_verifycode_";
		} else if (alg.startsWith("15003")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"~【#复制#call】或#复制验证码#~\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"~【call!=密码】~\"}]";
			actionBtnDataAndActionId[1] = "ticket_verifycode_";
		} else if (alg.startsWith("16002")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"~【#复制#call】或#复制验证码#~\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"~【call!=密码】~\"}]";
			actionBtnDataAndActionId[1] = "medical_verifycode_";
		} else if (alg.startsWith("17005")) {
			actionBtnDataAndActionId[0] = "[{\"action_type_key\":\"COPY_CODE\",\"ftName\":\"\",\"priority\":0,\"egName\":\"\",\"btn_name\":\"~【#复制#call】或#复制验证码#~\",\"jcName\":\"\",\"code\":\"~【verifycode】~\",\"code_type\":\"~【call!=密码】~\"}]";
			actionBtnDataAndActionId[1] = "traffic_verifycode_";
		}

		// The array is returned even when nothing matched, in which case both slots are null.
		return actionBtnDataAndActionId;
	}
}
