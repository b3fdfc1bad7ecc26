// Stand-in for the shop's server (a test-side replacement): login, registration, password, QR code and
// referrers. A member's QR text is "DDKGM-" + memberName.
package stub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers the member routes over Data.members: login by name or phone, registration, password
 * change, QR lookup and referrer binding. A new member gets the id after the current highest and
 * an optional referrer. Binding only accepts scanned text that starts with QR_PREFIX. The other
 * route classes reuse the reply maps built by ok() and entity().
 */
final class Members {
	private Members() {}

	static final String QR_PREFIX = "DDKGM-";

	static void register(ShopServer s, Data d) {
		// 以会员名或手机号登录
		s.route("front/memberLogin.xhtml", p -> {
			Data.Member m = d.byName(p.getOrDefault("memberName", ""));
			if (m == null) return ok("notexist");
			return m.password.equals(p.get("password")) ? entity(m, "success") : ok("faild");
		});
		s.route("front/doRegest.xhtml", p -> {
			String phone = p.getOrDefault("memberName", "");
			if (phone.isEmpty() || p.getOrDefault("password", "").isEmpty()) return ok("faild");
			if (d.byName(phone) != null) return ok("error");
			Data.Member m = new Data.Member();
			m.memberId = d.members.stream().mapToInt(x -> x.memberId).max().orElse(0) + 1;
			m.memberName = phone;
			m.phoneTel = p.getOrDefault("phone_mob", phone);
			m.password = p.get("password");
			m.qrcode = "img/qr.png";
			Data.Member ref = d.byName(p.getOrDefault("referralName", ""));
			if (ref != null) {
				m.referrerId = ref.memberId;
				m.bindTime = Data.now();
			}
			d.members.add(m);
			return ok("success");
		});
		// memberId 为会员id，找回密码时为手机号；新密码与原密码相同答 isexist
		s.route("front/updatePassWord.xhtml", p -> {
			String id = p.getOrDefault("memberId", "");
			Data.Member m = d.member(id) != null ? d.member(id) : d.byName(id);
			if (m == null) return ok("faild");
			String pass = p.getOrDefault("newPassWord", "");
			if (pass.equals(m.password)) return entity(m, "isexist");
			m.password = pass;
			return entity(m, "success");
		});
		s.route("front/queryQrcode.xhtml", p -> {
			Data.Member m = d.member(p.get("memberId"));
			Map<String, Object> r = ok(m == null ? "isexist" : "success");
			if (m != null) r.put("qrcode", m.qrcode);
			return r;
		});
		// 推荐人的名字，没有时 isexist
		s.route("front/queryMyRecommended.xhtml", p -> {
			Data.Member m = d.member(p.get("memberId"));
			Data.Member ref = m == null || m.referrerId == null ? null : d.member(m.referrerId + "");
			return ok(ref == null ? "isexist" : ref.memberName);
		});
		// recommended = 扫到的 "DDKGM-名字"
		s.route("front/bindingRecommended.xhtml", p -> {
			Data.Member m = d.member(p.get("beRecommendedId"));
			String code = p.getOrDefault("recommended", "");
			if (m == null) return ok("faild");
			if (m.referrerId != null) return ok("error");
			Data.Member ref = code.startsWith(QR_PREFIX) ? d.byName(code.substring(QR_PREFIX.length())) : null;
			if (ref == null) return ok("isexist");
			if (ref == m) return ok("faild");
			m.referrerId = ref.memberId;
			m.bindTime = Data.now();
			return ok("success");
		});
		// 我推荐的会员
		s.route("front/queryRecommended.xhtml", p -> d.members.stream().filter(m -> String.valueOf(m.referrerId).equals(p.get("memberId")))
				.map(m -> Map.of("recommendedMemberName", m.memberName, "recommendedQrcode", m.qrcode, "bindingRecommendedTime", m.bindTime)).toList());
	}

	static Map<String, Object> ok(String success) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("success", success);
		return r;
	}

	// MemberEntity 形状
	static Map<String, Object> entity(Data.Member m, String success) {
		Map<String, Object> r = ok(success);
		r.put("memberId", m.memberId);
		r.put("memberName", m.memberName);
		r.put("phoneTel", m.phoneTel);
		return r;
	}
}
