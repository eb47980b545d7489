/*
 * Stands in for the app's server (part of the server stand-in, see StubServer): the state the
 * calls of network/AppClient work on, seeded from stubs/server-data.json and kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Answers each call from the state and the request's parameters. Success is code "0000"
 * (retcode for the offer calls); "0001" unknown user, order or share; "0002" the order's state
 * does not allow the action; "0003" a bad parameter; "0004" an unknown offer; "0805" too small a
 * balance. Orders' status: 0 waiting, 4 offered, 1 to serve, 2 served, 3 cancelled, 7 cancelled
 * by staff, -1 expired; payStatus: -1 unpaid, 0 paid, 1 refunded.
 */
final class StubData {
    private static final int PAGE_SIZE = 10;
    private static final String[] ORDER_FIELDS = {"orderId", "service", "status", "payStatus", "roleType", "serviceTimes",
            "createTime", "isGrabOrder", "phoneEnabledFlag", "price", "payAmount", "hasMedicine", "hasTool", "remark",
            "voiceUrl", "ghDate", "insuranceUrl", "hospital", "department", "doctor", "doctorId"};
    private static final String[] PATIENT_FIELDS = {"gender", "age", "phoneNum", "address", "idCard"};
    private static final String[] STAFF_FIELDS = {"title", "experience", "nativePlace", "introduction", "skill", "evaluate", "distance"};
    private static final String[] ACCOUNT_FIELDS = {"userId", "userStatus", "userSex", "height", "weight"};

    private final JsonObject seed;
    private int voucherCount = 0;

    StubData(Reader reader) {
        seed = JsonParser.parseReader(reader).getAsJsonObject();
    }

    /**
     * The answer to one call ("GET /orders" and so on), or null for a call the app never makes.
     */
    JsonObject answer(String call, Map<String, String> p) {
        switch (call) {
            case "GET /banners": return with(ok(), "data", seed.getAsJsonArray("banners"));
            case "GET /service-items": return serviceItems(p);
            case "GET /orders": return orders(p);
            case "GET /orders/detail": return detail(p);
            case "POST /orders/confirm-arrival": return finishRound(order(p.get("orderId")));
            case "POST /orders/finish-service": return finishRound(order(p.get("orderId")));
            case "GET /orders/service-records": return serviceRecords(p);
            case "POST /orders/cancel": return cancel(p);
            case "POST /orders/cancel-paid": return cancelPaid(p);
            case "POST /orders/reward": return reward(p);
            case "GET /shares/info": return shareInfo(p);
            case "POST /shares/report": return reportShare(p);
            case "POST /shares/add": return addShare(p);
            case "GET /offers": return offers(p);
            case "POST /offers/select": return selectOffer(p);
            case "GET /inquiry/index": return inquiryIndex(p);
            case "POST /users/location": return storeLocation(p);
            case "POST /users/steps": return storeSteps(p);
            case "GET /medicines": return medicines(p);
            case "GET /cart/count": return cartCount(p);
            case "GET /accounts": return account(p);
            default: return null;
        }
    }

    /**
     * An html page of the data file's "pages", or null.
     */
    String page(String name) {
        JsonObject pages = seed.getAsJsonObject("pages");
        return pages.has(name) ? pages.get(name).getAsString() : null;
    }

    private JsonObject serviceItems(Map<String, String> p) {
        JsonArray items = new JsonArray();
        for (JsonObject item : list("serviceItems")) {
            if (matches(str(item, "roleCode"), p.get("roleCode")) && matches(str(item, "serviceCode"), p.get("serviceCode"))
                    && contains(str(item, "name"), p.get("keyword"))) {
                items.add(item.deepCopy());
            }
        }
        return with(ok(), "data", items);
    }

