package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, tickets and singer contest family: /ticketinfo/* (ticket kinds and their
 * stock), /ticketer/* (the tickets members grab or book, refunds) and /singer/* (contest sign-ups).
 * Several app handlers parse these replies without looking at "type", so failures come back as
 * type success with the failure text in msg/content.
 */
public class TicketHandler {

	private final Store store;

	public TicketHandler(Store store) {
		this.store = store;
	}

	public void register(Map<String, BackendServer.Route> m) {
		m.put("/ticketinfo/infoById", r -> {
			JsonObject t = store.find("ticketinfo", r.getLong("id"));
			return t == null ? Req.error("门票不存在") : with(Req.ok(""), "info", t);
		});
		m.put("/ticketinfo/info", r -> {
			List<JsonObject> rows = store.where("ticketinfo", t -> Req.str(t, "active_name").equals(r.get("activeName")));
			return rows.isEmpty() ? Req.error("门票不存在") : with(Req.ok(""), "info", Store.array(rows));
		});
		m.put("/ticketinfo/edit_ticketCount", this::editCount);
		m.put("/ticketer/add", this::addTicketer);
		m.put("/ticketer/info", r -> {
			List<JsonObject> rows = store.newest("ticketer", t -> Req.num(t, "member_id") == memberId(r)
					&& Req.num(t, "ticket_id") == r.getLong("ticket_id"));
			return rows.isEmpty() ? Req.error("未找到门票") : with(Req.ok(""), "info", Store.array(rows));
		});
		m.put("/ticketer/edit_isApply", r -> {
			JsonObject t = store.find("ticketer", r.getLong("id"));
			if (t == null) {
				return Req.ok("修改失败");
			}
			t.addProperty("is_apply", r.getLong("isApply"));
			t.addProperty("modify_date", now());
			return Req.ok("修改成功");
		});
		m.put("/singer/add", this::addSinger);
		m.put("/singer/listCount", r -> with(Req.ok(""), "listCount", new JsonPrimitive(store.table("singer").size())));
	}

	private static JsonObject with(JsonObject o, String key, JsonElement value) {
		o.add(key, value);
		return o;
	}

	private static String now() {
		return Store.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
	}

	/** The session member, else the member_id the app sends. */
	private static long memberId(Req r) {
		return r.member != null ? r.memberId() : r.getLong("member_id");
	}

	/** state 1 takes one ticket from the stock, state 0 gives one back. */
	private Object editCount(Req r) {
		JsonObject t = store.find("ticketinfo", r.getLong("id"));
		if (t == null) {
			return Req.ok("门票不存在");
		}
		long count = Req.num(t, "ticket_count");
		if (r.getLong("state") == 1 && count <= 0) {
			return Req.ok("票已售完.");
		}
		t.addProperty("ticket_count", count + (r.getLong("state") == 1 ? -1 : 1));
		t.addProperty("modify_date", now());
		return Req.ok("修改成功");
	}

	/**
	 * A grab (MatchTicketActivity, no ticketer_professional) needs a ticket kind in stock whose
	 * grabbing has started; a booking (ApplyTicketActivity) needs the booker's name. One live
	 * ticket per member and ticket kind.
	 */
	private Object addTicketer(Req r) {
		boolean grab = r.opt("ticketer_professional") == null || r.get("ticketer_professional").isEmpty();
		long member = memberId(r);
		JsonObject o = Req.ok("");
		if (member == 0) {
			return with(o, "msg", new JsonPrimitive(grab ? "抢票失败" : "预定失败"));
		}
		boolean duplicate = store.where("ticketer", t -> Req.num(t, "member_id") == member
				&& Req.num(t, "ticket_id") == r.getLong("ticket_id") && Req.num(t, "is_apply") == 0).size() > 0;
		JsonObject info = store.find("ticketinfo", r.getLong("ticket_id"));
		String msg;
		if (duplicate) {
			msg = "请勿重复预定.";
		} else if (grab) {
			boolean open = info != null && Req.num(info, "ticket_count") > 0
					&& Store.parseTime(Req.str(info, "ticket_star_time")) <= System.currentTimeMillis();
			msg = open ? "抢票成功" : "抢票失败";
		} else {
			msg = r.opt("ticketer_name") == null || r.get("ticketer_name").isEmpty() ? "预定失败" : "预定成功";
		}
		if (msg.endsWith("成功")) {
			JsonObject t = r.row(new String[] {"ticket_name", "member_phone", "ticketer_name", "ticketer_school",
					"ticketer_professional", "ticketer_type", "qr_code", "ticket_star_time", "ticket_end_time",
					"ticket_ckeck_time", "member_id_check"}, new String[] {"ticket_id", "ticketer_school_id", "is_apply"});
			t.addProperty("member_id", member);
			t.addProperty("is_used", 0);
			t.addProperty("create_date", now());
			t.addProperty("modify_date", now());
			store.insert("ticketer", t);
		}
		return with(o, "msg", new JsonPrimitive(msg));
	}

	private Object addSinger(Req r) {
		String phone = r.opt("phone");
		String msg;
		if (phone == null || r.opt("name") == null || r.opt("song_name") == null) {
			msg = "报名失败";
		} else if (store.where("singer", s -> phone.equals(Req.str(s, "phone"))
				|| (r.member != null && Req.num(s, "member_id") == r.memberId())).size() > 0) {
			msg = "请勿重复报名.";
		} else {
			JsonObject s = r.row(new String[] {"name", "school_name", "departments", "phone", "song_name", "declaration",
					"pic_url"}, new String[] {"school_id", "is_original"});
			s.addProperty("member_id", r.memberId());
			store.insert("singer", s);
			msg = "报名成功";
		}
		return with(Req.ok(""), "msg", new JsonPrimitive(msg));
	}
}
