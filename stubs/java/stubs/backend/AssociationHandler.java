package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Backend stand-in, associations family: /associations/*, /ass_member/* (memberships, live 2 =
 * leader), /ass_activity/* (activities and their review, Is_pass 0 pending, 1 leader-passed,
 * 2 passed, -1/-2 rejected) and /ass_activity_member/* (sign-ups for an activity).
 */
public class AssociationHandler {

	private final Store store;

	public AssociationHandler(Store store) {
		this.store = store;
	}

	public void register(Map<String, BackendServer.Route> m) {
		m.put("/associations/list", r -> Req.list(store.newest("associations", a -> Req.num(a, "is_enable") == 1)
				.stream().map(this::withCounts).collect(Collectors.toList())));
		m.put("/associations/get", this::get);
		m.put("/associations/findAssByPhone", r -> {
			JsonObject o = Req.ok("");
			o.addProperty("content", store.where("associations", a -> r.matches(a, "asser_phone")).size());
			return o;
		});
		m.put("/associations/add", this::add);
		m.put("/ass_member/add", this::join);
		m.put("/ass_member/list", r -> Req.list(Store.page(store.where("ass_member", a -> r.matches(a, "ass_id")).stream()
				.sorted(Comparator.comparingLong(a -> -Req.num(a, "live"))).collect(Collectors.toList()), r.get("pageNum"))));
		m.put("/ass_member/getAssMember", this::getMember);
		m.put("/ass_member/getAssId", this::assIds);
		m.put("/ass_member/getAssIdBylive", r -> Req.list(store.where("ass_member",
				a -> Req.num(a, "member_id") == r.getLong("member_id") && Req.num(a, "ass_id") == r.getLong("assId"))));
		// without an association (ass_id 0): the ended activities the session member signed up for
		m.put("/ass_activity/list", r -> Req.list(store.newest("ass_activity", a -> Req.num(a, "Is_pass") >= 1
				&& (r.getLong("ass_id") == 0 ? endedSignUp(a, r.memberId()) : Req.num(a, "associations_id") == r.getLong("ass_id")))));
		m.put("/ass_activity/add", this::addActivity);
		m.put("/ass_activity/pass_list", this::passList);
		m.put("/ass_activity/edit_isPass", this::review);
		m.put("/ass_activity/edit_unPassMsg", r -> {
			JsonObject a = store.find("ass_activity", r.getLong("id"));
			if (a == null) {
				return Req.error("活动不存在");
			}
			a.addProperty("unpass_msg", r.get("msg"));
			return Req.ok("修改成功");
		});
		m.put("/ass_activity_member/list", this::signUps);
		m.put("/ass_activity_member/add", this::signUp);
	}

	/** An association with its member and activity counts. */
	private JsonObject withCounts(JsonObject a) {
		JsonObject o = a.deepCopy();
		long id = Req.num(a, "id");
		o.addProperty("am_count", store.where("ass_member", x -> Req.num(x, "ass_id") == id).size());
		o.addProperty("ai_count", store.where("ass_activity", x -> Req.num(x, "associations_id") == id).size());
		return o;
	}

	/** The one association under "list" (an object, not an array). */
	private Object get(Req r) {
		JsonObject a = store.find("associations", r.getLong("id"));
		if (a == null) {
			return Req.error("社团不存在");
		}
		JsonObject o = Req.ok("");
		o.add("list", withCounts(a));
		return o;
	}

	/** content = the new id, 0 when it cannot be made (the app reads content as a number, never an error). */
	private Object add(Req r) {
		JsonObject o = Req.ok("");
		if (r.member == null || r.opt("name") == null) {
			o.addProperty("content", 0);
			return o;
		}
		JsonObject a = r.row(new String[] {"name", "school_name", "create_time_user", "memo", "prove_url", "asser_name",
				"asser_phone", "ico_url"}, new String[] {"school_id"});
		a.addProperty("is_enable", 1);
		o.addProperty("content", store.insert("associations", a).get("id").getAsLong());
		return o;
	}

	private Object join(Req r) {
		long assId = r.getLong("ass_id");
		if (r.member == null) {
			return Req.error("请先登录");
		} else if (store.find("associations", assId) == null) {
			return Req.error("社团不存在");
		} else if (!store.where("ass_member", a -> Req.num(a, "ass_id") == assId && Req.num(a, "member_id") == r.memberId()).isEmpty()) {
			return Req.error("请勿重复加入");
		}
		JsonObject a = r.row(new String[] {"name", "dep", "phone", "memo"}, new String[] {"ass_id", "live"});
		fromMember(a, r.member);
		store.insert("ass_member", a);
		return Req.ok("申请加入成功");
	}

	private void fromMember(JsonObject row, JsonObject member) {
		row.addProperty("member_id", member.get("id").getAsLong());
		row.addProperty("logo", Req.str(member, "logo"));
		row.addProperty("gender", Req.num(member, "gender"));
	}

