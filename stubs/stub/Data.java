// Stand-in for the shop's server (a test-side replacement): its in-memory data, read from stubs/seed.json
// on every start; later calls see the changes earlier calls made.
package stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Holds every table the routes read and write, filled by Gson from the seed file in load(). load()
 * also turns each prize's wonDaysAgo into a timestamp relative to the moment of loading, and does
 * the same for awardedDaysAgo only when shakeFlag is 4. The lookups scan their lists in order and
 * give null when nothing matches. num() turns null or unparsable text into 0, so a missing id
 * never throws there. Shake changes the shakes map and the turn counter.
 */
class Data {
	static class Member { int memberId; String memberName, phoneTel, password, qrcode, bindTime; boolean supplier; Integer referrerId; }
	static class Region { int regionId; String regionName; int pid; }
	static class Category { int goodsCategoryId, goodsCategoryPid; String goodsCategoryName, goodsCategoryIco, goodsCategoryIdRemark; }
	static class Goods { int id, cat, display = 1, stock = 100; String name, price, oldPrice, code, spec, remark, pic; List<Integer> counties; }
	// 县代理(suppliers)和店铺(stores)；店铺的 shakeStock：摇奖商品id -> 可兑换库存
	static class Supplier { int id, countyId; String name, phone; double lat, lon; Map<String, Integer> shakeStock = new HashMap<>(); }
	static class Advert { int countyId; String advertisingURL; }
	static class ShakeGoods { int supplierShakeGoodsId, supplierId, goodsId, countyId, pool; }
	// shakeFlag 1：刚摇中未领取，3：未兑换（过期时显示为5），4：已兑换
	static class Prize {
		int shakeMemberInfoId, memberId, supplierShakeGoodsId, shakeFlag, wonDaysAgo, awardedDaysAgo;
		Integer storeId, giftFrom;
		transient LocalDateTime won, awarded;
	}
	static class Address { int shippAddressId, memberId, defaultFlag; String province, city, county, detailAddress, shippName, phoneNumber, latLong; }
	// 字段名即 OrderInfoEntity 的键；robflag 1：等待中 2：未发货 3：已发货 4：已完成
	static class Order {
		Integer orderinfoId, sellerId;
		String orderSN, orderPrice, goods_amount, buyName, add_time, address, phone_tel, postscript, pay_message, sellerName;
		int robflag = 1, buyerId, countyId, additionalMoney;
		String addressId;
		List<Map<String, Object>> list = new ArrayList<>();
		List<Map<String, Object>> listAndroid = new ArrayList<>();
	}
	static class Black { int pullerId, pulleredId; String reason, pullTime, pullName; }
	static class Version { int versionCode; String info, force; }

	Version version;
	String shakeRules;
	int shakeLimit, winEvery = 1, prizeDays, giftLimit;
	List<Integer> tips = new ArrayList<>();
	List<Member> members = new ArrayList<>();
	List<Region> regions = new ArrayList<>();
	List<Category> categories = new ArrayList<>();
	List<Goods> goods = new ArrayList<>();
	List<Supplier> suppliers = new ArrayList<>(), stores = new ArrayList<>();
	List<Advert> adverts = new ArrayList<>();
	List<ShakeGoods> shakeGoods = new ArrayList<>();
	List<Prize> prizes = new ArrayList<>();
	List<Address> addresses = new ArrayList<>();
	List<Order> orders = new ArrayList<>();
	List<Black> blacks = new ArrayList<>();
	// 会员id+日期 -> 当天已摇次数；摇奖轮转计数
	Map<String, Integer> shakes = new HashMap<>();
	int turn;

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static Data load(Path seed) throws IOException {
		Data d = new Gson().fromJson(Files.readString(seed, StandardCharsets.UTF_8), Data.class);
		LocalDateTime now = LocalDateTime.now();
		for (Prize p : d.prizes) {
			p.won = now.minusDays(p.wonDaysAgo);
			if (p.shakeFlag == 4) p.awarded = now.minusDays(p.awardedDaysAgo);
		}
		return d;
	}

	static String time(LocalDateTime t) { return t == null ? null : t.format(TIME); }
	static String now() { return time(LocalDateTime.now()); }

	static int num(String s) {
		try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
	}

	Member member(String id) {
		for (Member m : members) if (String.valueOf(m.memberId).equals(id)) return m;
		return null;
	}

	// 按会员名或手机号查找
	Member byName(String name) {
		for (Member m : members) if (m.memberName.equals(name) || name.equals(m.phoneTel)) return m;
		return null;
	}

	Region region(int id) {
		for (Region r : regions) if (r.regionId == id) return r;
		return null;
	}

	Category category(int id) {
		for (Category c : categories) if (c.goodsCategoryId == id) return c;
		return null;
	}

	// 1：一级分类(pid 1)，2：二级，3：三级
	int level(Category c) {
		Category parent = category(c.goodsCategoryPid);
		return c.goodsCategoryPid == 1 ? 1 : parent != null && parent.goodsCategoryPid == 1 ? 2 : 3;
	}

	Goods goods(int id) {
		for (Goods g : goods) if (g.id == id) return g;
		return null;
	}

	Supplier supplier(int id) {
		for (Supplier s : suppliers) if (s.id == id) return s;
		return null;
	}

	Supplier countySupplier(int countyId) {
		for (Supplier s : suppliers) if (s.countyId == countyId) return s;
		return null;
	}

	Supplier store(int id) {
		for (Supplier s : stores) if (s.id == id) return s;
		return null;
	}

	ShakeGoods shakeGoods(int id) {
		for (ShakeGoods s : shakeGoods) if (s.supplierShakeGoodsId == id) return s;
		return null;
	}

	Prize prize(String id) {
		for (Prize p : prizes) if (String.valueOf(p.shakeMemberInfoId).equals(id)) return p;
		return null;
	}

	Order order(String id) {
		for (Order o : orders) if (String.valueOf(o.orderinfoId).equals(id)) return o;
		return null;
	}

	boolean blacklisted(int memberId, int storeId) {
		for (Black b : blacks) if (b.pullerId == memberId && b.pulleredId == storeId) return true;
		return false;
	}
}
