package com.ixdevo.babyvoice;

import android.app.Application;

public class AppHelper extends Application {

	public static String admob_interstial_ad_unit="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	public static String roboto_font_path = "ROBOTO-MEDIUM.TTF";
	public static String aller_font_path = "Aller_Rg.ttf";
	
	public static String rate_url = "https://play.google.com/store/apps/details?id=";
	public static String more_url = "https://play.google.com/store/apps/developer?id=Example Developer";
	
	public static String  home_static_url="http://apps.example/home/homestatic.php";
	public static String  home_top_left_url="http://apps.example/BabyVoiceTranslator/babyvoicetopapp_left.php";
	public static String  home_top_right_url="http://apps.example/BabyVoiceTranslator/babyvoicetopapp_right.php";


	/**
	 * Recording counter kept only in memory and reset to 1 on each process start; RecordActivity
	 * moves it past the names already in the folder, from BabyVoice2.mp3 on.
	 */
	public static int value=1;
	
	/**
	 * Both the recorder's output path and the folder listing read this, so changing it moves both
	 * together.
	 */
	public static String folder_name = "BabyVoice";
	public static String music_path = "";

}