    private JsonObject orders(Map<String, String> p) {
        Integer page = toInt(p.get("page"));
        if (page == null || page < 1) {
            return result("0003", "页码不正确");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : list("orders")) {
            if (str(order, "userId").equals(p.get("userId"))) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, mine.size()); i++) {
            JsonObject order = mine.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("orderId", str(order, "orderId"));
            row.addProperty("fuwu", str(order, "service"));
            row.addProperty("amount", str(order, "payAmount"));
            row.addProperty("times", "1".equals(str(order, "serviceTimes")) ? "" : str(order, "serviceTimes"));
            for (String field : new String[]{"status", "payStatus", "serviceTime", "serviceTimeStart", "serviceTimeEnd"}) {
                row.addProperty(field, str(order, field));
            }
            rows.add(row);
        }
        JsonObject answer = with(ok(), "list", rows);
        answer.addProperty("totalCount", mine.size());
        return answer;
    }

    private JsonObject detail(Map<String, String> p) {
        JsonObject order = order(p.get("orderId"));
        if (order == null) {
            return result("0001", "订单不存在");
        }
        JsonObject user = user(str(order, "userId"));
        JsonObject staff = find("staff", "staffId", str(order, "doctorId"));
        JsonObject data = new JsonObject();
        for (String field : ORDER_FIELDS) {
            data.addProperty(field, str(order, field));
        }
        for (String field : PATIENT_FIELDS) {
            data.addProperty(field, str(user, field));
        }
        for (String field : STAFF_FIELDS) {
            data.addProperty(field, str(staff, field));
        }
        String timeText = str(order, "serviceTime");
        data.addProperty("serviceTimeText", timeText.isEmpty() ? str(order, "serviceTimeStart") + " ~ " + str(order, "serviceTimeEnd") : timeText);
        data.addProperty("doctorName", str(staff, "name"));
        data.addProperty("doctorInfo", staff == null ? "" : str(staff, "name") + "  " + str(staff, "title"));
        data.addProperty("doctorPhone", str(staff, "phone"));
        data.addProperty("doctorHeadUrl", str(staff, "headUrl"));
        data.addProperty("doctorIcon", str(staff, "headUrl"));
        data.addProperty("doctorHospital", str(staff, "hospital"));
        data.addProperty("doctorDepartment", str(staff, "department"));
        data.add("imageNameRes", order.has("imageNameRes") ? order.get("imageNameRes").deepCopy() : new JsonArray());
        return with(ok(), "data", data);
    }

    /**
     * Confirms one service round of an order in status 1; the last round makes it served (status 2).
     */
    private JsonObject finishRound(JsonObject order) {
        if (order == null) {
            return result("0001", "订单不存在");
        }
        if (!"1".equals(str(order, "status"))) {
            return result("0002", "当前订单状态不能确认服务");
        }
        JsonArray records = records(order);
        JsonObject record = new JsonObject();
        record.addProperty("times", String.valueOf(records.size() + 1));
        record.addProperty("finishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        records.add(record);
        Integer total = toInt(str(order, "serviceTimes"));
        if (total == null || records.size() >= total) {
            order.addProperty("status", "2");
        }
        return result("0000", "已确认第" + records.size() + "次服务");
    }

    private JsonObject serviceRecords(Map<String, String> p) {
        JsonObject order = order(p.get("orderId"));
        if (order == null) {
            return with(result("0001", "订单不存在"), "list", new JsonArray());
        }
        return with(ok(), "list", records(order));
    }

    /**
     * A plain cancel: the user's order while waiting or offered, or to serve with no round done
     * (a paid "002" order to serve goes through cancelPaid). A paid order is refunded.
     */
    private JsonObject cancel(Map<String, String> p) {
        JsonObject order = order(p.get("orderId"));
        if (order == null || !str(order, "userId").equals(p.get("userId"))) {
            return result("0001", "订单不存在");
        }
        String status = str(order, "status");
        boolean paid = "0".equals(str(order, "payStatus"));
        boolean toServe = "1".equals(status) && records(order).size() == 0;
        if (toServe && paid && "002".equals(str(order, "roleType"))) {
            return result("0002", "该订单取消需扣除支付额的25%");
        }
        if (!"0".equals(status) && !"4".equals(status) && !toServe) {
            return result("0002", "当前订单状态不能取消");
        }
        order.addProperty("status", "3");
        if (paid) {
            order.addProperty("payStatus", "1");
            order.addProperty("refundAmount", str(order, "payAmount"));
        }
        return result("0000", "该预约已取消");
    }

    /**
     * Cancels a paid "002" order to serve; 75% of the paid amount is refunded.
     */
    private JsonObject cancelPaid(Map<String, String> p) {
        JsonObject order = order(p.get("orderId"));
        if (order == null) {
            return result("0001", "订单不存在");
        }
        if (!"002".equals(str(order, "roleType")) || !"0".equals(str(order, "payStatus")) || !"1".equals(str(order, "status"))) {
            return result("0002", "当前订单不能扣费取消");
        }
        order.addProperty("status", "3");
        order.addProperty("payStatus", "1");
        order.addProperty("refundAmount", new BigDecimal(str(order, "payAmount")).multiply(new BigDecimal("0.75")).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return result("0000", "该预约已取消");
    }

    /**
     * The user rewards the staff of a "002" order to serve or served, from the user's balance.
     */
    private JsonObject reward(Map<String, String> p) {
        JsonObject order = order(p.get("orderId"));
        JsonObject user = user(p.get("userId"));
        if (order == null || user == null || !str(order, "userId").equals(p.get("userId"))) {
            return result("0001", "订单不存在");
        }
        String status = str(order, "status");
        if (!"002".equals(str(order, "roleType")) || !("1".equals(status) || "2".equals(status))) {
            return result("0002", "该订单不能打赏");
        }
        if (!str(order, "doctorId").equals(p.get("rewardUserId"))) {
            return result("0002", "打赏对象不是该订单的服务人员");
        }
        BigDecimal amount = toMoney(p.get("amount"));
        if (amount == null || amount.signum() <= 0) {
            return result("0003", "打赏金额不正确");
        }
        BigDecimal balance = new BigDecimal(str(user, "balance"));
        if (balance.compareTo(amount) < 0) {
            return result("0805", "余额不足，请先充值");
        }
        user.addProperty("balance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        BigDecimal rewarded = order.has("rewardAmount") ? new BigDecimal(str(order, "rewardAmount")) : BigDecimal.ZERO;
        order.addProperty("rewardAmount", rewarded.add(amount).toPlainString());
        return result("0000", "打赏成功");
    }

    /**
     * An order's share is known by the order's id.
     */
    private JsonObject shareInfo(Map<String, String> p) {
        JsonObject order = order(p.get("orderId"));
        if (order == null) {
            return result("0001", "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", str(order, "orderId"));
        return with(ok(), "data", data);
    }

    private JsonObject reportShare(Map<String, String> p) {
        JsonObject order = order(p.get("shareId"));
        if (user(p.get("userId")) == null || order == null) {
            return result("0001", "分享不存在");
        }
        order.addProperty("shareCount", toInt(str(order, "shareCount")) == null ? 1 : toInt(str(order, "shareCount")) + 1);
        return result("0000", "分享成功");
    }

    /**
     * The first add of a share of the user's order earns a red packet of the given amount, valid
     * 30 days; later adds of the same share earn nothing.
     */
    private JsonObject addShare(Map<String, String> p) {
        JsonObject user = user(p.get("userId"));
        JsonObject order = order(p.get("orderId"));
        if (user == null || order == null || !str(order, "userId").equals(p.get("userId")) || !str(order, "orderId").equals(p.get("shareId"))) {
            return result("0001", "分享不存在");
        }
        if (!user.has("vouchers")) {
            user.add("vouchers", new JsonArray());
        }
        JsonArray vouchers = user.getAsJsonArray("vouchers");
        String flag = "1";
        String endDate = "";
        for (JsonElement voucher : vouchers) {
            if (str(voucher.getAsJsonObject(), "shareId").equals(p.get("shareId"))) {
                flag = "0";
            }
        }
        if ("1".equals(flag)) {
            BigDecimal amount = toMoney(p.get("amount"));
            if (amount == null || amount.signum() <= 0) {
                return result("0003", "红包金额不正确");
            }
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, 30);
            endDate = new SimpleDateFormat("yyyy-MM-dd").format(end.getTime());
            JsonObject voucher = new JsonObject();
            voucher.addProperty("id", "V" + (++voucherCount));
            voucher.addProperty("amount", amount.toPlainString());
            voucher.addProperty("endDate", endDate);
            voucher.addProperty("shareId", p.get("shareId"));
            vouchers.add(voucher);
        }
        JsonObject answer = with(ok(), "data", vouchers);
        answer.addProperty("voucher_flag", flag);
        answer.addProperty("voucher_end_date", endDate);
        return answer;
    }

    private JsonObject offers(Map<String, String> p) {
        JsonObject order = order(p.get("orderId"));
        JsonObject answer;
        if (order == null || !str(order, "userId").equals(p.get("userId"))) {
            answer = retResult("0001", "订单不存在");
        } else if (!"4".equals(str(order, "status"))) {
            answer = retResult("0002", "该订单不在报价中");
        } else {
            JsonObject offer = order.getAsJsonObject("offer");
            answer = retResult("0000", "成功");
            answer.addProperty("offer_id", str(offer, "offer_id"));
            answer.add("retList", offer.getAsJsonArray("retList").deepCopy());
            return answer;
        }
        answer.addProperty("offer_id", "");
        answer.add("retList", new JsonArray());
        return answer;
    }

    /**
     * Choosing an offer gives the order that staff and price; it then waits for payment.
     */
    private JsonObject selectOffer(Map<String, String> p) {
        JsonObject order = order(p.get("orderId"));
        if (order == null || !str(order, "userId").equals(p.get("userId"))) {
            return retResult("0001", "订单不存在");
        }
        if (!"4".equals(str(order, "status"))) {
            return retResult("0002", "该订单不在报价中");
        }
        JsonObject offer = order.getAsJsonObject("offer");
        if (!str(offer, "offer_id").equals(p.get("offerId"))) {
            return retResult("0003", "报价已失效");
        }
        for (JsonElement element : offer.getAsJsonArray("retList")) {
            JsonObject chosen = element.getAsJsonObject();
            if (str(chosen, "id").equals(p.get("selectedId"))) {
                order.addProperty("doctorId", str(chosen, "doctorId"));
                order.addProperty("price", str(chosen, "price"));
                order.addProperty("payAmount", str(chosen, "price"));
                order.addProperty("status", "0");
                order.addProperty("payStatus", "-1");
                order.addProperty("isGrabOrder", "0");
                return retResult("0000", "成功");
            }
        }
        return retResult("0004", "报价不存在");
    }

    /**
     * The inquiry services, for a location "longitude_latitude" ("_" when it is not known).
     */
    private JsonObject inquiryIndex(Map<String, String> p) {
        String lonLat = p.get("lonLat");
        if (lonLat == null || !lonLat.contains("_")) {
            return result("0003", "位置不正确");
        }
        return with(ok(), "list", seed.getAsJsonArray("inquiry"));
    }

    private JsonObject storeLocation(Map<String, String> p) {
        JsonObject user = user(p.get("userId"));
        if (user == null) {
            return result("0001", "用户不存在");
        }
        if (toMoney(p.get("longitude")) == null || toMoney(p.get("latitude")) == null) {
            return result("0003", "位置不正确");
        }
        JsonObject location = new JsonObject();
        for (String field : new String[]{"longitude", "latitude", "address", "district", "street", "streetNumber", "cityCode", "city", "province"}) {
            location.addProperty(field, p.containsKey(field) ? p.get(field) : "");
        }
        user.add("location", location);
        return result("0000", "成功");
    }

    /**
     * Keeps the day's highest step count of a complete account (userStatus "2"); each full 1000
     * steps earn 1 (the amount).
     */
    private JsonObject storeSteps(Map<String, String> p) {
        JsonObject user = user(p.get("userId"));
        if (user == null) {
            return result("0001", "用户不存在");
        }
        if (!"2".equals(str(user, "userStatus"))) {
            return result("0002", "请先完善个人信息");
        }
        Integer steps = toInt(p.get("stepNum"));
        if (steps == null || steps < 0) {
            return result("0003", "步数不正确");
        }
        if (!user.has("steps")) {
            user.add("steps", new JsonObject());
        }
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JsonObject days = user.getAsJsonObject("steps");
        JsonObject day = days.has(today) ? days.getAsJsonObject(today) : new JsonObject();
        int kept = Math.max(steps, day.has("stepNum") ? day.get("stepNum").getAsInt() : 0);
        day.addProperty("stepNum", kept);
        for (String field : new String[]{"distance", "kcal", "burnFat"}) {
            day.addProperty(field, p.containsKey(field) ? p.get(field) : "");
        }
        days.add(today, day);
        JsonObject data = new JsonObject();
        data.addProperty("stepNum", kept);
        data.addProperty("amount", kept / 1000);
        return with(ok(), "data", data);
    }

    /**
     * Medicines whose name or description holds the keyword, 10 a page.
     */
    private JsonObject medicines(Map<String, String> p) {
        Integer page = toInt(p.get("page"));
        if (page == null || page < 1) {
            return result("0003", "页码不正确");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject medicine : list("medicines")) {
            if (contains(str(medicine, "name"), p.get("keyword")) || contains(str(medicine, "description"), p.get("keyword"))) {
                found.add(medicine);
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++) {
            rows.add(found.get(i).deepCopy());
        }
        JsonObject answer = with(ok(), "list", rows);
        answer.addProperty("totalCount", found.size());
        return answer;
    }

    private JsonObject cartCount(Map<String, String> p) {
        JsonObject counts = seed.getAsJsonObject("cartCounts");
        String userId = p.get("userId");
        JsonObject answer = ok();
        answer.addProperty("count", userId != null && counts.has(userId) ? counts.get(userId).getAsInt() : 0);
        return answer;
    }

    private JsonObject account(Map<String, String> p) {
        JsonObject user = user(p.get("userId"));
        if (user == null) {
            return result("0001", "用户不存在");
        }
        JsonObject data = new JsonObject();
        for (String field : ACCOUNT_FIELDS) {
            data.addProperty(field, str(user, field));
        }
        return with(ok(), "data", data);
    }

    private JsonObject order(String orderId) {
        return find("orders", "orderId", orderId);
    }

    private JsonObject user(String userId) {
        return find("users", "userId", userId);
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject row : list(table)) {
            if (value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    private List<JsonObject> list(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray(table)) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    private static JsonArray records(JsonObject order) {
        if (!order.has("records")) {
            order.add("records", new JsonArray());
        }
        return order.getAsJsonArray("records");
    }

    private static String str(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }

    private static boolean matches(String value, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static boolean contains(String value, String wanted) {
        return wanted == null || value.contains(wanted);
    }

    private static Integer toInt(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal toMoney(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static JsonObject ok() {
        return result("0000", "成功");
    }

    private static JsonObject result(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject retResult(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retcode", code);
        answer.addProperty("retdesc", message);
        return answer;
    }

    /**
     * Puts a copy of a part of the state into an answer, so later changes of the state never
     * reach an answer already made.
     */
    private static JsonObject with(JsonObject answer, String key, JsonElement value) {
        answer.add(key, value.deepCopy());
        return answer;
    }
}
