package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Backend stand-in, member and base data family: /member/info and /member/edit_* (the session
 * member), /fellow/list, /university/list, /area/getJsonArea, /update/check.
 */
public class MemberHandler {

	private final Store store;

	public MemberHandler(Store store) {
		this.store = store;
	}

	public void register(Map<String, BackendServer.Route> m) {
		m.put("/member/info", r -> r.member == null ? Req.error("请先登录") : info(r.member));
		// endpoint -> request parameter -> member field
		String[][] edits = {{"nickname", "nickname", "nickname"}, {"moon", "moon", "moon"}, {"qq", "qq", "qq"},
				{"class_name", "className", "className"}, {"logo", "logoUrl", "logo"}};
		for (String[] e : edits) {
			m.put("/member/edit_" + e[0], r -> edit(r, e[2], r.opt(e[1])));
		}
		m.put("/member/edit_class_level", r -> edit(r, "classLevel", r.getLong("classLevel")));
		m.put("/member/edit_sex", r -> edit(r, "gender", r.getLong("sex")));
		// the chosen row of 是/否
		m.put("/member/edit_can_see", r -> edit(r, "canSee", r.getLong("callSee") == 0));
		m.put("/member/edit_hometown", r -> store.find("area", r.getLong("hometownAreaId")) == null
				? Req.error("请选择地区") : edit(r, "hometownAreaId", r.getLong("hometownAreaId")));
		m.put("/member/edit_university", r -> store.find("university", r.getLong("universityId")) == null
				? Req.error("请选择学校") : edit(r, "universityId", r.getLong("universityId")));
		m.put("/fellow/list", this::fellows);
		m.put("/university/list", r -> Req.list(store.table("university")));
		m.put("/area/getJsonArea", this::areas);
		m.put("/update/check", r -> {
			JsonObject o = Req.ok("");
			o.add("data", store.settings.get("update"));
			return o;
		});
	}

	private Object info(JsonObject member) {
		JsonObject o = store.publicMember(member);
		o.addProperty("type", "success");
		o.addProperty("content", "");
		return o;
	}

	private Object edit(Req r, String field, Object value) {
		if (r.member == null) {
			return Req.error("请先登录");
		}
		r.member.add(field, value == null ? null : new Gson().toJsonTree(value));
		return Req.ok("修改成功");
	}

	/** Members of the session member's university and hometown who let others see them, the caller left out. */
	private Object fellows(Req r) {
		if (r.member == null) {
			return Req.error("请先登录");
		}
		return Req.list(Store.page(store.where("member", m -> Req.num(m, "id") != r.memberId()
				&& Req.num(m, "universityId") == Req.num(r.member, "universityId")
				&& Req.num(m, "hometownAreaId") == Req.num(r.member, "hometownAreaId")
				&& m.get("canSee").getAsBoolean()).stream().map(store::publicMember).collect(Collectors.toList()),
				r.get("pageNum")));
	}

	/** One level of areas: the top level without parentId; a leaf answers an empty list. */
	private Object areas(Req r) {
		long parent = r.getLong("parentId");
		JsonObject o = Req.list(store.where("area", a -> Req.num(a, "parentId") == parent));
		JsonObject p = store.find("area", parent);
		if (p != null) {
			o.add("parent", p);
		}
		return o;
	}
}
