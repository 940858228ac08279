package stubs.backend;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Backend stand-in, content family (read from the seed): /ad/list, /article/list, /article/topTwo,
 * /hotActive/list, /product/list, /fqgProduct/list, /partTime/list, /activity/list,
 * /universityClub/list and the session member's campus activities, /activity_reg/getMyActive.
 */
public class ContentHandler {

	private final Store store;

	public ContentHandler(Store store) {
		this.store = store;
	}

	public void register(Map<String, BackendServer.Route> m) {
		m.put("/ad/list", r -> Req.list(store.where("ad", a -> r.matches(a, "positionId"))));
		m.put("/article/list", r -> paged(r, "article", "type", "isPublication"));
		m.put("/article/topTwo", r -> Req.list(store.newest("article", a -> Req.num(a, "type") == 1).stream()
				.limit(2).collect(Collectors.toList())));
		m.put("/hotActive/list", r -> Req.list(store.table("hotActive")));
		m.put("/product/list", r -> paged(r, "product"));
		m.put("/fqgProduct/list", r -> paged(r, "fqgProduct"));
		m.put("/partTime/list", r -> Req.list(Store.page(store.newest("partTime", p -> true), r.get("pageNum"))
				.stream().map(this::withArea).collect(Collectors.toList())));
		m.put("/activity/list", r -> paged(r, "activity", "type"));
		m.put("/universityClub/list", r -> paged(r, "universityClub", "isPublication"));
		m.put("/activity_reg/getMyActive", this::myActivities);
	}

	private Object paged(Req r, String table, String... keys) {
		return Req.list(Store.page(store.newest(table, row -> r.matches(row, keys)), r.get("pageNum")));
	}

	private JsonObject withArea(JsonObject partTime) {
		JsonObject o = partTime.deepCopy();
		o.add("area", store.find("area", Req.num(partTime, "areaId")));
		return o;
	}

	/**
	 * The campus activities the member (memberId, else the session's) signed up for on the /activity_reg/reg
	 * page. The app parses these with a plain Gson, so the dates go out as ISO strings.
	 */
	private Object myActivities(Req r) {
		long memberId = r.opt("memberId") != null ? r.getLong("memberId") : r.memberId();
		List<JsonObject> out = store.newest("activityReg", g -> Req.num(g, "memberId") == memberId).stream()
				.map(g -> store.find("activity", Req.num(g, "activityId"))).filter(a -> a != null).map(a -> {
					JsonObject o = a.deepCopy();
					o.addProperty("startDate", Store.iso(Req.num(a, "startDate")));
					return o;
				}).collect(Collectors.toList());
		return Req.list(out);
	}
}
