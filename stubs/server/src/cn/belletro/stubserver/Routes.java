// Stand-in API server endpoints: account, shop and orders.
package cn.belletro.stubserver;

import cn.belletro.stubserver.StubServer.Call;
import cn.belletro.stubserver.StubServer.Refused;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;

final class Routes {
    static final int PAGE_SIZE = 10;
    /** Order status -> the statuses the merchant may move it to (accept 2, ready 3, refuse/cancel 8, refund 9 -> 11). */
    static final Map<Integer, List<Integer>> MOVES = new HashMap<>();
    static {
        MOVES.put(0, Arrays.asList(2, 8));
        MOVES.put(1, Arrays.asList(2, 8));
        MOVES.put(2, Arrays.asList(3, 8));
        MOVES.put(9, Arrays.asList(11));
    }
    /** Statuses an order must have to be deleted (finished or cancelled). */
    static final List<Integer> CLOSED = Arrays.asList(6, 7, 8, 10, 11);

    private Routes() {}

    static void register(StubServer s) {
        // ---------- account ----------
        s.route("user/loginByPwd", true, c -> {
            JsonObject user = knownUser(c);
            if (!user.get("password").getAsString().equals(c.str("password"))) throw new Refused("密码错误，请重新输入");
            return login(c.store, user);
        });
        s.route("user/loginByCode", true, c -> {
            JsonObject user = knownUser(c);
            checkCode(c);
            return login(c.store, user);
        });
        s.route("user/register", true, c -> {
            String phone = phone(c);
            if (c.store.find("users", "phone", phone) != null) throw new Refused("该手机号已注册，请直接登录");
            String password = password(c);
            checkCode(c);
            JsonObject user = new JsonObject();
            user.addProperty("userId", nextUserId(c.store));
            user.addProperty("phone", phone);
            user.addProperty("password", password);
            user.addProperty("defaultShopId", 0);
            user.addProperty("userType", 1);
            c.store.table("users").add(user);
            return login(c.store, user);
        });
        s.route("user/updatePassword", true, c -> {
            JsonObject user = knownUser(c);
            String password = password(c);
            checkCode(c);
            user.addProperty("password", password);
            return login(c.store, user);
        });
        s.route("user/getVerifyCode", true, c -> {
            String phone = phone(c);
            String code = String.format("%06d", new Random().nextInt(1_000_000));
            c.store.smsCodes.put(phone, code);
            System.out.println("[stub server] SMS code for " + phone + ": " + code);
            return "验证码已发送";
        });
        s.route("user/getToken", false, c -> {
            if (c.integer("userId") != c.userId) throw new Refused(401, "登录已过期，请重新登录");
            return login(c.store, c.store.find("users", "userId", c.userId));
        });
        s.route("app/getXieyi", true, c -> {
            JsonObject texts = c.store.object("agreements");
            String type = c.str("type");
            if (!texts.has(type)) throw new Refused("协议不存在");
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.add("content", texts.get(type));
            return o;
        });
        s.route("app/getUpgradeInfo", false, c -> {
            JsonObject info = c.store.object("upgrade").getAsJsonObject(c.str("type"));
            if (info == null) throw new Refused("暂无版本信息");
            return info;
        });
        s.route("app/getHideInfo", false, c -> c.store.object("hideInfo"));

        // ---------- shop ----------
        s.route("shop/getUserShopId", false, c -> {
            JsonObject user = user(c);
            int id = user.get("defaultShopId").getAsInt();
            if (id == 0 && !myShops(c).isEmpty()) id = myShops(c).get(0).get("id").getAsInt();
            return id;
        });
        s.route("shop/getShopDetail", false, c -> shop(c, c.integer("shopId")));
        s.route("shop/getShopList", false, Routes::myShops);
        s.route("shop/switchShop", false, c -> {
            JsonObject shop = shop(c, c.integer("shopId"));
            user(c).add("defaultShopId", shop.get("id"));
            return "切换成功";
        });
        s.route("shop/updateShopStatus", false, c -> {
            JsonObject shop = shop(c, c.integer("shopId"));
            int status = flag(c, "status");
            if (status == 1 && shop.get("isAuthentication").getAsInt() == 0) throw new Refused("店铺正在审核中，暂不能营业");
            shop.addProperty("status", status);
            return status == 1 ? "已开始营业" : "已暂停营业";
        });
        s.route("shop/updateShopAutoReceive", false, c -> {
            int on = flag(c, "isAutoReceive");
            shop(c, c.integer("shopId")).addProperty("isAutoReceive", on);
            return on == 1 ? "已开启自动接单" : "已关闭自动接单";
        });
        s.route("shop/createShop", false, c -> {
            JsonObject shop = new JsonObject();
            int id = c.store.nextId("shops");
            shop.addProperty("id", id);
            shop.addProperty("ownerId", c.userId);
            shop.addProperty("status", 0);
            shop.addProperty("isAutoReceive", 0);
            shop.addProperty("isAuthentication", 0);
            shop.addProperty("packagePrice", 0.0);
            shop.addProperty("balance", 0.0);
            shop.addProperty("notice", "");
            shop.addProperty("bandZfb", "");
            shop.addProperty("bandZfbName", "");
            shopFields(c, shop);
            c.store.table("shops").add(shop);
            JsonObject user = user(c);
            if (user.get("defaultShopId").getAsInt() == 0) user.addProperty("defaultShopId", id);
            c.message("店铺已提交，等待审核");
            return String.valueOf(id);
        });
        s.route("shop/updateShop", false, c -> {
            shopFields(c, shop(c, c.integer("shopId")));
            return "保存成功";
        });
        s.route("shop/updateNotice", false, c -> {
            String notice = c.opt("notice", "");
            if (notice.length() > 200) throw new Refused("公告不能超过200字");
            shop(c, c.integer("shopId")).addProperty("notice", notice);
            return "保存成功";
        });
        s.route("shop/updatePackagePrice", false, c -> {
            double price = c.number("packagePrice");
            if (price < 0 || price > 100) throw new Refused("包装费应在0到100元之间");
            shop(c, c.integer("shopId")).addProperty("packagePrice", price);
            return "保存成功";
        });
        s.route("shop/getKindList", false, c -> c.store.rows("shopKinds", k -> k.get("type").getAsString().equals(c.opt("type", "3"))));

        // ---------- orders ----------
        s.route("order/getOrderList", false, c -> {
            int shopId = shop(c, c.integer("shopId")).get("id").getAsInt();
            List<Integer> wanted = tab(c.integer("status"));
            List<JsonObject> rows = c.store.rows("orders", o -> o.get("shopId").getAsInt() == shopId
                    && (wanted == null || wanted.contains(o.get("status").getAsInt())));
            rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            return Store.page(rows, c.integer("pageNum"));
        });
        s.route("order/queryOrderDetail", false, c -> order(c));
        s.route("order/updateOrderStatus", false, c -> {
            JsonObject order = order(c);
            int to = c.integer("status"), from = order.get("status").getAsInt();
            List<Integer> moves = MOVES.get(from);
            if (moves == null || !moves.contains(to)) throw new Refused("订单状态已变化，请刷新后再试");
            order.addProperty("status", to);
            order.addProperty("updateTime", System.currentTimeMillis());
            return "操作成功";
        });
        s.route("order/deleteOrder", false, c -> {
            JsonObject order = order(c);
            if (!CLOSED.contains(order.get("status").getAsInt())) throw new Refused("进行中的订单不能删除");
            c.store.remove("orders", order);
            return "删除成功";
        });
        s.route("order/printOrder", false, c -> ticket(c.store, order(c)));
        s.route("order/addComplaint", false, c -> {
            JsonObject order = order(c);
            String content = c.opt("content", "");
            if (content.isEmpty()) throw new Refused("请填写投诉内容");
            if (content.length() > 200) throw new Refused("投诉内容不能超过200字");
            JsonObject complaint = new JsonObject();
            complaint.addProperty("id", c.store.nextId("complaints"));
            complaint.addProperty("shopId", c.integer("shopId"));
            complaint.add("orderId", order.get("orderId"));
            complaint.addProperty("content", content);
            complaint.addProperty("createTime", System.currentTimeMillis());
            c.store.table("complaints").add(complaint);
            return "投诉已提交，平台将尽快处理";
        });
    }

