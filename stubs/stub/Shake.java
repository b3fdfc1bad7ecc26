// Stand-in for the shop's server (a test-side replacement): shake for prizes, prize history, redeeming at a
// store (store QR text "DDKGS-" + store id), gifts and the map page of stores holding a prize.
package stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the shake-for-prize routes over Data. Each shake counts against the member's daily
 * tally in Data.shakes, keyed by member id and date, and only every winEvery-th try wins. A win
 * takes one unit from the county's pool, picking goods in turn through the shared Data.turn
 * counter, and creates a prize at flag 1. The member then either keeps it, which sets flag 3, or
 * gives it up, which restores both the pool and the tally. award() spends one unit of a store's
 * shakeStock and sets flag 4. gift() hands a flag-3 prize to another member. vo() reports kept
 * prizes past prizeDays as flag 5.
 */
final class Shake {
	private Shake() {}

	static final String STORE_PREFIX = "DDKGS-";

	static void register(ShopServer s, Data d) {
		s.route("front/ifMemberShake.xhtml", p -> {
			Data.Member m = d.member(p.get("memberId"));
			return Members.ok(m == null ? "faild" : today(d, m) >= d.shakeLimit ? "failds" : "success");
		});
		// 规则：每天至多 shakeLimit 次；当天第 1、1+winEvery、1+2*winEvery… 次中奖，
		// 奖品在本县奖池里尚有数量的摇奖商品中按id轮流给出
		s.route("front/shake.xhtml", p -> {
			Data.Member m = d.member(p.get("memberId"));
			if (m == null) return Members.ok("faild");
			if (today(d, m) >= d.shakeLimit) return Members.ok("isexist");
			int county = Data.num(p.get("countyId"));
			List<Data.ShakeGoods> pool = d.shakeGoods.stream().filter(g -> g.countyId == county && g.pool > 0)
					.sorted(Comparator.comparingInt(g -> g.supplierShakeGoodsId)).toList();
			if (pool.isEmpty()) return Members.ok("noGoods");
			int n = d.shakes.merge(key(m), 1, Integer::sum);
			if ((n - 1) % d.winEvery != 0) return Members.ok("failds");
			Data.ShakeGoods sg = pool.get(d.turn++ % pool.size());
			sg.pool--;
			Data.Prize pr = new Data.Prize();
			pr.shakeMemberInfoId = d.prizes.stream().mapToInt(x -> x.shakeMemberInfoId).max().orElse(800) + 1;
			pr.memberId = m.memberId;
			pr.supplierShakeGoodsId = sg.supplierShakeGoodsId;
			pr.shakeFlag = 1;
			pr.won = LocalDateTime.now();
			d.prizes.add(pr);
			Map<String, Object> r = Members.ok("success");
			r.put("shakeMemberInfoId", pr.shakeMemberInfoId);
			Map<String, Object> e = new LinkedHashMap<>();
			e.put("supplierShakeGoodsId", sg.supplierShakeGoodsId);
			e.put("goodsId", sg.goodsId);
			e.put("goodsName", d.goods(sg.goodsId).name);
			e.put("goodsPic", d.goods(sg.goodsId).pic);
			e.put("supplierId", sg.supplierId);
			e.put("supplierName", d.supplier(sg.supplierId).name);
			r.put("supplierShakeGoodsEntity", e);
			return r;
		});
		// 领取：刚摇中 -> 未兑换
		s.route("front/selectedGoods.xhtml", p -> {
			Data.Prize pr = d.prize(p.get("shakeMemberInfoId"));
			if (pr == null || pr.shakeFlag != 1) return Members.ok("faild");
			pr.shakeFlag = 3;
			return Members.ok("success");
		});
		// 放弃：奖品回到奖池，这次不计入当天次数
		s.route("front/giveUpGoods.xhtml", p -> {
			Data.Prize pr = d.prize(p.get("shakeMemberInfoId"));
			if (pr == null || pr.shakeFlag != 1) return Members.ok("faild");
			d.prizes.remove(pr);
			d.shakeGoods(pr.supplierShakeGoodsId).pool++;
			d.shakes.merge(pr.memberId + "@" + LocalDate.now(), -1, Integer::sum);
			return Members.ok("success");
		});
		s.route("front/queryShakeOtherInfo.xhtml", p -> {
			Map<String, Object> r = Members.ok("success");
			r.put("androidInfoText", d.shakeRules);
			return r;
		});
		// flag 3：未兑换（过期的 shakeFlag 5，过期3天后不再列出）；flag 4：已兑换。分页
		s.route("front/shakeMemberInfoList.xhtml", p -> {
			int flag = Data.num(p.get("flag"));
			LocalDateTime now = LocalDateTime.now();
			List<Data.Prize> hits = d.prizes.stream().filter(pr -> String.valueOf(pr.memberId).equals(p.get("memberId")) && pr.shakeFlag == flag
					&& (flag != 3 || overdue(d, pr).plusDays(3).isAfter(now)))
					.sorted(Comparator.comparing((Data.Prize pr) -> flag == 4 ? pr.awarded : pr.won).reversed()).toList();
			int page = Math.max(1, Data.num(p.getOrDefault("currentPage", "1"))), size = Data.num(p.getOrDefault("pageSize", "5"));
			return hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size)).stream().map(pr -> vo(d, pr)).toList();
		});
		// 兑奖成功时答复带上兑奖店铺名
		s.route("front/memberAwarding.xhtml", p -> {
			Map<String, Object> r = Members.ok(award(d, p.getOrDefault("qrcodeString", ""), p.get("shakeMemberInfoId")));
			if ("success".equals(r.get("success"))) r.put("storeName", d.store(d.prize(p.get("shakeMemberInfoId")).storeId).name);
			return r;
		});
		s.route("front/transferShakeGoods.nmore", p -> Members.ok(gift(d, p)));
		// 地图页：离 (lat,lon) 不超过 distance 度、可兑换该奖品的店铺
		s.route("front/fowrShakeStore.xhtml", p -> {
			Data.ShakeGoods sg = d.shakeGoods(Data.num(p.get("supplierShakeGoodsId")));
			StringBuilder h = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body><h3>兑奖店铺</h3><ul>");
			int found = 0;
			for (Data.Supplier st : d.stores) {
				if (sg == null || st.shakeStock.getOrDefault(sg.supplierShakeGoodsId + "", 0) <= 0 || !near(st, p)) continue;
				h.append("<li>").append(st.name).append("（").append(st.lat).append(",").append(st.lon).append("）</li>");
				found++;
			}
			return new ShopServer.Page(h.append("</ul>").append(found == 0 ? "<p>附近没有可兑换该奖品的店铺</p>" : "").append("</body></html>").toString());
		});
	}

	static String key(Data.Member m) { return m.memberId + "@" + LocalDate.now(); }

	static int today(Data d, Data.Member m) { return d.shakes.getOrDefault(key(m), 0); }

	static LocalDateTime overdue(Data d, Data.Prize pr) { return pr.won.plusDays(d.prizeDays); }

	// 扫店铺二维码兑奖
	static String award(Data d, String code, String prizeId) {
		if (!code.startsWith(STORE_PREFIX)) return "isStore";
		Data.Supplier st = d.store(Data.num(code.substring(STORE_PREFIX.length())));
		if (st == null) return "isexist";
		Data.Prize pr = d.prize(prizeId);
		if (pr == null || pr.shakeFlag != 3 || overdue(d, pr).isBefore(LocalDateTime.now())) return "failds";
		Integer stock = st.shakeStock.get(pr.supplierShakeGoodsId + "");
		if (stock == null) return "isrob";
		if (stock <= 0) return "updateError";
		st.shakeStock.put(pr.supplierShakeGoodsId + "", stock - 1);
		pr.shakeFlag = 4;
		pr.storeId = st.id;
		pr.awarded = LocalDateTime.now();
		return "success";
	}

	// 赠送未兑换的奖品；同一奖品每人至多获赠 giftLimit 次
	static String gift(Data d, Map<String, String> p) {
		Data.Member to = d.byName(p.getOrDefault("memberName", ""));
		if (to == null) return "isexist";
		if (to.supplier) return "isSupplier";
		if (String.valueOf(to.memberId).equals(p.get("memberId"))) return "isrob";
		Data.Prize pr = d.prize(p.get("shakeMemberInfoId"));
		if (pr == null || pr.shakeFlag != 3 || !String.valueOf(pr.memberId).equals(p.get("memberId"))) return "faild";
		long got = d.prizes.stream().filter(x -> x.giftFrom != null && x.memberId == to.memberId && x.supplierShakeGoodsId == pr.supplierShakeGoodsId).count();
		if (got >= d.giftLimit) return "updateError";
		pr.giftFrom = pr.memberId;
		pr.memberId = to.memberId;
		return "success";
	}

	static boolean near(Data.Supplier st, Map<String, String> p) {
		try {
			double dist = Double.parseDouble(p.get("distance"));
			return Math.abs(st.lat - Double.parseDouble(p.get("lat"))) <= dist && Math.abs(st.lon - Double.parseDouble(p.get("lon"))) <= dist;
		} catch (RuntimeException e) {
			return true;
		}
	}

	// ShakeMemberInfoVo 形状
	static Map<String, Object> vo(Data d, Data.Prize pr) {
		Data.ShakeGoods sg = d.shakeGoods(pr.supplierShakeGoodsId);
		Data.Goods g = d.goods(sg.goodsId);
		Data.Supplier st = pr.storeId == null ? null : d.store(pr.storeId);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("shakeMemberInfoId", pr.shakeMemberInfoId);
		m.put("supplierShakeGoodsId", sg.supplierShakeGoodsId);
		m.put("goodsId", g.id);
		m.put("goodsName", g.name);
		m.put("goodsPic", g.pic);
		m.put("goodInfoCode", g.code);
		m.put("supplierId", sg.supplierId);
		m.put("supplierName", d.supplier(sg.supplierId).name);
		m.put("winningTime", Data.time(pr.won));
		m.put("beOverdueTime", Data.time(overdue(d, pr)));
		m.put("shakeFlag", pr.shakeFlag == 3 && overdue(d, pr).isBefore(LocalDateTime.now()) ? 5 : pr.shakeFlag);
		m.put("awardingTime", Data.time(pr.awarded));
		if (st != null) m.put("storeName", st.name);
		return m;
	}
}
