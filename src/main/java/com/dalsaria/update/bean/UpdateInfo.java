package com.dalsaria.update.bean;

import java.io.Serializable;

/**
 * 更新及第三方商店信息bean<br>
 * 主服务器数据解析时使用<br>
 * code     不确定  必要,更新类型 错误码,-1是数据异常<br>
 * app_name  不确定  必要,第三方应用名称<br>
 * appid    不确定  必要,第三方应用id<br>
 * appkey   不确定  必要<br>
 * appico   不确定  必要,第三方应用图标url<br>
 * size     不确定  非必要  应用大小<br>
 * md5v     不确定  必要,md5值,key-value<br>
 * update   不确定  必要, 是否有更新,key-value<br>
 * new_version   不确定  必要,key-value<br>
 * reurl      不确定   必要,爸妈链接 移动版<br>
 * dbsc_downurl 不确定   必要,从服务器下载连接<br>
 * fromdb  不确定   必要 是否优先爸妈商城<br>
 * <br>
 * dangbeimarket    必要 爸妈apk信息  key对应value,{}<br>
 * appid  必要 string  爸妈应用id<br>
 * reurl  不确定 string 爸妈链接<br>
 * dbsc_downurl 不确定  string 爸妈商城链接<br>
 * md5v   必要 string 爸妈应用的md5<br>
 * content_length   int  爸妈应用的大小
 * dbpackage  必要  string  爸妈应用的包名
 */

public class UpdateInfo implements Serializable{

	/**
	 * Codes arrive as text, so "-1" is compared as a string. A response without the key leaves an
	 * empty string here rather than null.
	 */
	public String code;//更新类型 错误码,-1是数据异常
	/**
	 * After a successful parse this always holds a filled bean, because parsing fails outright
	 * when the nested object is absent.
	 */
	public DangbeimarketBean dangbeimarket;//爸妈apk信息  key对应value,{}
	public String channel;//接入的应用商店
	public String update;//是否有更新
	public String dbsc_downurl;//爸妈商城链接
	public String detail_url;//网页链接
	public String app_name;//apk名字
	public String new_version;//新版本
	public String apk_url;//apk下载链接
	/**
	 * size keeps the raw text from the response, while content_length below is read as an int, so
	 * a missing or non-numeric value there becomes 0.
	 */
	public String size;//apk大小
	public String update_log;//更新日志
	public String update_mdl;//更新方式
	public String is_mkt_upt;//升级方式
	public String fromdb;//是否优先爸妈商城
	public String update_time;//时间戳
	public String appid;//官网应用id
	public String reurl;//dbsc应用id
	public String reurl2;
	public String md5v;//apk MD5值
	public String appkey;
	public String appico;//apk图标
	public int content_length;//apk大小
	public void setReurl2(String reurl2) {
		this.reurl2 = reurl2;
	}