	private Object getMember(Req r) {
		List<JsonObject> rows = store.where("ass_member",
				a -> Req.num(a, "ass_id") == r.getLong("ass_id") && Req.num(a, "member_id") == r.getLong("member_id"));
		JsonObject o = Req.ok("");
		o.addProperty("count", rows.size());
		o.add("data", rows.isEmpty() ? null : rows.get(0));
		return o;
	}

	/** Ids of every association the member belongs to (led or not), whatever the type. */
	private Object assIds(Req r) {
		JsonArray ids = new JsonArray();
		store.where("ass_member", a -> Req.num(a, "member_id") == r.getLong("member_id")).forEach(a -> ids.add(Req.num(a, "ass_id")));
		JsonObject o = Req.ok("");
		o.add("list", ids);
		return o;
	}

	/** True when the activity has ended and the member signed up for it. */
	private boolean endedSignUp(JsonObject a, long memberId) {
		return Req.num(a, "end_time") < System.currentTimeMillis() && !store.where("ass_activity_member",
				x -> Req.num(x, "activity_id") == Req.num(a, "id") && Req.num(x, "member_id") == memberId).isEmpty();
	}

	private Object addActivity(Req r) {
		if (r.member == null) {
			return Req.error("请先登录");
		} else if (store.find("associations", r.getLong("ass_id")) == null) {
			return Req.error("社团不存在");
		} else if (r.opt("title") == null) {
			return Req.error("请填写活动标题");
		}
		JsonObject a = r.row(new String[] {"title", "address", "memo", "cost", "success_message", "prove_url"},
				new String[] {"people_num", "activity_type", "is_tickets"});
		a.addProperty("associations_id", r.getLong("ass_id"));
		a.addProperty("member_id", r.memberId());
		a.addProperty("activity_img_src", r.opt("activity_img_src") == null ? "" : r.get("activity_img_src"));
		for (String k : new String[] {"start_time", "end_time", "ent_time_bm"}) {
			a.addProperty(k, Store.parseTime(String.valueOf(r.get(k))));
		}
		long now = System.currentTimeMillis();
		a.addProperty("create_time", now);
		a.addProperty("createDate", now);
		a.addProperty("modifyDate", now);
		a.addProperty("is_enable", 1);
		a.addProperty("Is_pass", 0);
		store.insert("ass_activity", a);
		return Req.ok("活动发布成功");
	}

	/** isPass 0 = pending, 1 = passed (by the leader or finally), 2 = rejected; member_id -1 = any creator. */
	private Object passList(Req r) {
		Set<Long> states = r.getLong("isPass") == 0 ? Set.of(0L) : r.getLong("isPass") == 1 ? Set.of(1L, 2L) : Set.of(-1L, -2L);
		long creator = r.getLong("member_id");
		return Req.list(store.newest("ass_activity", a -> states.contains(Req.num(a, "Is_pass"))
				&& (r.getLong("ass_id") == 0 || Req.num(a, "associations_id") == r.getLong("ass_id"))
				&& (creator == -1 || Req.num(a, "member_id") == creator)));
	}

	private Object review(Req r) {
		JsonObject a = store.find("ass_activity", r.getLong("id"));
		if (a == null) {
			return Req.error("活动不存在");
		}
		boolean pass = r.getLong("isPass") > 0;
		a.addProperty("Is_pass", pass ? 1 : -1);
		a.addProperty("modifyDate", System.currentTimeMillis());
		return Req.ok(pass ? "审核通过" : "审核不通过");
	}

	/** Sign-ups of an activity with their total as "count"; top=0 gives the first three only. */
	private Object signUps(Req r) {
		List<JsonObject> rows = store.where("ass_activity_member", a -> Req.num(a, "activity_id") == r.getLong("activity_id"));
		JsonObject o = Req.list(r.getLong("top") == 0 ? rows.subList(0, Math.min(3, rows.size())) : rows);
		o.addProperty("count", rows.size());
		return o;
	}

	private Object signUp(Req r) {
		JsonObject act = store.find("ass_activity", r.getLong("activity_id"));
		if (r.member == null) {
			return Req.error("请先登录");
		} else if (act == null) {
			return Req.error("活动不存在");
		}
		List<JsonObject> rows = store.where("ass_activity_member", a -> Req.num(a, "activity_id") == Req.num(act, "id"));
		if (rows.stream().anyMatch(a -> Req.num(a, "member_id") == r.memberId())) {
			return Req.error("请勿重复加入");
		} else if (Req.num(act, "people_num") > 0 && rows.size() >= Req.num(act, "people_num")) {
			return Req.error("报名人数已满");
		}
		JsonObject a = r.row(new String[] {"name", "dep", "phone", "memo"}, new String[] {"activity_id"});
		fromMember(a, r.member);
		store.insert("ass_activity_member", a);
		return Req.ok("申请加入成功");
	}
}
