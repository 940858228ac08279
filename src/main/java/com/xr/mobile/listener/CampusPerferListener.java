/*
 * Fills the campus offer list with nine fixed products and does not parse server data. parserData
 * builds one CampusPerfer per switch case, and questData clears the shared dataList, adds those
 * products, redraws the adapter and stops the list view's indicators. Refresh resets pageIndex and
 * load-more increments it. Both then call the same questData, so every call leaves exactly the
 * same nine entries, whatever the page.
 */
package com.xr.mobile.listener;

import android.content.Context;

import com.xr.mobile.activity.adapter.XListAdapter;
import com.xr.mobile.model.CampusPerfer;
import com.xr.mobile.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CampusPerferListener extends XListViewListener<CampusPerfer> {

	protected CampusPerferListener(Context context, XListView listView, XListAdapter<CampusPerfer> adapter, String url,
			String action) {
		super(context, listView, adapter, url, action);
	}

	// Returns fixed sample data; the array argument is not read
	@Override
	protected List<CampusPerfer> parserData(JSONArray array) throws JSONException {
		List<CampusPerfer> actionList = new ArrayList<CampusPerfer>();
		// The loop bound matches the cases 0 to 8, so each pass sets up exactly one product.
		for (int i = 0; i < 9; i++) {
			CampusPerfer campusPerfer = new CampusPerfer();
			// Each case sets the counts, desc, name, price and distance text for one product. The
			// image URL is always empty.
			switch (i) {
			case 0:
				campusPerfer.setCounts("15");
				campusPerfer.setDesc("由店铺\u00a0【忆朵小花】女性专营\u00a0发货并提供售后服务,【送货时间】 每晚21:00—22:00，【店铺说明】 凭小票24小时内可退换货");
				// The id is the loop index as text, so ids run from "0" to "8" in the order the
				// products are listed.
				campusPerfer.setId(i + "");
				campusPerfer.setImageUrl("");
				campusPerfer.setName("北方传承典藏首选卫生纸");
				campusPerfer.setPrice("12.90");
				campusPerfer.setDistance("3.7");
				actionList.add(campusPerfer);
				break;
			case 1:
				campusPerfer.setCounts("6");
				campusPerfer.setDesc("由店铺\u00a0【忆朵小花】女性专营\u00a0发货并提供售后服务,【送货时间】 每晚21:00—22:00，【店铺说明】 凭小票24小时内可退换货");
				campusPerfer.setId(i + "");
				campusPerfer.setImageUrl("");
				campusPerfer.setName("雕牌洗衣粉252克");
				campusPerfer.setPrice("2.00");
				campusPerfer.setDistance("3.7");
				actionList.add(campusPerfer);
				break;
			case 2:
				campusPerfer.setCounts("431");
				campusPerfer.setDesc("由店铺\u00a0优优零食屋\u00a0发货并提供售后服务,【送货时间】 11:30—21：30，不在此时间段订单在最近的送货时间送达，【店铺说明】 凭小票24小时内可退换货");
				campusPerfer.setId(i + "");
				campusPerfer.setImageUrl("");
				campusPerfer.setName("海之最原味手撕面包45g");
				campusPerfer.setPrice("1.20");
				campusPerfer.setDistance("2.7");
				actionList.add(campusPerfer);
				break;
			case 3:
				campusPerfer.setCounts("2283");
				campusPerfer.setDesc("由店铺 优优零食屋 发货并提供售后服务,【送货时间】 11:30—21：30，不在此时间段订单在最近的送货时间送达，【店铺说明】 凭小票24小时内可退换货");
				campusPerfer.setId(i + "");
				campusPerfer.setImageUrl("");
				campusPerfer.setName("康师傅矿泉水");
				campusPerfer.setPrice("1.20");
				campusPerfer.setDistance("2.7");
				actionList.add(campusPerfer);
				break;
			case 4:
				campusPerfer.setCounts("14");
				campusPerfer.setDesc("由店铺\u00a0【忆朵小花】女性专营\u00a0发货并提供售后服务,【送货时间】 每晚21:00—22:00，【店铺说明】 凭小票24小时内可退换货");
				campusPerfer.setId(i + "");
				campusPerfer.setImageUrl("");
				campusPerfer.setName("蓝月亮洗衣液");
				campusPerfer.setPrice("28.00");
				campusPerfer.setDistance("3.7");
				actionList.add(campusPerfer);
				break;
			case 5:
				campusPerfer.setCounts("9");
				campusPerfer.setDesc("由店铺\u00a0【忆朵小花】女性专营\u00a0发货并提供售后服务,【送货时间】 每晚21:00—22:00，【店铺说明】 凭小票24小时内可退换货");
				campusPerfer.setId(i + "");
				campusPerfer.setImageUrl("");
				campusPerfer.setName("品诺纸手帕(黑色密码香)");
				campusPerfer.setPrice("7.50");
				campusPerfer.setDistance("3.7");
				actionList.add(campusPerfer);
				break;
			case 6:
				campusPerfer.setCounts("954");
				campusPerfer.setDesc("由店铺\u00a0优优零食屋\u00a0发货并提供售后服务,【送货时间】 11:30—21：30，不在此时间段订单在最近的送货时间送达，【店铺说明】 凭小票24小时内可退换货");
				campusPerfer.setId(i + "");
				campusPerfer.setImageUrl("");
				campusPerfer.setName("双汇王中王火腿肠38g");
				campusPerfer.setPrice("1.00");
				campusPerfer.setDistance("2.7");
				actionList.add(campusPerfer);
				break;
			case 7:
				campusPerfer.setCounts("1771");
				campusPerfer.setDesc("由店铺\u00a0优优零食屋\u00a0发货并提供售后服务,【送货时间】 11:30—21：30，不在此时间段订单在最近的送货时间送达，【店铺说明】 凭小票24小时内可退换货");
				campusPerfer.setId(i + "");
				campusPerfer.setImageUrl("");
				campusPerfer.setName("卫龙亲嘴烧26g 2个（川香风味）");
				campusPerfer.setPrice("0.50");
				campusPerfer.setDistance("3.7");
				actionList.add(campusPerfer);
				break;
			case 8:
				campusPerfer.setCounts("654");
				campusPerfer.setDesc("由店铺\u00a0优优零食屋\u00a0发货并提供售后服务,【送货时间】 11:30—21：30，不在此时间段订单在最近的送货时间送达，【店铺说明】 凭小票24小时内可退换货");
				campusPerfer.setId(i + "");
				campusPerfer.setImageUrl("");
				campusPerfer.setName("乡巴佬卤鸡蛋35g");
				campusPerfer.setPrice("1.00");
				campusPerfer.setDistance("3.7");
				actionList.add(campusPerfer);
				break;
			// This is not reached while the loop stops at 9. Raising the bound without adding a
			// case would create objects that are never added to the list.
			default:
				break;
			}
		}
		return actionList;
	}

	/**
	 * This overloads the base questData(int, int) rather than overriding it. The what argument is
	 * not read, so refresh and load-more behave the same.
	 */
	public void questData(int what) {
		try {
			if (dataList != null && dataList.size() > 0) {
				dataList.clear();
			}
			// The list is filled in place because the adapter holds this same list instance from
			// the base constructor.
			dataList.addAll(parserData(null));
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stopping both indicators runs even after a JSONException, so the pull gesture never
		// stays stuck.
		notifyComplete();
	}

	public void refresh() {
		questData(WHAT_DID_REFRESH);
	}

	// 下摇刷新
	@Override
	public void onRefresh() {
		// Unlike the base onRefresh, this does not turn load-more off before reloading.
		pageIndex = 0;
		questData(WHAT_DID_REFRESH);
	}

	// 上摇加载更多
	@Override
	public void onLoadMore() {
		// pageIndex grows on each load-more, but questData ignores it and reloads the same nine
		// items.
		pageIndex++;
		questData(WHAT_DID_MORE);
	}

}