    // ---------- helpers shared with MoreRoutes ----------

    static JsonObject user(Call c) { return c.store.find("users", "userId", c.userId); }

    static List<JsonObject> myShops(Call c) { return c.store.rows("shops", s -> s.get("ownerId").getAsInt() == c.userId); }

    /** The caller's shop with this id; another merchant's shop is refused. */
    static JsonObject shop(Call c, int shopId) {
        JsonObject shop = c.store.find("shops", "id", shopId);
        if (shop == null || shop.get("ownerId").getAsInt() != c.userId) throw new Refused("店铺不存在");
        return shop;
    }

    /** The order named by the orderId parameter, if it belongs to one of the caller's shops. */
    static JsonObject order(Call c) {
        JsonObject order = c.store.find("orders", "orderId", c.str("orderId"));
        if (order == null) throw new Refused("订单不存在或已删除");
        shop(c, order.get("shopId").getAsInt());
        return order;
    }

    static int flag(Call c, String key) {
        int v = c.integer(key);
        if (v != 0 && v != 1) throw new Refused("参数错误：" + key);
        return v;
    }

    /** Statuses shown on an order tab; null = all (-1). */
    private static List<Integer> tab(int status) {
        switch (status) {
            case -1: return null;
            case 1: return Arrays.asList(0, 1);
            case 3: return Arrays.asList(3, 4);
            case 8: return Arrays.asList(6, 8, 9, 10, 11);
            default: return Collections.singletonList(status);
        }
    }

