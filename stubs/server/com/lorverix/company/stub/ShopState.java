/*
 * Stand-in for the backend's data and rules behind ShopServer: the shop's state in memory, seeded from
 * shop-data.json, and one method per AsyncWebservice endpoint. Replies use the app's envelope (code, result, data,
 * message, betchNum, weatherinfo; jsonDataBean for the SMS code).
 * Order states (field st): 0 unpaid (also the cart), 1 paid and awaiting receipt, 2 received, 3 refund asked.
 */
package com.lorverix.company.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Keeps every record as a live JsonObject inside db, whose text first had each "@/" replaced by
 * the server's own address. The lookup helpers return the stored objects themselves, so any
 * addProperty on them persists. Each call takes the caller from the first of userid, userID,
 * userId or fromUserid that names a user, then switches on the endpoint name. New ids come from
 * one counter starting at 10000, and codes made by sms are kept under tel:type. betchPay files a
 * batch; settle marks it paid once and turns its cart lines into one catering order per shop.
 */
class ShopState {
	private final String host;
	private final JsonObject db;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, JsonObject> batches = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> withdrawals = new HashMap<String, JsonObject>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private long nextId = 10000;
	private int gpsStep;

	ShopState(String host) throws IOException {
		this.host = host;
		InputStream in = ShopState.class.getResourceAsStream("/shop-data.json");
		String text = new String(in != null ? in.readAllBytes()
				: Files.readAllBytes(Paths.get("stubs/server/shop-data.json")), StandardCharsets.UTF_8);
		db = JsonParser.parseString(text.replace("@/", host)).getAsJsonObject();
	}

	// ---- files ----

	synchronized String upload(byte[] bytes, String ext) {
		String name = "up" + id() + ext;
		images.put(name, bytes);
		return host + "img/" + name;
	}

