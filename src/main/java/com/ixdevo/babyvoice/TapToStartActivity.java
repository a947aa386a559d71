package com.ixdevo.babyvoice;

import java.util.ArrayList;

/**
 * Not an Activity; it only holds the nested AdData type.
 */
public class TapToStartActivity {

	/**
	 * AdData
	 * 
	 */
	public static class AdData {

		String app_name = "";
		String app_icon = "";
		String app_desc = "";
		String package_name = "";
		/**
		 * Static lists shared process-wide by every AdData. The setters swap the reference, so
		 * anyone holding the old list keeps the old one.
		 */
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

		/**
		 * @return the arrAdData
		 */
		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		/**
		 * @param arrAdData
		 *            the arrAdData to set
		 */
		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			AdData.arrAdData = arrAdData;
		}

		/**
		 * @return the arrAdDataExit
		 */
		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		/**
		 * @param arrAdDataExit
		 *            the arrAdDataExit to set
		 */
		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
			AdData.arrAdDataExit = arrAdDataExit;
		}

		/**
		 * @return the app_name
		 */
		public String getApp_name() {
			return app_name;
		}

		/**
		 * @param app_name
		 *            the app_name to set
		 */
		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		/**
		 * @return the app_icon
		 */
		public String getApp_icon() {
			return app_icon;
		}

		/**
		 * @param app_icon
		 *            the app_icon to set
		 */
		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		/**
		 * @return the app_desc
		 */
		public String getApp_desc() {
			return app_desc;
		}

		/**
		 * @param app_desc
		 *            the app_desc to set
		 */
		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		/**
		 * @return the package_name
		 */
		public String getPackage_name() {
			return package_name;
		}

		/**
		 * @param package_name
		 *            the package_name to set
		 */
		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

	}
}
