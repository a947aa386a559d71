package com.ixdevo.babyvoice.classes;

/**
 * One app offered for the home screen's top right slot.
 */
public class HomeTopRightAppClass {
	public String app_name, app_pakage_name, app_icon_url;
}
