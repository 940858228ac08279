package stubs.backend;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Backend stand-in, flea market family: /localProduct/list (items on sale), /localProduct/me,
 * /localProduct/save and /localProduct/edit_marketable (the session member's own items).
 */
public class FleaMarketHandler {

	private final Store store;

	public FleaMarketHandler(Store store) {
		this.store = store;
	}

	public void register(Map<String, BackendServer.Route> m) {
		m.put("/localProduct/list", r -> page(r, store.newest("localProduct", p -> p.get("isMarketable").getAsBoolean())));
		m.put("/localProduct/me", r -> r.member == null ? Req.error("请先登录")
				: page(r, store.newest("localProduct", p -> Req.num(p, "memberId") == r.memberId())));
		m.put("/localProduct/save", this::save);
		m.put("/localProduct/edit_marketable", this::editMarketable);
	}

	/** A page of items, each with its seller as the nested member the app reads the nickname from. */
	private Object page(Req r, List<JsonObject> rows) {
		return Req.list(Store.page(rows, r.get("pageNum")).stream().map(p -> {
			JsonObject o = p.deepCopy();
			JsonObject seller = store.find("member", Req.num(p, "memberId"));
			o.add("member", seller == null ? new JsonObject() : store.publicMember(seller));
			return o;
		}).collect(Collectors.toList()));
	}

	private Object save(Req r) {
		if (r.member == null) {
			return Req.error("请先登录");
		} else if (r.opt("name") == null || r.opt("image") == null) {
			return Req.error("请填写产品名称和图片");
		}
		JsonObject p = r.row(new String[] {"name", "image", "memo", "mobile", "description"}, new String[] {"price"});
		p.addProperty("isMarketable", !"false".equals(r.get("isMarketable")));
		p.addProperty("universityName", store.publicMember(r.member).get("universityName").getAsString());
		p.addProperty("memberId", r.memberId());
		p.addProperty("createDate", System.currentTimeMillis());
		p.addProperty("modifyDate", System.currentTimeMillis());
		store.insert("localProduct", p);
		return Req.ok("发布成功");
	}

	private Object editMarketable(Req r) {
		JsonObject p = store.find("localProduct", r.getLong("id"));
		if (r.member == null) {
			return Req.error("请先登录");
		} else if (p == null || Req.num(p, "memberId") != r.memberId()) {
			return Req.error("商品不存在");
		}
		p.addProperty("isMarketable", "true".equals(r.get("marketable")));
		p.addProperty("modifyDate", System.currentTimeMillis());
		return Req.ok("修改成功");
	}
}
