// Stand-in API server endpoints: goods, comments, promotions, statistics, wallet, printers, announcements.
package cn.belletro.stubserver;

import cn.belletro.stubserver.StubServer.Call;
import cn.belletro.stubserver.StubServer.Refused;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import static cn.belletro.stubserver.Routes.flag;
import static cn.belletro.stubserver.Routes.money;
import static cn.belletro.stubserver.Routes.shop;

final class MoreRoutes {
    /** Order statuses that count as invalid (cancelled, refunded). */
    static final List<Integer> INVALID = Arrays.asList(6, 8, 10, 11);

    private MoreRoutes() {}

    static void register(StubServer s) {
        // ---------- goods ----------
        s.route("goods/getShopKindGoodInfo", false, c -> {
            int shopId = shop(c, c.integer("shopId")).get("id").getAsInt();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject kind : kinds(c.store, shopId)) {
                String kindId = kind.get("id").getAsString();
                List<JsonObject> goods = c.store.rows("goods", g -> g.get("categoryId").getAsString().equals(kindId));
                goods.sort(Comparator.comparingInt(g -> g.get("top").getAsInt()));
                goods.forEach(g -> g.add("categoryName", kind.get("name")));
                JsonObject o = new JsonObject();
                o.addProperty("id", kindId);
                o.addProperty("categoryId", kindId);
                o.add("categoryName", kind.get("name"));
                o.add("name", kind.get("name"));
                o.addProperty("numGood", goods.size());
                o.add("goodsList", Routes.array(goods));
                out.add(o);
            }
            return out;
        });
        s.route("goods/getGoodDetail", false, c -> good(c));
        s.route("goods/addGood", false, c -> {
            JsonObject good = new JsonObject();
            int shopId = shop(c, c.integer("shopId")).get("id").getAsInt();
            good.addProperty("id", c.store.nextId("goods"));
            good.addProperty("shopId", shopId);
            good.addProperty("status", 1);
            good.addProperty("isHotSale", 0);
            good.addProperty("isSellOut", 0);
            good.addProperty("monthSaleNum", 0);
            good.addProperty("top", c.store.rows("goods", g -> g.get("shopId").getAsInt() == shopId).size());
            goodFields(c, good, shopId);
            c.store.table("goods").add(good);
            return String.valueOf(good.get("id").getAsInt());
        });
        s.route("goods/updateGood", false, c -> {
            JsonObject good = good(c);
            goodFields(c, good, good.get("shopId").getAsInt());
            return "保存成功";
        });
        s.route("goods/updateGoodIndex", false, c -> {
            for (JsonElement e : json(c)) {
                JsonObject row = e.getAsJsonObject();
                JsonObject good = c.store.find("goods", "id", row.get("id").getAsInt());
                if (good == null) throw new Refused("商品不存在");
                shop(c, good.get("shopId").getAsInt());
                good.add("top", row.get("top"));
            }
            return "排序已保存";
        });
        s.route("goods/updateGoodStatus", false, c -> setGoodFlag(c, "status", "商品已上架", "商品已下架"));
        s.route("goods/updateGoodHotSale", false, c -> setGoodFlag(c, "isHotSale", "已设为热销", "已取消热销"));
        s.route("goods/updateGoodSellOut", false, c -> setGoodFlag(c, "isSellOut", "已设为售罄", "已恢复售卖"));
        s.route("goods/getGoodKindList", false, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject kind : kinds(c.store, shop(c, c.integer("shopId")).get("id").getAsInt())) out.add(kindBean(c.store, kind));
            return out;
        });
        s.route("goods/addGoodKind", false, c -> {
            int shopId = shop(c, c.integer("shopId")).get("id").getAsInt();
            String name = kindName(c, shopId);
            JsonObject kind = new JsonObject();
            kind.addProperty("id", String.valueOf(c.store.nextId("goodKinds")));
            kind.addProperty("shopId", shopId);
            kind.addProperty("name", name);
            kind.addProperty("top", kinds(c.store, shopId).size());
            c.store.table("goodKinds").add(kind);
            return kindBean(c.store, kind);
        });
        s.route("goods/updateGoodKind", false, c -> {
            JsonObject kind = kind(c);
            kind.addProperty("name", kindName(c, kind.get("shopId").getAsInt()));
            return "修改成功";
        });
        s.route("goods/deleteGoodKind", false, c -> {
            JsonObject kind = kind(c);
            String id = kind.get("id").getAsString();
            if (!c.store.rows("goods", g -> g.get("categoryId").getAsString().equals(id)).isEmpty())
                throw new Refused("该分类下还有商品，不能删除");
            c.store.remove("goodKinds", kind);
            return "删除成功";
        });
        s.route("goods/updateCategoryTop", false, c -> {
            JsonArray order = json(c);
            for (int i = 0; i < order.size(); i++) {
                JsonObject kind = c.store.find("goodKinds", "id", order.get(i).getAsJsonObject().get("id").getAsString());
                if (kind == null) throw new Refused("分类不存在");
                shop(c, kind.get("shopId").getAsInt());
                kind.addProperty("top", i);
            }
            return "排序已保存";
        });
        s.route("goods/searchOnlineImages", false, c -> {
            String keyword = c.opt("keyword", "");
            return Store.page(c.store.rows("onlineImages", i -> i.get("name").getAsString().contains(keyword)), c.integer("pageNum"));
        });

        // ---------- comments ----------
        s.route("comment/getOrderCommentList", false, c -> {
            int shopId = shop(c, c.integer("shopId")).get("id").getAsInt(), status = c.integer("status");
            List<JsonObject> rows = c.store.rows("comments", o -> o.get("shopId").getAsInt() == shopId
                    && (status == -1 || o.get("status").getAsInt() == status));
            rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            return Store.page(rows, c.integer("pageNum"));
        });
        s.route("comment/reviewComment", false, c -> {
            JsonObject comment = comment(c, c.integer("commentId"));
            int status = c.integer("status");
            if (status != 1 && status != 2) throw new Refused("参数错误：status");
            if (comment.get("status").getAsInt() != 0) throw new Refused("该评价已审核");
            comment.addProperty("status", status);
            return status == 2 ? "已通过" : "已驳回";
        });
        s.route("comment/deleteComments", false, c -> {
            shop(c, c.integer("shopId"));
            List<JsonObject> doomed = new ArrayList<>();
            for (String id : c.str("ids").split(",")) {
                if (id.trim().isEmpty()) continue;
                try { doomed.add(comment(c, Integer.parseInt(id.trim()))); } catch (NumberFormatException e) { throw new Refused("参数错误：ids"); }
            }
            if (doomed.isEmpty()) throw new Refused("请选择要删除的评价");
            doomed.forEach(o -> c.store.remove("comments", o));
            return "删除成功";
        });
        s.route("comment/replyComment", false, c -> {
            JsonObject comment = comment(c, c.integer("commentId"));
            String content = c.opt("content", "");
            if (content.isEmpty()) throw new Refused("请输入回复内容");
            JsonObject reply = new JsonObject();
            reply.addProperty("content", content);
            reply.addProperty("createTime", System.currentTimeMillis());
            comment.add("replayComment", reply);
            return "回复成功";
        });

        // ---------- promotions ----------
        s.route("huodong/getHuodongList", false, c -> {
            int shopId = shop(c, c.integer("shopId")).get("id").getAsInt();
            JsonObject o = new JsonObject();
            o.add("list", Routes.array(c.store.rows("huodong", h -> h.get("shopId").getAsInt() == shopId)));
            return o;
        });
        s.route("huodong/createHuodong", false, c -> {
            int shopId = shop(c, c.integer("shopId")).get("id").getAsInt(), type = c.integer("type");
            double full = c.number("fullPrice"), reduce = c.number("reducePrice");
            if (type != 0 && type != 2) throw new Refused("活动类型错误");
            if (reduce <= 0) throw new Refused("请输入优惠金额");
            if (type == 0 && reduce >= full) throw new Refused("减免金额须小于满足金额");
            if (type == 2 && !c.store.rows("huodong", h -> h.get("shopId").getAsInt() == shopId && h.get("type").getAsInt() == 2).isEmpty())
                throw new Refused("新用户立减活动已存在");
            JsonObject h = new JsonObject();
            h.addProperty("id", c.store.nextId("huodong"));
            h.addProperty("shopId", shopId);
            h.addProperty("type", type);
            h.addProperty("fullPrice", type == 2 ? 0 : full);
            h.addProperty("reducePrice", reduce);
            h.addProperty("subsidies", 0.0);
            h.addProperty("name", type == 2 ? "新用户立减" + money(reduce) + "元" : "满" + money(full) + "减" + money(reduce));
            c.store.table("huodong").add(h);
            c.message("活动创建成功");
            return "活动创建成功";
        });
        s.route("huodong/deleteHuodong", false, c -> {
            JsonObject h = c.store.find("huodong", "id", c.integer("id"));
            if (h == null) throw new Refused("活动不存在");
            shop(c, h.get("shopId").getAsInt());
            c.store.remove("huodong", h);
            return "删除成功";
        });

        // ---------- statistics ----------
        s.route("stat/getShopTongji", false, c -> {
            long[] range = {day(c.str("startDate")), day(c.str("endDate")) + 86_400_000L};
            JsonObject o = new JsonObject();
            double pay = 0, subsidies = 0, commission = 0, income = 0;
            int valid = 0, invalid = 0;
            for (JsonObject order : orders(c, range)) {
                if (INVALID.contains(order.get("status").getAsInt())) { invalid++; continue; }
                valid++;
                pay += order.get("actualPaymentSum").getAsDouble();
                subsidies += order.get("subsidies").getAsDouble();
                commission += order.get("platformCommission").getAsDouble();
                income += order.get("shopSaleIncome").getAsDouble();
            }
            o.addProperty("actualPaymentSum", round(pay));
            o.addProperty("subsidies", round(subsidies));
            o.addProperty("platformCommission", round(commission));
            o.addProperty("saleIncome", round(income));
            o.addProperty("vitalCountsum", valid);
            o.addProperty("invitalCountsum", invalid);
            return o;
        });
        s.route("stat/getShopOrders", false, c -> {
            long[] range = {day(c.str("startDate")), day(c.str("endDate")) + 86_400_000L};
            Map<String, JsonObject> byName = new LinkedHashMap<>();
            for (JsonObject order : orders(c, range)) {
                if (INVALID.contains(order.get("status").getAsInt())) continue;
                for (JsonElement e : order.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject row = byName.computeIfAbsent(item.get("name").getAsString(), n -> {
                        JsonObject r = new JsonObject();
                        r.addProperty("oname", n);
                        r.addProperty("ordernum", 0);
                        r.addProperty("totalPrice", 0.0);
                        return r;
                    });
                    row.addProperty("ordernum", row.get("ordernum").getAsInt() + item.get("numGood").getAsInt());
                    row.addProperty("totalPrice", round(row.get("totalPrice").getAsDouble() + item.get("totalPrice").getAsDouble()));
                }
            }
            List<JsonObject> rows = new ArrayList<>(byName.values());
            rows.sort((a, b) -> b.get("ordernum").getAsInt() - a.get("ordernum").getAsInt());
            int from = (c.integer("pageNum") - 1) * Routes.PAGE_SIZE;
            return rows.subList(Math.min(rows.size(), Math.max(0, from)), Math.min(rows.size(), Math.max(0, from) + Routes.PAGE_SIZE));
        });
        s.route("stat/getStatistics", false, c -> summary(c, period(c.integer("type"), null)));
        s.route("stat/getStatisticsByMonth", false, c -> summary(c, period(3, c.str("month"))));

        // ---------- wallet ----------
        s.route("wallet/getShopBalance", false, c -> money(shop(c, c.integer("shopId")).get("balance").getAsDouble()));
        s.route("wallet/getWithdrawableMoney", false, c -> money(shop(c, c.integer("shopId")).get("balance").getAsDouble()));
        s.route("wallet/submitWithdrawal", false, c -> {
            JsonObject shop = shop(c, c.integer("shopId"));
            double amount = c.number("money"), balance = shop.get("balance").getAsDouble();
            int type = c.integer("withdrawalType");
            if (amount <= 0) throw new Refused("请输入提现金额");
            if (amount > balance + 1e-9) throw new Refused("提现金额超过可提现余额");
            String account;
            if (type == 1) {
                JsonObject card = c.store.find("bankCards", "id", c.str("account"));
                if (card == null || card.get("shopId").getAsInt() != shop.get("id").getAsInt()) throw new Refused("银行卡不存在");
                String no = card.get("bankNo").getAsString();
                account = card.get("bankName").getAsString() + "(" + no.substring(Math.max(0, no.length() - 4)) + ")";
            } else {
                account = c.str("account");
                if (account.isEmpty() || c.str("userName").isEmpty()) throw new Refused("请先填写支付宝账户");
            }
            long now = System.currentTimeMillis();
            shop.addProperty("balance", round(balance - amount));
            JsonObject w = new JsonObject();
            w.addProperty("id", "TX" + now);
            w.add("shopId", shop.get("id"));
            w.addProperty("money", amount);
            w.addProperty("account", account);
            w.addProperty("withdrawalType", String.valueOf(type));
            w.addProperty("status", 0);
            w.addProperty("content", "");
            w.addProperty("createTime", now);
            w.addProperty("updateTime", now + 2 * 86_400_000L);
            c.store.table("withdrawals").add(w);
            JsonObject entry = new JsonObject();
            entry.addProperty("id", c.store.nextId("wallet"));
            entry.add("shopId", shop.get("id"));
            entry.addProperty("type", 1);
            entry.add("target", w.get("id"));
            entry.addProperty("money", -amount);
            entry.addProperty("description", type == 1 ? "提现到银行卡" : "提现到支付宝");
            entry.addProperty("createTime", now);
            c.store.table("wallet").add(entry);
            return "提现申请已提交";
        });
        s.route("wallet/getQianbaoMingxiList", false, c -> {
            int shopId = shop(c, c.integer("shopId")).get("id").getAsInt();
            List<JsonObject> rows = c.store.rows("wallet", w -> w.get("shopId").getAsInt() == shopId);
            rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            return Store.page(rows, c.integer("pageNum"));
        });
        s.route("wallet/getTixianDetail", false, c -> {
            JsonObject w = c.store.find("withdrawals", "id", c.str("id"));
            if (w == null) throw new Refused("提现记录不存在");
            shop(c, w.get("shopId").getAsInt());
            return w;
        });
        s.route("wallet/getBankCardList", false, c -> {
            int shopId = shop(c, c.integer("shopId")).get("id").getAsInt();
            return c.store.rows("bankCards", b -> b.get("shopId").getAsInt() == shopId);
        });
        s.route("wallet/bindBankCard", false, c -> {
            int shopId = shop(c, c.integer("shopId")).get("id").getAsInt();
            String name = c.str("userName"), no = c.str("bankNo").replace(" ", "");
            if (name.isEmpty()) throw new Refused("请输入持卡人姓名");
            if (!no.matches("\\d{12,19}")) throw new Refused("银行卡号格式不正确");
            if (!c.store.rows("bankCards", b -> b.get("bankNo").getAsString().equals(no) && b.get("shopId").getAsInt() == shopId).isEmpty())
                throw new Refused("该银行卡已绑定");
            JsonObject card = new JsonObject();
            card.addProperty("id", c.store.nextId("bankCards"));
            card.addProperty("shopId", shopId);
            card.addProperty("userName", name);
            card.addProperty("bankNo", no);
            String bank = c.opt("bankName", "");
            card.addProperty("bankName", bank.isEmpty() ? "银行卡" : bank);
            c.store.table("bankCards").add(card);
            c.message("绑定成功");
            return "绑定成功";
        });
        s.route("wallet/unbindBankCard", false, c -> {
            JsonObject card = c.store.find("bankCards", "id", c.integer("id"));
            if (card == null) throw new Refused("银行卡不存在");
            shop(c, card.get("shopId").getAsInt());
            c.store.remove("bankCards", card);
            c.message("解绑成功");
            return "解绑成功";
        });

        // ---------- printers, announcements ----------
        s.route("printer/getDayinjiList", false, c -> Store.page(c.store.rows("printers", p -> p.get("userId").getAsInt() == c.userId), c.integer("pageNum")));
        s.route("printer/addDayinji", false, c -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", c.store.nextId("printers"));
            p.addProperty("userId", c.userId);
            p.addProperty("name", printerName(c));
            p.addProperty("model", c.opt("model", ""));
            c.store.table("printers").add(p);
            return "添加成功";
        });
        s.route("printer/updateDayinjiName", false, c -> {
            printer(c).addProperty("name", printerName(c));
            return "修改成功";
        });
        s.route("printer/deleteDayinji", false, c -> {
            c.store.remove("printers", printer(c));
            return "删除成功";
        });
        s.route("notice/getGonggaoList", false, c -> {
            List<JsonObject> rows = c.store.rows("notices", n -> true);
            rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            return Store.page(rows, c.integer("pageNum"));
        });
    }

    private static JsonObject good(Call c) {
        JsonObject good = c.store.find("goods", "id", c.integer("goodId"));
        if (good == null) throw new Refused("商品不存在");
        shop(c, good.get("shopId").getAsInt());
        return good;
    }

    private static String setGoodFlag(Call c, String key, String on, String off) {
        int v = flag(c, key);
        good(c).addProperty(key, v);
        return v == 1 ? on : off;
    }

    private static void goodFields(Call c, JsonObject good, int shopId) {
        if (c.str("name").isEmpty()) throw new Refused("请输入商品名称");
        JsonObject kind = c.store.find("goodKinds", "id", c.str("categoryId"));
        if (kind == null || kind.get("shopId").getAsInt() != shopId) throw new Refused("请选择商品分类");
        double price = c.number("price");
        if (price <= 0) throw new Refused("请输入商品价格");
        for (String key : new String[]{"name", "logo", "description", "mainMaterial", "auxiliaryMaterial"}) good.addProperty(key, c.opt(key, ""));
        good.addProperty("categoryId", c.str("categoryId"));
        good.addProperty("price", price);
        good.addProperty("unit", c.integer("unit"));
        for (String key : new String[]{"specs", "attrs"}) {
            try { good.add(key, JsonParser.parseString(c.opt(key, "[]").isEmpty() ? "[]" : c.opt(key, "[]")).getAsJsonArray()); }
            catch (RuntimeException e) { throw new Refused("参数格式错误：" + key); }
        }
    }

    private static JsonArray json(Call c) {
        try { return JsonParser.parseString(c.str("json")).getAsJsonArray(); }
        catch (RuntimeException e) { throw new Refused("参数格式错误：json"); }
    }

    private static List<JsonObject> kinds(Store s, int shopId) {
        List<JsonObject> rows = s.rows("goodKinds", k -> k.get("shopId").getAsInt() == shopId);
        rows.sort(Comparator.comparingInt(k -> k.get("top").getAsInt()));
        return rows;
    }

    private static JsonObject kind(Call c) {
        JsonObject kind = c.store.find("goodKinds", "id", c.str("kindId"));
        if (kind == null) throw new Refused("分类不存在");
        shop(c, kind.get("shopId").getAsInt());
        return kind;
    }

    private static String kindName(Call c, int shopId) {
        String name = c.opt("name", "");
        if (name.isEmpty()) throw new Refused("请输入分类名称");
        if (name.length() > 12) throw new Refused("分类名称不能超过12个字");
        if (!c.store.rows("goodKinds", k -> k.get("shopId").getAsInt() == shopId && k.get("name").getAsString().equals(name)).isEmpty())
            throw new Refused("分类名称已存在");
        return name;
    }

    /** KindInfoBean / KindInfoBean3 of a goods category, with its goods count. */
    private static JsonObject kindBean(Store s, JsonObject kind) {
        String id = kind.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("name", kind.get("name"));
        o.addProperty("parentId", "0");
        o.addProperty("goodsNum", s.rows("goods", g -> g.get("categoryId").getAsString().equals(id)).size());
        return o;
    }

    private static JsonObject comment(Call c, int id) {
        JsonObject comment = c.store.find("comments", "id", id);
        if (comment == null) throw new Refused("评价不存在");
        shop(c, comment.get("shopId").getAsInt());
        return comment;
    }

    private static JsonObject printer(Call c) {
        JsonObject p = c.store.find("printers", "id", c.integer("id"));
        if (p == null || p.get("userId").getAsInt() != c.userId) throw new Refused("打印机不存在");
        return p;
    }

    private static String printerName(Call c) {
        String name = c.opt("name", "");
        if (name.isEmpty()) throw new Refused("请输入打印机名称");
        if (name.length() > 16) throw new Refused("打印机名称不能超过16个字");
        return name;
    }

    /** The shop's orders created in [range[0], range[1]). */
    private static List<JsonObject> orders(Call c, long[] range) {
        int shopId = shop(c, c.integer("shopId")).get("id").getAsInt();
        return c.store.rows("orders", o -> o.get("shopId").getAsInt() == shopId
                && o.get("createTime").getAsLong() >= range[0] && o.get("createTime").getAsLong() < range[1]);
    }

    /** Type 4 today, 2 this week (from Monday), 3 this month or the given yyyy-MM month. */
    private static long[] period(int type, String month) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        Calendar to = (Calendar) from.clone();
        if (month != null) {
            try { from.setTime(new SimpleDateFormat("yyyy-MM", Locale.US).parse(month)); } catch (ParseException e) { throw new Refused("月份格式错误"); }
            to = (Calendar) from.clone();
            to.add(Calendar.MONTH, 1);
        } else if (type == 4) {
            to.add(Calendar.DAY_OF_MONTH, 1);
        } else if (type == 2) {
            from.setFirstDayOfWeek(Calendar.MONDAY);
            from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            to = (Calendar) from.clone();
            to.add(Calendar.DAY_OF_MONTH, 7);
        } else if (type == 3) {
            from.set(Calendar.DAY_OF_MONTH, 1);
            to = (Calendar) from.clone();
            to.add(Calendar.MONTH, 1);
        } else throw new Refused("统计类型错误");
        return new long[]{from.getTimeInMillis(), to.getTimeInMillis()};
    }

    private static JsonObject summary(Call c, long[] range) {
        double total = 0, shopIncome = 0, lost = 0;
        int valid = 0, invalid = 0;
        for (JsonObject order : orders(c, range)) {
            if (INVALID.contains(order.get("status").getAsInt())) { invalid++; lost += order.get("actualPaymentSum").getAsDouble(); continue; }
            valid++;
            total += order.get("actualPaymentSum").getAsDouble();
            shopIncome += order.get("shopSaleIncome").getAsDouble();
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalIncom", round(total));
        o.addProperty("totalShopIncome", round(shopIncome));
        o.addProperty("orderNum", valid);
        o.addProperty("invalidOrderNum", invalid);
        o.addProperty("invalidTotalNum", round(lost));
        return o;
    }

    private static long day(String text) {
        try { return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text).getTime(); }
        catch (ParseException e) { throw new Refused("日期格式错误"); }
    }

    private static double round(double v) { return Math.round(v * 100) / 100.0; }
}