	/**
	 * 更新类型 错误码,-1是数据异常
	 * @param code
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * 爸妈商城链接
	 * @param dbsc_downurl
	 */
	public void setDbscDownurl(String dbsc_downurl) {
		this.dbsc_downurl = dbsc_downurl;
	}
	/**
	 * apk大小
	 * @param size
	 */
	public void setSize(String size) {
		this.size = size;
	}
	/**
	 * 是否有更新
	 * @return
	 */
	public String getUpdate() {
		return update;
	}
	/**
	 * 是否有更新
	 * @param update
	 */
	public void setUpdate(String update) {
		this.update = update;
	}
	/**
	 * 更新日志
	 * @param update_log
	 */
	public void setUpdateLog(String update_log) {
		this.update_log = update_log;
	}
	/**
	 * apk链接
	 * @param apk_url
	 */
	public void setApkUrl(String apk_url) {
		this.apk_url = apk_url;
	}
	/**
	 * 更新日志
	 * @return
	 */
	public String getUpdateLog() {
		return update_log;
	}
	/**
	 * 更新方式
	 * @param update_mdl
	 */
	public void setUpdateMdl(String update_mdl) {
		this.update_mdl = update_mdl;
	}
	/**
	 * 时间戳
	 * @param update_time
	 */
	public void setUpdateTime(String update_time) {
		this.update_time = update_time;
	}
	/**
	 * 爸妈apk信息  key对应value,{}
	 * @return
	 */
	public DangbeimarketBean getDangbeimarket() {
		return dangbeimarket;
	}
	/**
	 * 更新方式
	 * @return
	 */
	public String getUpdateMdl() {
		return update_mdl;
	}
	/**
	 * 更新类型 错误码,-1是数据异常
	 * @return
	 */
	public String getCode() {
		return code;
	}
	/**
	 * 网页链接
	 * @return
	 */
	public String getDetailUrl() {
		return detail_url;
	}
	/**
	 * md5值
	 * @param md5v
	 */
	public void setMd5v(String md5v) {
		this.md5v = md5v;
	}
	/**
	 * appkey
	 * @param appkey
	 */
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	/**
	 * 下一版本
	 * @param new_version
	 */
	public void setNewVersion(String new_version) {
		this.new_version = new_version;
	}
	/**
	 * 接入的应用商店
	 * @param channel
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}
	/**
	 * dbsc应用id
	 * @param reurl
	 */
	public void setReurl(String reurl) {
		this.reurl = reurl;
	}
	/**
	 * 下一版本
	 * @return
	 */
	public String getNewVersion() {
		return new_version;
	}
	/**
	 * apk大小
	 * @return
	 */
	public String getSize() {
		return size;
	}
	/**
	 * 网页链接
	 * @param detail_url
	 */
	public void setDetailUrl(String detail_url) {
		this.detail_url = detail_url;
	}
	/**
	 * apk大小
	 * @param content_length
	 */
	public void setContentLength(int content_length) {
		this.content_length = content_length;
	}

	/**
	 * 是否优先爸妈商城
	 * @param fromdb
	 */
	public void setFromdb(String fromdb) {
		this.fromdb = fromdb;
	}


	/**
	 * apk图标
	 * @param appico
	 */

	public void setAppico(String appico){
		this.appico = appico;
	}

	/**
	 * is_mkt_upt
	 * @param is_mkt_upt
	 */
	public void setIsMktUpt(String is_mkt_upt) {
		this.is_mkt_upt = is_mkt_upt;
	}
	/**
	 * 应用名称
	 * @param app_name
	 */
	public void setAppName(String app_name) {
		this.app_name = app_name;
	}
	/**
	 * 官网应用id
	 * @param appid
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}
	/**
	 * 是否优先爸妈商城
	 * @return
	 */
	public String getFromdb() {
		return fromdb;
	}
	/**
	 * 更新方式
	 * @return
	 */
	public String getIsMktUpt() {
		return is_mkt_upt;
	}
	/**
	 * 爸妈信息
	 * @param dangbeimarket
	 */
	public void setDangbeimarket(DangbeimarketBean dangbeimarket) {
		this.dangbeimarket = dangbeimarket;
	}
	/**
	 * apk图标
	 * @return
	 */
	public String getAppico(){
		return appico;
	}

	/**
	 * This must implement Serializable as well, or serializing an UpdateInfo that holds a bean
	 * would fail with NotSerializableException.
	 */
	public static class DangbeimarketBean implements Serializable{
		public String appid;//官网应用id
		public String reurl;//爸妈链接
		public String reurl2;//爸妈链接
		public String dbsc_downurl;//爸妈商城链接
		public String md5v;//apk MD5值
		public int content_length;//apk大小
		public String dbpackage;//包名

		public void setReurl2(String reurl2) {
			this.reurl2 = reurl2;
		}

		public void setContentLength(int size) {
			this.content_length = size;
		}

		public void setDbpackage(String dbpackage) {
			this.dbpackage = dbpackage;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public void setDbscDownurl(String dbsc_downurl) {
			this.dbsc_downurl = dbsc_downurl;
		}

		public void setMd5v(String md5v) {
			this.md5v = md5v;
		}

		public void setReurl(String reurl) {
			this.reurl = reurl;
		}

		/**
		 * Returns the package name, using key only when none was received. An existing non-empty
		 * value is kept and key is ignored. For example, dbpackage "" and key "com.a.b" sets and
		 * returns "com.a.b", and a later call with another key still returns "com.a.b".
		 */
		public String getPackageOrDefault(String key)
		{
			// The parser stores "" when the response lacks dbpackage, so the empty check matters
			// as much as the null check.
			if(dbpackage == null || dbpackage.length() <= 0)
			{
				dbpackage = key;
			}

			return dbpackage;
		}

	}





}
