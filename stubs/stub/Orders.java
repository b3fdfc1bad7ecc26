// Stand-in for the shop's server (a test-side replacement): shipping addresses, orders, the blacklist and
// the seller side (a store of the order's county takes it, then ships it).
package stub;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Registers the address, order, blacklist and seller routes over Data. An order is priced from
 * each goods' stored price times the posted quantity, and it gets the id after the current
 * highest, starting from 1001. It starts at robflag 1. take() moves it to 2 when a store in the
 * order's county that the buyer has not blacklisted claims it, ship() moves it to 3, and
 * updateOrderStatus moves it to 4. Adding money to an order or removing it is allowed only at 1.
 * In the order reply, pushSum counts the stores that could take the order, and moPrice1..n come
 * from Data.tips.
 */
final class Orders {
	private Orders() {}

	static void register(ShopServer s, Data d) {
		s.route("front/queryMemberShippAddressforAndroid.xhtml", p -> d.addresses.stream().filter(a -> String.valueOf(a.memberId).equals(p.get("memberId"))).toList());
		s.route("front/addMemberShippAddressforAndroid.xhtml", p -> {
			Data.Member m = d.member(p.get("memberId"));
			if (m == null) return Members.ok("faild");
			Data.Address a = new Data.Address();
			a.shippAddressId = d.addresses.stream().mapToInt(x -> x.shippAddressId).max().orElse(0) + 1;
			a.memberId = m.memberId;
			d.addresses.add(a);
			fill(d, a, p);
			return Members.ok("success");
		});
		s.route("front/updateMemberShippAddressforAndroid.xhtml", p -> {
			for (Data.Address a : d.addresses)
				if (String.valueOf(a.shippAddressId).equals(p.get("shippAddressId"))) {
					fill(d, a, p);
					return Members.ok("success");
				}
			return Members.ok("faild");
		});
		s.route("front/deleteMemberShippAddressforAndroid.xhtml", p -> Members.ok(
				d.addresses.removeIf(a -> String.valueOf(a.shippAddressId).equals(p.get("shippAddressId"))) ? "success" : "faild"));

		s.route("front/orderForAndroid.xhtml", p -> order(d, p));
		s.route("front/queryIfRob.xhtml", p -> {
			Data.Order o = d.order(p.get("orderId"));
			Map<String, Object> r = Members.ok(o == null ? "notexist" : o.robflag >= 2 ? "success" : "faild");
			if (o != null) r.put("storeName", o.sellerName);
			return r;
		});
		s.route("front/updateAdditionalMoney.xhtml", p -> {
			Data.Order o = d.order(p.get("orderId"));
			if (o == null) return Members.ok("faild");
			if (o.robflag != 1) return Members.ok("isexist");
			o.additionalMoney += Data.num(p.get("additionalMoney"));
			return Members.ok("success");
		});
		s.route("front/removeOrderInfo.xhtml", p -> {
			Data.Order o = d.order(p.get("orderId"));
			if (o == null) return Members.ok("faild");
			if (o.robflag != 1) return Members.ok("isexist");
			d.orders.remove(o);
			return Members.ok("success");
		});
		// robflag 1：全部订单不分页；2/3/4：该状态，分页
		s.route("front/queryAllRobOrderForList.xhtml", p -> {
			int flag = Data.num(p.get("robflag"));
			List<Data.Order> hits = d.orders.stream().filter(o -> String.valueOf(o.buyerId).equals(p.get("buyerId")) && (flag == 1 || o.robflag == flag))
					.sorted(Comparator.comparing((Data.Order o) -> o.orderinfoId).reversed()).toList();
			if (flag == 1) return hits;
			int page = Math.max(1, Data.num(p.getOrDefault("currentPage", "1"))), size = Data.num(p.getOrDefault("pageSize", "10"));
			return hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size));
		});
		// 确认收货：已发货 -> 已完成
		s.route("front/updateOrderStatus.xhtml", p -> {
			Data.Order o = d.order(p.get("orderinfoId"));
			if (o == null || o.robflag != 3) return Members.ok("faild");
			o.robflag = 4;
			return Members.ok("success");
		});
		s.route("front/queryOrderInfo4AndroidByorderId.xhtml", p -> {
			Data.Order o = d.order(p.get("orderinfoId"));
			return o != null ? o : Members.ok("faild");
		});
		s.route("front/queryOrderCount4Android.xhtml", p -> {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("waiting", count(d, p.get("memberId"), 1));
			r.put("nonDelivery", count(d, p.get("memberId"), 2));
			r.put("shipped", count(d, p.get("memberId"), 3));
			return r;
		});

		s.route("front/pullTheBlackForAndroid.xhtml", p -> {
			Data.Member m = d.member(p.get("pullerId"));
			Data.Supplier st = d.store(Data.num(p.get("pulleredId")));
			if (m == null || st == null) return Members.ok("faild");
			if (d.blacklisted(m.memberId, st.id)) return Members.ok("isexist");
			Data.Black b = new Data.Black();
			b.pullerId = m.memberId;
			b.pulleredId = st.id;
			b.pullName = st.name;
			b.reason = p.get("reason");
			b.pullTime = Data.now();
			d.blacks.add(b);
			return Members.ok("success");
		});
		s.route("front/queryPullTheBlack4Android.xhtml", p -> d.blacks.stream().filter(b -> String.valueOf(b.pullerId).equals(p.get("pullerId"))).toList());
		s.route("front/removePullTheBlackForAndroid.xhtml", p -> Members.ok(d.blacks.removeIf(b -> String.valueOf(b.pullerId).equals(p.get("pullerId"))
				&& String.valueOf(b.pulleredId).equals(p.get("pulleredId"))) ? "success" : "faild"));

		s.route("seller/takeOrder", p -> Members.ok(take(d, p.get("orderId"), p.get("supplierId"))));
		s.route("seller/shipOrder", p -> Members.ok(ship(d, p.get("orderId"))));
	}

	// flag "1" 为默认地址，其余地址随之取消默认
	static void fill(Data d, Data.Address a, Map<String, String> p) {
		a.province = p.get("province");
		a.city = p.get("city");
		a.county = p.get("county");
		a.detailAddress = p.get("detailAddress");
		a.shippName = p.get("shippName");
		a.phoneNumber = p.get("phoneNumber");
		a.latLong = p.get("latLong");
		a.defaultFlag = "1".equals(p.get("flag")) ? 1 : 2;
		if (a.defaultFlag == 1) for (Data.Address x : d.addresses) if (x != a && x.memberId == a.memberId) x.defaultFlag = 2;
	}

	// 按服务端的价格建单，推送给本县未被买家拉黑的店铺
	static Map<String, Object> order(Data d, Map<String, String> p) {
		Data.Member m = d.member(p.get("buyerId"));
		List<Map<String, Object>> posted;
		try {
			posted = ShopServer.GSON.fromJson(p.getOrDefault("goodsList", ""), new TypeToken<List<Map<String, Object>>>() {}.getType());
		} catch (JsonParseException e) {
			posted = null;
		}
		if (m == null || posted == null || posted.isEmpty()) return Members.ok("faild");
		Data.Order o = new Data.Order();
		o.countyId = Data.num(p.get("countyId"));
		BigDecimal sum = BigDecimal.ZERO;
		int amount = 0;
		for (Map<String, Object> item : posted) {
			Data.Goods g = d.goods(n(item.get("goodsbasicinfoId")));
			int qty = n(item.get("goodsSumCount"));
			if (g == null || qty < 1) return Members.ok("faild");
			Map<String, Object> vo = Catalog.vo(d, g, o.countyId, 1);
			vo.remove("searchCount");
			vo.put("goodsSumCount", qty + "");
			o.list.add(vo);
			Map<String, Object> line = new LinkedHashMap<>();
			line.put("goodPic", g.pic);
			line.put("goodInfoName", g.name);
			line.put("goodsUprice", g.price);
			line.put("goodsSumCount", qty + "");
			o.listAndroid.add(line);
			sum = sum.add(new BigDecimal(g.price).multiply(BigDecimal.valueOf(qty)));
			amount += qty;
		}
		o.orderinfoId = d.orders.stream().mapToInt(x -> x.orderinfoId).max().orElse(1000) + 1;
		o.orderSN = "DD" + Data.now().substring(0, 10).replace("-", "") + o.orderinfoId;
		o.orderPrice = sum.stripTrailingZeros().toPlainString();
		o.goods_amount = amount + "";
		o.buyerId = m.memberId;
		o.buyName = p.getOrDefault("buyName", m.memberName);
		o.add_time = Data.now();
		o.address = p.get("detailAddress") + "(" + p.get("shippName") + " 收) " + p.get("phoneNumber");
		o.pay_message = p.get("pay_message");
		o.addressId = p.get("addressId");
		d.orders.add(o);
		Map<String, Object> r = Members.ok("success");
		r.put("orderId", o.orderinfoId + "");
		r.put("pushSum", d.stores.stream().filter(st -> st.countyId == o.countyId && !d.blacklisted(m.memberId, st.id)).count() + "");
		for (int i = 0; i < d.tips.size(); i++) r.put("moPrice" + (i + 1), d.tips.get(i));
		return r;
	}

	static String take(Data d, String orderId, String storeId) {
		Data.Order o = d.order(orderId);
		Data.Supplier st = d.store(Data.num(storeId));
		if (o == null) return "notexist";
		if (o.robflag != 1) return "isexist";
		if (st == null || st.countyId != o.countyId || d.blacklisted(o.buyerId, st.id)) return "faild";
		o.robflag = 2;
		o.sellerId = st.id;
		o.sellerName = st.name;
		o.phone_tel = st.phone;
		return "success";
	}

	static String ship(Data d, String orderId) {
		Data.Order o = d.order(orderId);
		if (o == null) return "notexist";
		if (o.robflag != 2) return "faild";
		o.robflag = 3;
		return "success";
	}

	static String count(Data d, String memberId, int flag) {
		return d.orders.stream().filter(o -> String.valueOf(o.buyerId).equals(memberId) && o.robflag == flag).count() + "";
	}

	// Gson 把数字读成 Double，goodsSumCount 是文本
	static int n(Object o) {
		try { return (int) Double.parseDouble(String.valueOf(o)); } catch (NumberFormatException e) { return 0; }
	}
}
