// Stand-in for the shop's server (a test-side replacement): categories, goods, adverts, regions, version
// check and the barcode trace.
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Registers read-only catalogue routes on the ShopServer, each answering from the in-memory Data.
 * Category lists are split by level. Goods lists are filtered by county, display flag and a
 * per-route predicate, then paged by goods(), which builds each item with vo(). Other routes give
 * the goods detail, adverts by county, the version check and region lookups. The barcode trace
 * adds the county's supplier and stores only when the goods is sold in that county. Category names
 * and membership come from walking goodsCategoryPid upward through Data.category.
 */
final class Catalog {
	private Catalog() {}

	static void register(ShopServer s, Data d) {
		// 首页：一、二级分类（一级在前，按首页行的顺序）；分类页：二、三级
		s.route("front/queryMobileIndexCategory.xhtml", p -> d.categories.stream().filter(c -> d.level(c) <= 2).toList());
		s.route("front/queryMobileIndexCategoryTo23.xhtml", p -> d.categories.stream().filter(c -> d.level(c) >= 2).toList());
		s.route("front/queryGoodsForAndroidIndex.xhtml", p -> goods(d, p, g -> true));
		s.route("front/queryGoodsInfoByCategoryForAndroid.xhtml", p -> goods(d, p, g -> inCategory(d, g, Data.num(p.get("goodsCategoryId")))));
		s.route("front/searchGoodsInterface.xhtml", p -> {
			String term = p.getOrDefault("searchCondition", "");
			return goods(d, p, g -> g.name.contains(term) || catNames(d, g).stream().anyMatch(n -> n.contains(term)));
		});
		s.route("front/queryGoodsDetailsForAndroid.xhtml", p -> {
			Data.Goods g = d.goods(Data.num(p.get("goodsbasicinfoId")));
			Data.Supplier sup = d.supplier(Data.num(p.get("supplierId")));
			// 找不到商品时答 null：app 以 JSONObject 校验，走失败分支
			return g == null ? null : vo(d, g, sup != null ? sup.countyId : 0, 1);
		});
		s.route("front/mobileAdvertising.xhtml", p -> d.adverts.stream().filter(a -> a.countyId == Data.num(p.getOrDefault("countyId", "0"))).toList());
		s.route("front/isMobileVersionUpdate.xhtml", p -> {
			Map<String, Object> r = new LinkedHashMap<>();
			boolean newer = d.version.versionCode > Data.num(p.get("code"));
			r.put("success", newer ? "success" : "isexist");
			if (newer) {
				r.put("androidMemberDetails", d.version.info);
				r.put("androidMemberForce", d.version.force);
			}
			return r;
		});
		// 无 pid 时答省份
		s.route("front/queryRegionBack.xhtml", p -> d.regions.stream().filter(r -> r.pid == Data.num(p.getOrDefault("pid", "0"))).toList());
		// "省,市,县" -> 县id；不存在时 0
		s.route("front/queryCountyId.xhtml", p -> {
			String[] a = p.getOrDefault("address", "").split(",");
			for (Data.Region c : d.regions) {
				Data.Region city = d.region(c.pid), prov = city == null ? null : d.region(city.pid);
				if (a.length == 3 && prov != null && c.regionName.equals(a[2]) && city.regionName.equals(a[1]) && prov.regionName.equals(a[0]))
					return c.regionId;
			}
			return 0;
		});
		// 溯源：条形码 -> 商品名、本县代理（本县有售时）、本县店铺
		s.route("front/SuoYuan.xhtml", p -> {
			Map<String, Object> r = new LinkedHashMap<>();
			int county = Data.num(p.get("countyId"));
			for (Data.Goods g : d.goods) {
				if (!g.code.equals(p.get("goodInfoCode"))) continue;
				r.put("success", "success");
				r.put("goodsName", g.name);
				Data.Supplier sup = d.countySupplier(county);
				if (sup != null && g.counties.contains(county)) {
					r.put("supplierName", sup.name);
					r.put("subSupplierVo", d.stores.stream().filter(st -> st.countyId == county).map(st -> Map.of("subSupplierName", st.name)).toList());
				}
				return r;
			}
			r.put("success", "isexist");
			return r;
		});
	}

	// 本县、上架标识相符的商品，分页；每项带 searchCount（总条数）
	static List<Map<String, Object>> goods(Data d, Map<String, String> p, Predicate<Data.Goods> match) {
		int county = Data.num(p.get("countyId"));
		String display = p.get("isDisplayFlag");
		List<Data.Goods> hits = d.goods.stream().filter(g -> g.counties.contains(county)
				&& (display == null || display.equals(g.display + "")) && match.test(g)).toList();
		int page = Math.max(1, Data.num(p.getOrDefault("currentPage", "1"))), size = Data.num(p.getOrDefault("pageSize", "10"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) out.add(vo(d, hits.get(i), county, hits.size()));
		return out;
	}

	static boolean inCategory(Data d, Data.Goods g, int catId) {
		for (Data.Category c = d.category(g.cat); c != null; c = d.category(c.goodsCategoryPid))
			if (c.goodsCategoryId == catId) return true;
		return false;
	}

	// 一、二、三级分类名
	static List<String> catNames(Data d, Data.Goods g) {
		List<String> names = new ArrayList<>();
		for (Data.Category c = d.category(g.cat); c != null; c = d.category(c.goodsCategoryPid)) names.add(0, c.goodsCategoryName);
		return names;
	}

	// GoodsBasicInfoVo 形状
	static Map<String, Object> vo(Data d, Data.Goods g, int county, int total) {
		Map<String, Object> m = new LinkedHashMap<>();
		List<String> cats = catNames(d, g);
		Data.Supplier sup = d.countySupplier(county);
		Data.Region cty = d.region(county), city = cty == null ? null : d.region(cty.pid), prov = city == null ? null : d.region(city.pid);
		m.put("goodsbasicinfoId", g.id);
		if (sup != null) m.put("supplierId", sup.id);
		m.put("fcategoryName", cats.get(0));
		m.put("scategoryName", cats.get(1));
		m.put("tcategoryName", cats.get(2));
		m.put("goodInfoName", g.name);
		m.put("goodInfoCode", g.code);
		m.put("goodPic", g.pic);
		m.put("remark", g.remark);
		m.put("stock", g.stock);
		m.put("ucode", g.spec);
		m.put("uoldPrice", g.oldPrice);
		m.put("uprice", g.price);
		m.put("uitemPrice", g.price);
		if (prov != null) {
			m.put("province", prov.regionName);
			m.put("city", city.regionName);
			m.put("county", cty.regionName);
		}
		m.put("searchCount", total);
		return m;
	}
}
