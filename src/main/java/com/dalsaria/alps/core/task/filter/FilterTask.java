/*
 * Turns a comma-separated list of mode codes into a list of mode ids and answers whether a given
 * mode id is in that list. generateFilterList rebuilds the list from the codes through
 * addFilterMode, and isFilter checks membership against whatever the last rebuild left. The list
 * starts empty, so isFilter returns false for every id until a rebuild adds entries.
 */
package com.dalsaria.alps.core.task.filter;

import com.dalsaria.alps.core.task.base.AbstractBaseTask;
import com.dalsaria.alps.core.task.base.IBaseTask;
import com.dalsaria.alps.util.LogUtils;
import com.dalsaria.alps.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterTask extends AbstractBaseTask implements IBaseTask {

	/**
	 * Mode ids from the last rebuild. A code given twice adds its ids twice, which does not change
	 * what isFilter returns.
	 */
	private List<String> filterList;

	public FilterTask() {
		init();
	}

	private void init() {
		filterList = new ArrayList<String>();
	}

	/**
	 * 根据逗号分隔的模式编号生成过滤列表
	 * <p>
	 * 说明 ：
	 * <p>
	 * 1   推荐页   home_top：首页顶部推荐图 ；home_re  大家都在看；home_nav  首页分类入口；home_myapp：已安装的首页应用；home_msg：首页消息
	 * <p>
	 * 2   分类页   sec_nav：分类菜单；sec_content：列表条目
	 * <p>
	 * 3   应用详情页    detail_app_evaluate：用户评论信息；detail_app_entire：应用详情信息
	 * <p>
	 * 4   下载、安装、启动应用    downloadInstall：下载、安装、启动应用
	 * <p>
	 * 5   影视详情页    detail_media_enter：进入详情页统计；detail_media_top：顶部专辑信息；detail_media_body：详情内容
	 * <p>
	 * 6   影视播放页    detail_media_play：播放页媒资播放情况
	 * <p>
	 * 7   设备状态    device_status：设备开关机状态
	 * <p>
	 * 8   专辑状态    content_status：专辑状态内容
	 */
	public void generateFilterList(String str) {
		// Empty input returns before clear(), so the previous list stays in force.
		if (TextUtil.isEmpty(str))
			return;
		String[] strArr = str.split(",");
		// Reached for input made only of commas: ",,".split(",") drops trailing empty strings and
		// gives a zero-length array, so the old list is kept here too.
		if (strArr.length <= 0)
			return;
		filterList.clear();
		for (String s : strArr) {
			// Codes are matched exactly with no trimming, so "1, 2" adds the five code-1 ids but
			// nothing for " 2".
			addFilterMode(s);
		}
		if (LogUtils.DEBUG)
			LogUtils.d("yl", this.getClass().getSimpleName() + "--------------generateFilterList " + filterList);
	}

	/**
	 * 将模式编号对应的过滤项加入列表
	 *
	 * @param key 模式编号
	 */
	private void addFilterMode(String key) {
		// Each code adds a fixed group of ids, and any code outside "1" to "8" matches no case and
		// adds nothing.
		switch (key) {
			case "1":
				filterList.add("home_top");
				filterList.add("home_re");
				filterList.add("home_nav");
				filterList.add("home_myapp");
				filterList.add("home_msg");
				break;
			case "2":
				filterList.add("sec_nav");
				filterList.add("sec_content");
				break;
			case "3":
				filterList.add("detail_app_evaluate");
				filterList.add("detail_app_entire");
				break;
			case "4":
				filterList.add("downloadInstall");
				break;
			case "5":
				filterList.add("detail_media_enter");
				filterList.add("detail_media_top");
				filterList.add("detail_media_body");
				break;
			case "6":
				filterList.add("detail_media_play");
				break;
			case "7":
				filterList.add("device_status");
				break;
			case "8":
				filterList.add("content_status");
				break;
		}
	}

	public boolean isFilter(String modeId) {
		return filterList.contains(modeId);
	}

	@Override
	public void doTask() {

	}
}
