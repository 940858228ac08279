package stubs.backend;

import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Backend stand-in, pages family: the plain HTML pages the app's WebViews open (article, product,
 * fqg product, flea-market item, part-time job, club, campus activity, activity sign-up form and
 * entries, orders, university info/map, the :8030 /static/* contest and ticket pages), built from
 * the stored items; and /file/upload with the uploaded files served back under /upload/.
 */
public class PageHandler {

	private final Store store;
	private int uploadCount;

	public PageHandler(Store store) {
		this.store = store;
	}

	public void register(Map<String, BackendServer.Route> m) {
		m.put("/article/viewHtml/*", r -> item(r, "article", "title", "img", "description", "content"));
		m.put("/product/view/*", r -> item(r, "product", "name", "image", "fullName", "price", "description"));
		m.put("/fqgProduct/view/*", r -> item(r, "fqgProduct", "name", "image", "memo", "price"));
		m.put("/lp/view/*", r -> item(r, "localProduct", "name", "image", "price", "memo", "description", "mobile"));
		m.put("/partTime/view/*", r -> item(r, "partTime", "title", null, "company", "reward", "description"));
		m.put("/universityClub/viewHtml/*", r -> item(r, "universityClub", "name", "logo", "universityName", "memo"));
		m.put("/activity/content/*", r -> item(r, "activity", "name", "img", "universityName", "description"));
		m.put("/activity_reg/reg", this::activityReg);
		m.put("/activityStageWork/list", this::activityEntries);
		m.put("/member/order/list", this::orders);
		m.put("/university/info", r -> university(r, "intro"));
		m.put("/university/map", r -> university(r, "address"));
		m.put("/static/intro/index.html", r -> page("校园好声音", p(Req.str(store.settings, "contestIntro"))
				+ p("已报名 " + store.table("singer").size() + " 人")));
		m.put("/static/singer/singer-info.html", r -> {
			StringBuilder sb = new StringBuilder();
			store.newest("singer", s -> true).forEach(s -> sb.append(p(Req.str(s, "name") + "（" + Req.str(s, "school_name")
					+ "）《" + Req.str(s, "song_name") + "》 " + Req.str(s, "declaration"))));
			return page("选手风采", sb.length() == 0 ? p("暂无选手") : sb.toString());
		});
		m.put("/static/report/report-match.html", r -> {
			StringBuilder sb = new StringBuilder();
			store.table("ticketinfo").forEach(t -> sb.append(p(Req.str(t, "active_name") + " " + Req.str(t, "ticket_name")
					+ "：" + Req.str(t, "active_time") + "，" + Req.str(t, "active_address"))));
			return page("赛事报道", sb.toString());
		});
		m.put("/static/ticket/index.html", this::ticketPage);
		m.put("/file/upload", this::upload);
		m.put("/upload/*", this::file);
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String p(String text) {
		return "<p>" + esc(text) + "</p>\n";
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head>\n<body><h3>" + esc(title) + "</h3>\n" + body + "</body></html>\n";
	}

	/** The stored item of the id in the path: a title, an optional image and the text fields. */
	private Object item(Req r, String table, String title, String image, String... fields) {
		JsonObject o = store.find(table, Req.toLong(r.tail));
		if (o == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		if (image != null && !Req.str(o, image).isEmpty()) {
			sb.append("<img src=\"").append(esc(Req.str(o, image))).append("\" width=\"100%\">\n");
		}
		if (o.has("areaId")) {
			sb.append(p(Req.str(store.find("area", Req.num(o, "areaId")), "fullName")));
		}
		for (String f : fields) {
			if (!Req.str(o, f).isEmpty()) {
				sb.append(p(Req.str(o, f)));
			}
		}
		return page(Req.str(o, title), sb.toString());
	}

	/** GET: the sign-up form of a campus activity; POST: signs the session member up. */
	private Object activityReg(Req r) {
		JsonObject a = store.find("activity", r.getLong("activityId"));
		if (a == null) {
			return null;
		}
		String title = "报名：" + Req.str(a, "name");
		if (r.member == null) {
			return page(title, p("请先登录"));
		}
		boolean done = !store.where("activityReg", g -> Req.num(g, "activityId") == Req.num(a, "id")
				&& Req.num(g, "memberId") == r.memberId()).isEmpty();
		if (done) {
			return page(title, p("您已报名"));
		} else if (r.method.equals("POST")) {
			JsonObject g = new JsonObject();
			g.addProperty("activityId", Req.num(a, "id"));
			g.addProperty("memberId", r.memberId());
			store.insert("activityReg", g);
			return page(title, p("报名成功"));
		}
		return page(title, p(Req.str(a, "description")) + "<form method=\"post\" action=\"/activity_reg/reg?activityId="
				+ Req.num(a, "id") + "\"><button type=\"submit\">确认报名</button></form>\n");
	}

	private Object activityEntries(Req r) {
		JsonObject a = store.find("activity", r.getLong("activityId"));
		if (a == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		store.where("activityReg", g -> Req.num(g, "activityId") == Req.num(a, "id")).forEach(g -> {
			JsonObject m = store.find("member", Req.num(g, "memberId"));
			sb.append(p(m == null ? "—" : Req.str(m, "nickname")));
		});
		return page("作品：" + Req.str(a, "name"), sb.length() == 0 ? p("暂无作品") : sb.toString());
	}

	private Object orders(Req r) {
		if (r.member == null) {
			return page("我的订单", p("请先登录"));
		}
		StringBuilder sb = new StringBuilder();
		store.newest("ticketer", t -> Req.num(t, "member_id") == r.memberId()).forEach(t -> sb.append(p(
				Req.str(t, "ticket_name") + " " + Req.str(t, "create_date") + (Req.num(t, "is_apply") == 1 ? " 已退票" : ""))));
		return page("我的订单", sb.length() == 0 ? p("暂无订单") : sb.toString());
	}

	private Object university(Req r, String field) {
		JsonObject u = store.find("university", r.getLong("uid"));
		return u == null ? page("新生入学", p("请先选择学校")) : page(Req.str(u, "name"), p(Req.str(u, field)));
	}

	/** Each ticket kind with its grab (state 0) and view (state 1) buttons for the app's andtojs bridge. */
	private Object ticketPage(Req r) {
		StringBuilder sb = new StringBuilder();
		for (JsonObject t : store.table("ticketinfo")) {
			long id = Req.num(t, "id");
			sb.append(p(Req.str(t, "active_name") + " " + Req.str(t, "ticket_name") + "，余票 " + Req.num(t, "ticket_count")
					+ "，" + Req.str(t, "ticket_star_time") + " 开抢"));
			sb.append("<button onclick=\"andtojs.clickOnAndroid('").append(id).append(",0')\">抢票</button> ");
			sb.append("<button onclick=\"andtojs.clickOnAndroid('").append(id).append(",1')\">我的票</button>\n");
		}
		return page("门票", sb.toString());
	}

	/** Keeps the multipart "file" and answers its absolute URL (no session: the app sends no cookie here). */
	private Object upload(Req r) throws Exception {
		if (r.file == null) {
			return Req.error("没有文件");
		}
		String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
		String name = System.currentTimeMillis() + "-" + (++uploadCount) + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg");
		Files.write(store.uploads.resolve(name), r.file);
		JsonObject o = Req.ok("");
		o.addProperty("url", r.base + "/upload/" + name);
		return o;
	}

	/** An uploaded file, or for the seed's "seed-RRGGBB.png" images a plain square of that colour. */
	private Object file(Req r) throws Exception {
		Path f = store.uploads.resolve(r.tail).normalize();
		if (f.startsWith(store.uploads) && Files.isRegularFile(f)) {
			return Files.readAllBytes(f);
		} else if (!r.tail.matches("seed-[0-9a-f]{6}\\.png")) {
			return null;
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode("#" + r.tail.substring(5, 11)).getRGB();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