    private static String phone(Call c) {
        String phone = c.str("phone");
        if (!phone.matches("1\\d{10}")) throw new Refused("请输入正确的手机号");
        return phone;
    }

    private static JsonObject knownUser(Call c) {
        JsonObject user = c.store.find("users", "phone", phone(c));
        if (user == null) throw new Refused("该手机号未注册");
        return user;
    }

    private static String password(Call c) {
        String password = c.str("password");
        if (password.length() < 6 || password.length() > 20) throw new Refused("密码长度为6-20位");
        return password;
    }

    private static int nextUserId(Store s) {
        int max = 0;
        for (JsonElement e : s.table("users")) max = Math.max(max, e.getAsJsonObject().get("userId").getAsInt());
        return max + 1;
    }

    /** Accepts the code this server sent, or the one the SMS SDK stand-in sent to the phone. */
    private static void checkCode(Call c) {
        String phone = c.str("phone"), code = c.opt("code", "");
        if (code.isEmpty()) throw new Refused("请输入验证码");
        if (!code.equals(c.store.smsCodes.get(phone)) && !code.equals(SmsCodes.sent(phone))) throw new Refused("验证码错误");
        c.store.smsCodes.remove(phone);
    }

    /** LoginInfoBean with a newly issued token. */
    static JsonObject login(Store s, JsonObject user) {
        int id = user.get("userId").getAsInt();
        String token = "tk" + id + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        s.tokens.put(token, id);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        for (String key : new String[]{"userId", "phone", "defaultShopId", "userType", "kfphone", "hometown", "hometownId"})
            if (user.has(key)) o.add(key, user.get(key));
        return o;
    }

    private static void shopFields(Call c, JsonObject shop) {
        String name = c.str("name");
        if (name.isEmpty()) throw new Refused("请输入店铺名称");
        if (c.str("logo").isEmpty()) throw new Refused("请上传店铺logo");
        if (!c.str("phone").matches("[0-9-]{7,13}")) throw new Refused("请输入正确的联系电话");
        if (c.str("address").isEmpty()) throw new Refused("请选择店铺地址");
        for (String key : new String[]{"name", "logo", "cover", "shopEnvironment", "description", "categoryId", "startTime",
                "endTime", "phone", "province", "city", "country", "area", "address"}) shop.addProperty(key, c.opt(key, ""));
        shop.addProperty("lat", c.number("lat"));
        shop.addProperty("lon", c.number("lon"));
        JsonObject kind = c.store.find("shopKinds", "id", c.opt("categoryId", ""));
        shop.addProperty("categoryName", kind == null ? "" : kind.get("name").getAsString());
    }

    /** The printed ticket of an order (58 mm printer, 32 columns). */
    static String ticket(Store s, JsonObject o) {
        JsonObject shop = s.find("shops", "id", o.get("shopId").getAsInt());
        String line = "--------------------------------\n";
        StringBuilder b = new StringBuilder();
        b.append("#").append(o.get("shopIndex").getAsInt()).append(" ").append(shop.get("name").getAsString()).append("\n");
        b.append("下单时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(o.get("createTime").getAsLong()))).append("\n");
        b.append("订单号：").append(o.get("orderId").getAsString()).append("\n").append(line);
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String extra = (item.get("goodsSpecName").getAsString() + " " + item.get("goodsAttrName").getAsString()).trim();
            b.append(item.get("name").getAsString()).append(extra.isEmpty() ? "" : "(" + extra + ")").append("  x").append(item.get("numGood").getAsInt())
                    .append("  ").append(money(item.get("totalPrice").getAsDouble())).append("\n");
        }
        b.append(line);
        b.append("包装费：").append(money(o.get("packagePrice").getAsDouble())).append("\n");
        b.append("配送费：").append(money(o.get("deliveryPrice").getAsDouble())).append("\n");
        b.append("实付：").append(money(o.get("actualPaymentSum").getAsDouble())).append("\n");
        String remark = o.has("buyerRemark") ? o.get("buyerRemark").getAsString() : "";
        if (!remark.isEmpty()) b.append("备注：").append(remark).append("\n");
        b.append(line);
        b.append(o.get("userLinkman").getAsString()).append(" ").append(o.get("userMobile").getAsString()).append("\n");
        b.append(o.get("userArea").getAsString()).append(o.get("userAddress").getAsString()).append("\n\n\n");
        return b.toString();
    }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