	/** An uploaded file, or a solid picture coloured after its name. */
	synchronized byte[] image(String name) {
		if (!images.containsKey(name)) {
			BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f);
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 160; y++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			images.put(name, out.toByteArray());
		}
		return images.get(name);
	}

	// ---- endpoints ----

	synchronized JsonObject call(String name, Map<String, String> p) {
		JsonObject me = null;
		for (String k : new String[] { "userid", "userID", "userId", "fromUserid" }) {
			me = me == null ? user(p.get(k)) : me;
		}
		switch (name) {
		case "upload":
			return ok(obj("path", p.get("path")));
		case "indexV2": {
			JsonArray nodes = new JsonArray();
			for (JsonObject n : list("nodes")) {
				JsonObject c = n.deepCopy();
				c.add("clazz", arr(goods(g -> eq(g, "_classID", s(n, "id"))).stream().limit(6)
						.map(g -> pick(g, "price", "goods_id", "goods_name", "_classID", "goods_pic1"))
						.collect(Collectors.toList())));
				nodes.add(c);
			}
			return ok(obj("merchant", db.get("merchants"), "nodeList", nodes));
		}
		case "queryNews":
			return ok(arr(list("news").stream().map(n -> new JsonPrimitive(s(n, "title"))).collect(Collectors.toList())));
		case "ad":
			return ok(db.get("ads"));
		case "menu":
			return ok(db.get("menu"));
		case "more": {
			String id = p.get("id");
			return catalogue(p, goods(g -> id.equals("-1") || id.equals("-2") && eq(g, "ad", p.get("position"))
					|| eq(g, "_classID", id) || eq(g, "channel_id", id)), 20);
		}
		case "search": {
			String id = p.get("id"), n = p.get("name") == null ? "" : p.get("name");
			return catalogue(p, goods(g -> (id == null || Integer.parseInt(id) < 0 || eq(g, "_classID", id)
					|| eq(g, "channel_id", id)) && (s(g, "goods_name").contains(n) || s(g, "shop_name").contains(n))), 20);
		}
		case "channel":
			return catalogue(p, goods(g -> eq(g, "channel_id", p.get("id"))), 20);
		case "queryRecommendGoods": {
			List<JsonObject> l = goods(g -> true);
			l.sort(Comparator.comparingDouble(g -> -d(g, "orderNum")));
			return ok(arr(l.stream().limit(6).map(g -> pick(g, "goods_id", "goods_name", "price", "goods_pic1"))
					.collect(Collectors.toList())));
		}
		case "detail": {
			JsonObject g = find("goods", "goods_id", p.get("goodsid"));
			if (g == null) {
				return fail("商品不存在");
			}
			JsonObject c = g.deepCopy();
			c.addProperty("remark", me != null && collection(me, p.get("goodsid")) != null ? "2" : "1");
			for (JsonElement e : c.getAsJsonArray("paramList")) { // the specs are values of one parameter
				e.getAsJsonObject().addProperty("param_id", "1");
				e.getAsJsonObject().addProperty("param_name", "规格");
			}
			return ok(c);
		}
		case "saveMsg":
		case "saveMsgV2": {
			boolean goods = "1".equals(p.get("tag"));
			if (goods && empty(p.get("contact")) || empty(goods ? p.get("productName") : p.get("desc"))) {
				return fail("请填写完整信息");
			}
			JsonObject m = obj("addtime", now());
			p.forEach(m::addProperty);
			add(goods ? "submissions" : "feedback", m);
			JsonObject r = ok(obj("msg", true));
			r.addProperty("message", "提交成功，感谢您的反馈");
			return r;
		}
		case "sendMessage":
		case "sendcode": {
			// the code reaches the phone by SMS only; the request that uses it checks it
			sms(p.get("tel"), p.getOrDefault("type", "1"));
			return obj("jsonDataBean", obj("code", 1, "result", obj()));
		}
		case "register": {
			if (find("users", "USERNAME", p.get("name")) != null) {
				return code(2, "该手机号已注册");
			}
			if (!codeOk(p.get("name"), "1", p.get("code"))) {
				return fail("验证码错误");
			}
			JsonObject rec = find("users", "USERNAME", p.get("mobile"));
			JsonObject u = obj("USERID", id(), "USERNAME", p.get("name"), "password", p.get("password"),
					"NICKNAME", p.get("name"), "REALNAME", "", "user_img", p.getOrDefault("img", host + "img/head.png"),
					"sign_", "", "SEX", "", "AGE", "", "TRADE", "", "JOB", "", "ADDRESS", "", "CRETIME", now(),
					"NEXUS", rec == null ? "" : s(rec, "USERNAME"), "LEVEL", "1", "GRADE", "普通会员", "realstate", "0",
					"recommend", rec == null ? "" : s(rec, "USERID"), "accountscore", 0, "sparechange", 0, "earning", 0,
					"loginDate", now());
			add("users", u);
			return ok(obj("user", userOut(u)));
		}
		case "login": {
			JsonObject u = find("users", "USERNAME", p.get("name"));
			if (u == null || !eq(u, "password", p.get("password"))) {
				return fail("用户名或密码错误");
			}
			u.addProperty("loginDate", now());
			return ok(obj("user", userOut(u)));
		}
		case "center": {
			String[] fields = { "", "sign_", "NICKNAME", "SEX", "TRADE", "JOB", "password", "AGE", "ADDRESS" };
			me.addProperty(fields[Integer.parseInt(p.get("size"))], p.get("param"));
			return ok("修改成功");
		}
		case "editHeadImg":
			me.addProperty("user_img", p.get("imgPath"));
			return ok(obj("msg", true));
		case "getPassword": {
			JsonObject u = find("users", "USERNAME", p.get("tel"));
			if (u == null) {
				return code(3, "账号不存在");
			}
			System.out.println("SMS to " + p.get("tel") + ": 您的密码是" + s(u, "password"));
			return ok("密码已发送至您的手机");
		}
		case "getScore":
			return ok(obj("integral", i(me, "accountscore"), "level", s(me, "LEVEL")));
		case "userCheckVersion": {
			JsonObject v = db.getAsJsonObject("version").deepCopy();
			v.addProperty("isupdate", d(v, "vernumber") > Double.parseDouble(p.get("vernumber")) ? 1 : 0);
			return ok(v);
		}

		// favourites
		case "collection": {
			JsonObject c = collection(me, p.get("goodsid"));
			if ("1".equals(p.get("mark")) && c == null) {
				add("collections", obj("collection_id", id(), "userid", s(me, "USERID"), "goods_id", p.get("goodsid")));
			} else if ("2".equals(p.get("mark")) && c != null) {
				remove("collections", c);
			}
			return ok(obj("msg", true));
		}
		case "delColl": {
			JsonObject c = find("collections", "collection_id", p.get("id"));
			if (c == null) {
				return fail("收藏不存在");
			}
			remove("collections", c);
			return ok(obj("msg", true));
		}
		case "collectionList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : mine("collections", me)) {
				JsonObject g = find("goods", "goods_id", s(c, "goods_id"));
				JsonObject o = pick(g, "goods_id", "goods_name", "goods_pic1", "price", "detail=introduce");
				o.addProperty("collection_id", s(c, "collection_id"));
				l.add(0, o);
			}
			return ok(page(l, p, 10));
		}

		// orders
		case "toPay": {
			JsonObject g = find("goods", "goods_id", p.get("goodsid"));
			if (g == null || me == null) {
				return failS(g == null ? "商品不存在" : "请先登录");
			}
			JsonObject param = null;
			for (JsonElement e : g.getAsJsonArray("paramList")) {
				if (eq(e.getAsJsonObject(), "id", p.getOrDefault("paramId", p.get("params")))) {
					param = e.getAsJsonObject();
				}
			}
			JsonObject o = pick(g, "goods_id", "goods_name", "goods_pic1", "shop_name", "shop_id", "price");
			o.addProperty("order_id", id());
			o.addProperty("userid", s(me, "USERID"));
			o.addProperty("num", Integer.parseInt(p.get("num")));
			o.addProperty("param", param != null ? s(param, "attribute") : p.getOrDefault("params", ""));
			o.addProperty("paramID", p.getOrDefault("paramId", ""));
			if (param != null) {
				o.addProperty("price", s(param, "price"));
				o.addProperty("goods_pic1", s(param, "pic"));
			}
			o.addProperty("recommendUserid", p.getOrDefault("recommendUserid", ""));
			o.addProperty("st", 0);
			o.addProperty("comment_flag", -1);
			o.addProperty("mark", 0);
			o.addProperty("pay_type", 0);
			o.addProperty("add_time", now());
			add("orders", o);
			return ok(s(o, "order_id"));
		}
		case "changeOrderNumber": {
			JsonObject o = find("orders", "order_id", p.get("orderid"));
			int num = o == null ? 0 : i(o, "num") + ("1".equals(p.get("type")) ? 1 : -1);
			if (o == null || i(o, "st") != 0 || num < 1) {
				return failS("数量不能修改");
			}
			o.addProperty("num", num);
			return ok(String.valueOf(num));
		}
		case "pay": {
			JsonObject o = find("orders", "order_id", p.get("orderid"));
			address(o, find("addresses", "id", p.get("addressID")));
			return ok(s(o, "order_id"));
		}
		case "myOrder": {
			int st = "2345".indexOf(p.get("status"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : mine("orders", me)) {
				if (st < 0 || i(o, "st") == st) {
					JsonObject c = o.deepCopy();
					c.addProperty("ostatus", i(o, "st") == 0 ? 0 : 1);
					c.addProperty("status", s(o, "st"));
					c.addProperty("cart_id", s(o, "order_id"));
					c.addProperty("user_id", s(o, "userid"));
					c.addProperty("attribute", s(o, "param"));
					c.addProperty("value_str", s(o, "param"));
					l.add(0, c);
				}
			}
			return ok(page(l, p, 10));
		}
		case "enterCenter": {
			int[] n = new int[4];
			List<JsonObject> l = mine("orders", me);
			for (JsonObject o : l) {
				if (i(o, "st") != 2 || i(o, "comment_flag") != 1) {
					n[i(o, "st")]++;
				}
			}
			return ok(obj("notPay", n[0], "notReceive", n[1], "notComment", n[2], "marking", n[3], "totalOrder", l.size()));
		}
		case "delOrder": {
			JsonObject o = find("orders", "order_id", p.get("id"));
			if (o == null) {
				return fail("订单不存在");
			}
			remove("orders", o);
			return ok("删除成功");
		}
		case "withdrawMoney": {
			// an earnings withdrawal confirmed by the drawCode code
			double amount = Double.parseDouble(p.get("amount"));
			if (!p.get("code").equals(codes.get("draw:" + s(me, "USERID"))) || amount <= 0 || amount > d(me, "earning")) {
				return fail("提现失败");
			}
			me.addProperty("earning", d(me, "earning") - amount);
			add("earnings", obj("userid", s(me, "USERID"), "tag", "4", "money", money(amount), "name",
					p.get("bankName") + " " + p.get("bankCardNumber"), "addtime", now()));
			return code(1, "提现申请已提交");
		}
		case "betchPay":
			return betchPay(me, p);
		case "resultPayApplyApp": {
			JsonObject b = batches.get(p.get("payorderno"));
			if (b == null) {
				return failS("订单不存在");
			}
			settle(b);
			return ok("支付成功");
		}
		case "alipay_confirm": {
			JsonObject o = find("orders", "order_id", p.get("orderid"));
			if (o == null || i(o, "st") != 1) {
				return failS("订单不是待收货状态");
			}
			o.addProperty("st", 2);
			return ok("确认收货成功");
		}
		case "refund": {
			JsonObject o = find("orders", "order_id", p.get("orderId"));
			if (o == null || i(o, "st") != 1 && i(o, "st") != 2) {
				return failS("该订单不能退款");
			}
			o.addProperty("st", 3);
			o.addProperty("mark", 0);
			o.addProperty("cause", p.getOrDefault("cause", ""));
			return ok("退款申请已提交，请等待审核");
		}
		case "comment": {
			JsonObject o = find("orders", "order_id", p.get("orderID"));
			if (o == null || i(o, "st") != 2 || i(o, "comment_flag") == 1) {
				return failS("该订单不能评价");
			}
			o.addProperty("comment_flag", 1);
			find("goods", "goods_id", s(o, "goods_id")).getAsJsonArray("comments").add(obj("content", p.get("content"),
					"add_time", String.valueOf(System.currentTimeMillis()), "nikename", s(me, "NICKNAME"),
					"user_img", s(me, "user_img"), "PEALNAME", s(me, "REALNAME")));
			return ok("评价成功");
		}

		// addresses
		case "addressList":
			return ok(arr(mine("addresses", me).stream().map(a -> pick(a, "id", "name", "tel", "addr", "mr"))
					.collect(Collectors.toList())));
		case "addAddress":
			add("addresses", obj("id", id(), "userid", s(me, "USERID"), "name", p.get("name"), "tel", p.get("tel"),
					"addr", p.get("address"), "mr", mine("addresses", me).isEmpty() ? 1 : 0));
			return ok(obj("msg", true));
		case "editAddress": {
			JsonObject a = find("addresses", "id", p.get("id"));
			if (a == null) {
				return fail("地址不存在");
			}
			a.addProperty("name", p.get("name"));
			a.addProperty("tel", p.get("tel"));
			a.addProperty("addr", p.get("address"));
			return ok(obj("msg", true));
		}
		case "deleteAddress": {
			JsonObject a = find("addresses", "id", p.get("addressID"));
			if (a == null) {
				return fail("地址不存在");
			}
			remove("addresses", a);
			List<JsonObject> rest = mine("addresses", user(s(a, "userid")));
			if (i(a, "mr") == 1 && !rest.isEmpty()) {
				rest.get(0).addProperty("mr", 1);
			}
			return ok(obj("msg", true));
		}
		case "setAddressDefault": {
			if (find("addresses", "id", p.get("id")) == null) {
				return failS("地址不存在");
			}
			for (JsonObject a : mine("addresses", me)) {
				a.addProperty("mr", eq(a, "id", p.get("id")) ? 1 : 0);
			}
			return code(1, "设置成功");
		}

		// wallet, withdrawals, transfers
		case "topaymethod":
			return ok(obj("accountscore", i(me, "accountscore"), "sparechange", d(me, "sparechange")));
		case "queryUserConsumeRecord":
			return ok(page(newest(mine("records", me)), p, 10));
		case "walletDetail":
			return ok(arr(newest(mine("records", me))));
		case "withdraw":
			return ok(obj("sm", d(me, "earning")));
		case "withdrawList": {
			List<JsonObject> l = newest(mine("earnings", me));
			l.removeIf(e -> !eq(e, "tag", p.get("tag")));
			return ok(obj("list", page(l, p, 10)));
		}
		case "drawCode": {
			String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
			codes.put("draw:" + s(me, "USERID"), code);
			// the code reaches the user by SMS only; withdrawMoney checks it
			return code(1, "验证码已发送");
		}
		case "toWithdrawDeposit": {
			double amount = Double.parseDouble(p.get("transAmt"));
			if (!codeOk(s(me, "USERNAME"), "3", p.get("telcode"))) {
				return failS("验证码错误");
			}
			if (amount <= 0 || amount > d(me, "sparechange")) {
				return failS("零钱余额不足");
			}
			String seq = id();
			JsonObject y = obj("cardNo", p.get("cardNo"), "userName", p.get("userName"), "openBank", p.get("openBank"),
					"prov", p.get("prov"), "city", p.get("city"), "transAmt", p.get("transAmt"), "termType", "7",
					"merId", "808080290000001", "merDate", new SimpleDateFormat("yyyyMMdd").format(new Date()),
					"merSeqId", seq, "subBank", p.get("openBank"), "flag", "00", "version", "20090501");
			y.addProperty("chkValue", Integer.toHexString(y.toString().hashCode()));
			withdrawals.put(seq, y);
			return ok(y);
		}
		case "withdrawDeposit": {
			JsonObject y = withdrawals.remove(p.get("merSeqId"));
			if (y == null || !eq(y, "chkValue", p.get("chkValue"))) {
				return failS("提现信息无效");
			}
			pay(me, "sparechange", d(y, "transAmt"), "提现到" + s(y, "openBank"), 12);
			return ok("提取成功");
		}
		case "userTransferAccounts": {
			JsonObject to = user(p.get("toUserid"));
			boolean change = "1".equals(p.get("type"));
			double amount = Double.parseDouble(change ? p.get("transferSpareChange") : p.get("transferAccountScore"));
			String field = change ? "sparechange" : "accountscore";
			String err = !codeOk(s(me, "USERNAME"), "4", p.get("transferCode")) ? "验证码错误"
					: to == null || to == me ? "收款人不存在" : amount <= 0 || amount > d(me, field) ? "余额不足" : null;
			if (err != null) {
				return failS(err);
			}
			String unit = change ? "元零钱" : "积分";
			pay(me, field, amount, "转账给" + s(to, "NICKNAME"), 14);
			pay(to, field, -amount, "收到" + s(me, "NICKNAME") + "的转账", 1);
			add("transfers", obj("fromUserid", s(me, "USERID"), "toUserid", s(to, "USERID"), "type", p.get("type"),
					"amount", amount, "remark", p.getOrDefault("remark", ""), "addtime", now()));
			add("messages", obj("id", id(), "userid", s(to, "USERID"), "listtype", "1", "type", 0, "title", "转账通知",
					"description", s(me, "NICKNAME") + "向您转账" + money(amount) + unit, "remark",
					p.getOrDefault("remark", ""), "isread", 0, "addtime", now()));
			JsonObject r = ok("转账成功");
			r.addProperty("message", "成功转账" + money(amount) + unit + "给" + s(to, "NICKNAME"));
			return r;
		}
		case "queryTransferHisUserInfo": {
			Set<String> ids = new LinkedHashSet<String>();
			for (JsonObject t : newest(list("transfers"))) {
				if (eq(t, "fromUserid", s(me, "USERID"))) {
					ids.add(s(t, "toUserid"));
				}
			}
			return data(arr(ids.stream().map(u -> moneyUser(user(u))).collect(Collectors.toList())));
		}
		case "queryUser":
			return data(page(users(p.get("queryname")).stream().map(this::moneyUser).collect(Collectors.toList()), p, 20));
		case "queryRebateUser":
			return data(page(users(p.get("queryname")).stream().map(u -> pick(u, "userid=USERID", "username=USERNAME",
					"realname=REALNAME", "nickname=NICKNAME", "user_img")).collect(Collectors.toList()), p, 20));

		// people, rebates, groups
		case "lngAndLat":
			if (me == null)
				return fail("用户不存在");
			me.addProperty("lng", p.get("lng"));
			me.addProperty("lat", p.get("lat"));
			return ok("ok");
		case "nearby": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject u : list("users")) {
				if (u != me && u.has("lng") && me.has("lng")) {
					JsonObject c = userOut(u);
					c.addProperty("size", String.format(Locale.ROOT, "%.2f", km(d(me, "lng"), d(me, "lat"), d(u, "lng"), d(u, "lat"))));
					if (!p.containsKey("default_size") || d(c, "size") <= Double.parseDouble(p.get("default_size"))) {
						l.add(c);
					}
				}
			}
			l.sort(Comparator.comparingDouble(c -> d(c, "size")));
			return ok(arr(l));
		}
		case "myFriend": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject f : friends(me)) {
				JsonObject c = userOut(f);
				c.add("list", arr(friends(f).stream().map(this::userOut).collect(Collectors.toList())));
				l.add(c);
			}
			return ok(arr(l));
		}
		case "queryUserRebateInfo":
			return data(arr(newest(mine("rebates", me))));
		case "queryUserGroup": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject g : list("groups")) {
				if (eq(g, "userid", s(me, "USERID")) || g.getAsJsonArray("members").contains(new JsonPrimitive(s(me, "USERID")))) {
					JsonObject c = g.deepCopy();
					c.addProperty("count", g.getAsJsonArray("members").size());
					l.add(c);
				}
			}
			return data(arr(l));
		}
		case "queryUserOfGroup": {
			JsonObject g = find("groups", "groupid", p.get("groupid"));
			if (g == null) {
				return failS("团队不存在");
			}
			List<String> names = new ArrayList<String>();
			g.getAsJsonArray("members").forEach(m -> names.add(s(user(m.getAsString()), "NICKNAME")));
			return ok(String.join("，", names));
		}

		// messages
		case "countUserListInfo": {
			int[] n = new int[4];
			for (JsonObject m : mine("messages", me)) {
				if (i(m, "isread") == 0) {
					n[i(m, "listtype")]++;
				}
			}
			return obj("code", 1, "data", obj("total", n[1] + n[2] + n[3], "transfer", n[1], "activity", n[2], "notice", n[3]));
		}
		case "queryUserListInfo": {
			List<JsonObject> l = newest(mine("messages", me));
			l.removeIf(m -> !eq(m, "listtype", p.get("listType")));
			return data(page(l, p, 10));
		}
		case "markUserListInfo": {
			JsonObject m = find("messages", "id", p.get("listinfoid"));
			if (m == null) {
				return failS("消息不存在");
			}
			m.addProperty("isread", 1);
			return ok("ok");
		}

		// lucky draw
		case "enterBet": {
			JsonObject l = db.getAsJsonObject("lottery");
			int n = list("bets").size();
			return ok(obj("person", String.valueOf(i(l, "person") + n), "money", money(d(l, "money") + n * 0.01)));
		}
		case "hisCode":
			return ok(db.getAsJsonObject("lottery").get("winners"));
		case "betting": {
			JsonObject b = obj("id", id(), "userid", s(me, "USERID"), "time", String.valueOf(System.currentTimeMillis()),
					"money", "0.01", "mark", "1");
			add("bets", b);
			return ok(s(b, "id"));
		}
		case "hisWin":
			return ok(page(newest(mine("bets", me)), p, 10));

		// barcode, home, weather
		case "queryBarCodeGoodsInfo": {
			return data(find("barcodes", "item_no", p.get("barCode"))); // an unknown code: code 1 without data
		}
		case "indexV3": {
			JsonObject h = obj("newsList", db.get("news"), "merchant", db.get("merchants"), "shopData",
					obj("nodeList", db.get("nodes"), "adList", db.get("ads")));
			h.add("cateringShowList", shows("1"));
			h.add("recreationShowList", shows("3"));
			return ok(h);
		}
		case "weatherinfo/GetMoreWeather": {
			JsonObject w = db.getAsJsonObject("weather").getAsJsonObject(p.get("cityCode"));
			return w == null ? fail("城市代码错误") : obj("code", 1, "weatherinfo", w);
		}

		// catering
		case "cateringIndexShopCategory": {
			String type = p.getOrDefault("type", "1");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : list("shopCategories")) {
				if (eq(c, "type", type)) {
					JsonObject o = pick(c, "category", "channel_name");
					o.addProperty("counts", String.valueOf(shops(type, s(c, "category")).size()));
					l.add(o);
				}
			}
			return data(arr(l));
		}
		case "cateringIndexShopList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject s : shops(p.getOrDefault("type", "1"), p.get("category"))) {
				JsonObject c = s.deepCopy();
				c.remove("classes");
				c.addProperty("distance", String.valueOf(Math.round(1000 * km(Double.parseDouble(p.get("lng")),
						Double.parseDouble(p.get("lat")), d(s, "lng"), d(s, "lat")))));
				l.add(c);
			}
			String order = p.get("order");
			l.sort(Comparator.comparingDouble(c -> order.equals("1") ? -d(c, "graded") : order.equals("2")
					? d(c, "distance") : order.equals("4") ? d(c, "delivery_time") : -d(c, "ordernum")));
			return data(page(l, p, 20));
		}
		case "cateringShopCategoryList": {
			JsonObject shop = find("shops", "shop_id", p.get("shopid"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement e : shop.getAsJsonArray("classes")) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				c.addProperty("shopid", p.get("shopid"));
				l.add(c);
			}
			return data(arr(l));
		}
		case "cateringShopGoodsList": {
			String cat = p.get("shopCategory");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject g : list("goods")) {
				if (eq(g, "shop_id", p.get("shopid")) && g.has("shopCategory") && (cat.equals("0") || eq(g, "shopCategory", cat))) {
					l.add(pick(g, "goods_id", "goods_name", "price", "old_price", "goods_pic1"));
				}
			}
			return data(page(l, p, 20));
		}
		case "cateringShopCar":
			return data(arr(cart(me, p.get("shopid")).stream().map(this::line).collect(Collectors.toList())));
		case "cateringShopCarOperate": {
			JsonObject g = find("goods", "goods_id", p.get("goodid"));
			JsonObject c = null;
			for (JsonObject l : cart(me, s(g, "shop_id"))) {
				if (eq(l, "goods_id", s(g, "goods_id"))) {
					c = l;
				}
			}
			if ("1".equals(p.get("type"))) {
				if (c == null) {
					c = pick(g, "goods_id", "goods_name", "price", "shop_id");
					c.addProperty("order_id", id());
					c.addProperty("userid", s(me, "USERID"));
					c.addProperty("num", 0);
					add("cart", c);
				}
				c.addProperty("num", i(c, "num") + 1);
			} else if (c != null) {
				c.addProperty("num", i(c, "num") - 1);
				if (i(c, "num") == 0) {
					remove("cart", c);
				}
			} else {
				return failS("购物车中没有该商品");
			}
			return ok(String.valueOf(i(c, "num")));
		}
		case "cateringShopCarClear":
			for (JsonObject c : cart(me, p.get("shopid"))) {
				remove("cart", c);
			}
			return ok("清空成功");
		case "cateringQueryShopOrderComment": {
			List<JsonObject> l = newest(list("shopComments"));
			l.removeIf(c -> !eq(c, "shopid", p.get("shopid")));
			return data(page(l, p, 10));
		}
		case "cateringOrderList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : newest(mine("cateringOrders", me))) {
				JsonObject shop = find("shops", "shop_id", s(o, "shopid"));
				if (eq(shop, "type", p.getOrDefault("type", "1"))) {
					JsonObject c = o.deepCopy();
					JsonArray goods = o.getAsJsonArray("goodsList");
					c.add("logo", shop.get("logo"));
					c.add("shop_name", shop.get("shop_name"));
					c.add("tel1", shop.get("tel1"));
					c.add("tel2", shop.get("tel2"));
					c.addProperty("orderName", s(goods.get(0).getAsJsonObject(), "goods_name")
							+ (goods.size() > 1 ? "等" + goods.size() + "件商品" : ""));
					l.add(c);
				}
			}
			return data(page(l, p, 10));
		}
		case "cateringRefundOrder": {
			JsonObject o = cateringOrder(me, p);
			if (o == null || i(o, "status") != 0) {
				return failS("该订单不能退款");
			}
			o.addProperty("status", -1);
			if (i(o, "pay_type") == 2 || i(o, "pay_type") == 3) {
				boolean points = i(o, "pay_type") == 2;
				pay(me, points ? "accountscore" : "sparechange", -(d(o, "totalPrice") + d(o, "delivery_price")) * (points ? 100 : 1),
						"餐饮订单退款", 2);
			}
			return ok("退款成功");
		}
		case "cateringConfirmOrder": {
			JsonObject o = cateringOrder(me, p);
			if (o == null || i(o, "status") != 4) {
				return failS("订单还未配送完成");
			}
			o.addProperty("status", 5);
			o.addProperty("finishtime", now());
			return ok("确认收货成功");
		}
		case "cateringShopOrderComment": {
			JsonObject o = cateringOrder(me, p);
			if (o == null || i(o, "status") != 5 || i(o, "comment") == 1) {
				return failS("该订单不能评论");
			}
			o.addProperty("comment", 1);
			JsonObject shop = find("shops", "shop_id", p.get("shopid"));
			int n = (int) list("shopComments").stream().filter(c -> eq(c, "shopid", p.get("shopid"))).count();
			double dg = Double.parseDouble(p.get("deliveryGraded")), qg = Double.parseDouble(p.get("goodsQualityGraded"));
			shop.addProperty("delivery_graded", Math.round((d(shop, "delivery_graded") * n + dg) / (n + 1) * 10) / 10.0);
			shop.addProperty("goods_quality_graded", Math.round((d(shop, "goods_quality_graded") * n + qg) / (n + 1) * 10) / 10.0);
			shop.addProperty("graded", Math.round((d(shop, "delivery_graded") + d(shop, "goods_quality_graded")) * 5) / 10.0);
			add("shopComments", obj("id", id(), "shopid", p.get("shopid"), "comment", p.get("comment"), "addtime", now(),
					"REALNAME", s(me, "NICKNAME"), "user_img", s(me, "user_img")));
			return ok("评论成功");
		}

		// tracking: catering orders on their way (status 1 taken, 2 accepted, 3 delivering)
		case "queryUserOrderDetail": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : mine("cateringOrders", me)) {
				if (i(o, "status") >= 1 && i(o, "status") <= 3) {
					JsonObject c = pick(o, "transactionid", "shopid", "addtime", "dealtime", "receivetime", "sendtime", "status");
					c.add("shopname", find("shops", "shop_id", s(o, "shopid")).get("shop_name"));
					l.add(c);
				}
			}
			return ok(arr(l));
		}
		case "queryUserOrderGoodsList": {
			JsonObject o = null;
			for (JsonObject c : list("cateringOrders")) {
				if (eq(c, "transactionid", p.get("orderid")) && eq(c, "shopid", p.get("shopid"))) {
					o = c;
				}
			}
			if (o == null) {
				return fail("订单不存在");
			}
			JsonObject cour = find("couriers", "courid", s(o, "courid"));
			return ok(obj("courInfo", cour == null ? obj("name", "待分配", "telphone", "") : pick(cour, "name", "telphone"),
					"list", o.get("goodsList"), "total", d(o, "totalPrice")));
		}
		case "queryUserOrderGpsSiteV2": {
			gpsStep++;
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : mine("cateringOrders", me)) {
				JsonObject cour = find("couriers", "courid", s(o, "courid"));
				if (i(o, "status") == 3 && cour != null) {
					JsonArray site = cour.getAsJsonArray("coursite"), now = new JsonArray();
					for (int k = 0; k <= gpsStep % site.size(); k++) {
						now.add(site.get(k));
					}
					l.add(obj("courid", i(cour, "courid"), "coursite", now));
				}
			}
			return ok(arr(l));
		}
		default:
			return fail("未知接口 " + name);
		}
	}

	/** betchPay.du: the order ids in betchNum are shop orders (unpaid) or catering cart lines. */
	private JsonObject betchPay(JsonObject me, Map<String, String> p) {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		Set<String> shops = new LinkedHashSet<String>();
		double total = 0;
		for (String id : p.get("betchNum").split(",")) {
			JsonObject o = find("orders", "order_id", id);
			if (o == null) {
				o = find("cart", "order_id", id);
				if (o != null && shops.add(s(o, "shop_id"))) {
					total += d(find("shops", "shop_id", s(o, "shop_id")), "delivery_price");
				}
			} else if (i(o, "st") != 0) {
				o = null;
			}
			if (o == null || !eq(o, "userid", s(me, "USERID"))) {
				return failS("订单不存在或已支付");
			}
			orders.add(o);
			total += d(o, "price") * i(o, "num");
		}
		JsonObject addr = find("addresses", "id", p.get("addressID"));
		if (addr == null) {
			return failS("请选择收货地址");
		}
		String type = p.get("type");
		if (type.equals("2") || type.equals("3")) {
			boolean points = type.equals("2");
			double cost = points ? Math.round(total * 100) : total;
			if (!codeOk(s(me, "USERNAME"), "2", p.get("telcode"))) {
				return failS("验证码错误");
			}
			if (cost > d(me, points ? "accountscore" : "sparechange")) {
				return failS(points ? "积分不足" : "零钱不足");
			}
			pay(me, points ? "accountscore" : "sparechange", cost, shops.isEmpty() ? "购物消费" : "餐饮消费", 11);
		} else if (!type.equals("1") && !type.equals("4")) {
			return failS("不支持的支付方式");
		}
		String betch = new SimpleDateFormat("yyyyMMdd").format(new Date()) + id();
		JsonObject b = obj("userid", s(me, "USERID"), "type", type, "remark", p.getOrDefault("remark", ""),
				"betchNum", betch, "total", total);
		b.add("orders", arr(orders));
		b.add("addr", addr);
		batches.put(betch, b);
		JsonObject r = obj("code", 1, "betchNum", betch);
		if (type.equals("1")) {
			r.addProperty("result", "tn" + betch);
		} else if (!type.equals("4")) {
			settle(b);
			r.addProperty("result", "支付成功");
		}
		return r;
	}

	/** Marks a batch paid: shop orders await receipt, catering cart lines become an order per shop. */
	private void settle(JsonObject b) {
		if (b.has("paid")) {
			return;
		}
		b.addProperty("paid", true);
		Map<String, JsonObject> meals = new HashMap<String, JsonObject>();
		for (JsonElement e : b.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("st") ? i(o, "st") != 0 : !db.getAsJsonArray("cart").contains(o)) {
				continue; // paid meanwhile through another batch
			}
			if (o.has("st")) {
				o.addProperty("st", 1);
				o.addProperty("pay_type", i(b, "type"));
				o.addProperty("transactionid", s(b, "betchNum"));
				o.addProperty("logCode", "YT" + s(o, "order_id"));
				address(o, b.getAsJsonObject("addr"));
				JsonObject rec = user(s(o, "recommendUserid"));
				JsonObject g = find("goods", "goods_id", s(o, "goods_id"));
				double m = d(o, "price") * i(o, "num") * d(g, "rebate") / 100;
				if (rec != null && m > 0) {
					JsonObject buyer = user(s(o, "userid"));
					rec.addProperty("earning", d(rec, "earning") + m);
					add("rebates", obj("userid", s(rec, "USERID"), "addtime", now(), "fromUser", s(buyer, "USERNAME"),
							"fromUserName", s(buyer, "NICKNAME"), "rebateGroupName", "推荐返利", "rebateMoney", m));
					add("earnings", obj("userid", s(rec, "USERID"), "tag", "2", "money", money(m), "name",
							"推荐" + s(o, "goods_name"), "addtime", now()));
				}
				g.addProperty("orderNum", i(g, "orderNum") + i(o, "num"));
			} else {
				remove("cart", o);
				JsonObject shop = find("shops", "shop_id", s(o, "shop_id"));
				JsonObject m = meals.get(s(o, "shop_id"));
				if (m == null) {
					m = obj("id", id(), "transactionid", s(b, "betchNum"), "userid", s(b, "userid"), "shopid", s(o, "shop_id"),
							"addtime", now(), "status", 0, "comment", 0, "pay_type", i(b, "type"), "remark", s(b, "remark"),
							"delivery_price", s(shop, "delivery_price"), "totalPrice", 0);
					m.add("goodsList", new JsonArray());
					meals.put(s(o, "shop_id"), m);
					add("cateringOrders", m);
				}
				m.getAsJsonArray("goodsList").add(line(o));
				m.addProperty("totalPrice", d(m, "totalPrice") + d(o, "price") * i(o, "num"));
				shop.addProperty("ordernum", i(shop, "ordernum") + 1);
			}
		}
	}

	// ---- helpers ----

	private String sms(String tel, String type) {
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		codes.put(tel + ":" + type, code);
		System.out.println("SMS to " + tel + ": 验证码 " + code);
		return code;
	}

	private boolean codeOk(String tel, String type, String code) {
		return code != null && code.equals(codes.get(tel + ":" + type));
	}

	/** Moves an amount out of a user's points or change (negative: in) and records it in the wallet. */
	private void pay(JsonObject u, String field, double amount, String name, int type) {
		boolean points = field.equals("accountscore");
		if (points) {
			u.addProperty(field, i(u, field) - (int) Math.round(amount));
		} else {
			u.addProperty(field, Math.round((d(u, field) - amount) * 100) / 100.0);
		}
		add("records", obj("userid", s(u, "USERID"), "name", name, "monetaryShow", (amount > 0 ? "-" : "+")
				+ (points ? (int) Math.abs(Math.round(amount)) + "积分" : money(Math.abs(amount)) + "元"), "addtime", now(),
				"balance", points ? s(u, field) + "积分" : money(d(u, field)) + "元", "type", type));
	}

	private JsonObject catalogue(Map<String, String> p, List<JsonObject> l, int size) {
		String sort = p.getOrDefault("sort", "1");
		if (sort.equals("2")) {
			l.sort(Comparator.comparing((JsonObject g) -> s(g, "add_time")).reversed());
		} else if (sort.equals("3")) {
			l.sort(Comparator.comparingDouble(g -> -d(g, "orderNum")));
		} else if (sort.equals("4")) {
			l.sort(Comparator.comparingDouble(g -> d(g, "price")));
		}
		return ok(page(l.stream().map(g -> pick(g, "goods_id", "goods_name", "goods_pic1", "price", "orderNum"))
				.collect(Collectors.toList()), p, size));
	}

	/** Shop goods (catering goods carry a shopCategory and stay out of the catalogue). */
	private List<JsonObject> goods(Predicate<JsonObject> f) {
		return list("goods").stream().filter(g -> !g.has("shopCategory") && f.test(g)).collect(Collectors.toList());
	}

	private List<JsonObject> shops(String type, String category) {
		return list("shops").stream().filter(s -> eq(s, "type", type)
				&& (category == null || category.equals("0") || eq(s, "category", category))).collect(Collectors.toList());
	}

	private JsonArray shows(String type) {
		return arr(shops(type, null).stream().map(s -> pick(s, "shop_id", "type", "shop_name", "showurl"))
				.collect(Collectors.toList()));
	}

	private List<JsonObject> cart(JsonObject me, String shopid) {
		List<JsonObject> l = mine("cart", me);
		l.removeIf(c -> !eq(c, "shop_id", shopid));
		return l;
	}

	private JsonObject line(JsonObject c) {
		JsonObject o = pick(c, "goods_id", "goods_name", "price", "num", "order_id");
		o.addProperty("total_price", money(d(c, "price") * i(c, "num")));
		return o;
	}

	private JsonObject cateringOrder(JsonObject me, Map<String, String> p) {
		for (JsonObject o : mine("cateringOrders", me)) {
			if (eq(o, "transactionid", p.get("transactionid")) && eq(o, "shopid", p.get("shopid"))) {
				return o;
			}
		}
		return null;
	}

	private JsonObject collection(JsonObject me, String goodsid) {
		for (JsonObject c : mine("collections", me)) {
			if (eq(c, "goods_id", goodsid)) {
				return c;
			}
		}
		return null;
	}

	private static void address(JsonObject o, JsonObject a) {
		o.addProperty("addr", s(a, "addr"));
		o.addProperty("realname", s(a, "name"));
		o.addProperty("tel", s(a, "tel"));
	}

	private List<JsonObject> friends(JsonObject u) {
		List<JsonObject> l = list("users");
		l.removeIf(f -> !eq(f, "recommend", s(u, "USERID")));
		return l;
	}

	private List<JsonObject> users(String q) {
		List<JsonObject> l = list("users");
		l.removeIf(u -> q != null && !(s(u, "USERNAME").contains(q) || s(u, "NICKNAME").contains(q)
				|| s(u, "REALNAME").contains(q)));
		return l;
	}

	private JsonObject user(String id) {
		return id == null ? null : find("users", "USERID", id);
	}

	private JsonObject userOut(JsonObject u) {
		JsonObject c = u.deepCopy();
		c.remove("password");
		return c;
	}

	private JsonObject moneyUser(JsonObject u) {
		return pick(u, "userid=USERID", "username=USERNAME", "realname=REALNAME", "user_img", "realstate");
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		db.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	private List<JsonObject> mine(String key, JsonObject me) {
		List<JsonObject> l = list(key);
		l.removeIf(o -> !eq(o, "userid", s(me, "USERID")));
		return l;
	}

	private static List<JsonObject> newest(List<JsonObject> l) {
		l.sort(Comparator.comparing((JsonObject o) -> s(o, o.has("addtime") ? "addtime" : "time")).reversed());
		return l;
	}

	private JsonObject find(String key, String field, String value) {
		for (JsonObject o : list(key)) {
			if (eq(o, field, value)) {
				return o;
			}
		}
		return null;
	}

	private void add(String key, JsonObject o) {
		db.getAsJsonArray(key).add(o);
	}

	private void remove(String key, JsonObject o) {
		db.getAsJsonArray(key).remove(o);
	}

	private String id() {
		return String.valueOf(nextId++);
	}

	private static JsonArray page(List<JsonObject> l, Map<String, String> p, int size) {
		int cur = Integer.parseInt(p.getOrDefault("currentPage", "1"));
		int n = Integer.parseInt(p.getOrDefault("pageSize", String.valueOf(size)));
		return arr(l.subList(Math.min(l.size(), (cur - 1) * n), Math.min(l.size(), cur * n)));
	}

	private static double km(double lng1, double lat1, double lng2, double lat2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static boolean eq(JsonObject o, String k, String v) {
		return o != null && v != null && v.equals(s(o, k));
	}

	private static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static double d(JsonObject o, String k) {
		String v = s(o, k);
		return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	private static int i(JsonObject o, String k) {
		return (int) d(o, k);
	}

	/** Copies fields: "name" as is, "to=from" renamed. */
	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			String[] kv = k.split("=");
			if (src.has(kv[kv.length - 1])) {
				o.add(kv[0], src.get(kv[kv.length - 1]));
			}
		}
		return o;
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			Object v = kv[k + 1];
			o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
					? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
					: v == null ? null : new JsonPrimitive(v.toString()));
		}
		return o;
	}

	private static JsonObject ok(Object result) {
		return obj("code", 1, "result", result);
	}

	/** Lists some screens read from data (one reads result too): both carry it. */
	private static JsonObject data(JsonElement data) {
		return obj("code", 1, "result", data, "data", data);
	}

	private static JsonObject code(int code, String message) {
		return obj("code", code, "message", message);
	}

	private static JsonObject fail(String message) {
		return code(0, message);
	}

	/** A failure for replies whose result is a String: the text goes in result and message. */
	private static JsonObject failS(String message) {
		return obj("code", 0, "result", message, "message", message);
	}

	private static JsonArray arr(List<? extends JsonElement> l) {
		JsonArray a = new JsonArray();
		l.forEach(a::add);
		return a;
	}
}
