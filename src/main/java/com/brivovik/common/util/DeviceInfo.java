/*
 * Reads device build properties and telephony and Wi-Fi identifiers, checks accessibility state,
 * and converts between the default locale, integer language codes, charset names and Locale
 * objects. getVeLanguageType turns Locale.getDefault() into a code from 1 to 49, or 254 when the
 * language is not listed. getCharSet(int) maps such a code to a charset name and getLocale(int)
 * maps it back to a Locale, so all three share one numbering. getCharSet() picks a charset
 * straight from the default locale, and getCharSet(int) falls back to it for codes it does not
 * list. No state is kept apart from the system default locale and the Build fields.
 */
package com.brivovik.common.util;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds no fields; every method except toString is static, and toString reads Build directly
 * rather than an instance.
 */
public class DeviceInfo {
	/**
	 * Matches the tag exactly and case-sensitively against eight values, so "zh" alone, "zh_CN" or
	 * "EN" all fall through. Null input and any unlisted tag both return null, so callers must
	 * handle null. "en" yields US English rather than a language-only Locale.
	 */
	public static Locale GetTranslateLocale(String language)
	{
		if (language == null)
			return null;
		
		Locale locale = null;
		if (language.equals("ko") == true )
		{
			locale = Locale.KOREAN;
		}
		else if (language.equals("en") == true)
		{
			locale = Locale.US;
		}
		else if (language.equals("zh-CN") == true)
		{
			locale = Locale.SIMPLIFIED_CHINESE;
		}
		else if (language.equals("zh-TW") == true)
		{
			locale = Locale.TRADITIONAL_CHINESE;
		}
		else if (language.equals("ja") == true)
		{
			locale = Locale.JAPANESE;
		}
		else if (language.equals("de") == true)
		{
			locale = Locale.GERMAN;
		}
		else if (language.equals("fr") == true)
		{
			locale = Locale.FRENCH;
		}
		else if (language.equals("it") == true)
		{
			locale = Locale.ITALIAN;
		}

		return locale;
	}

	/** 단말기의 보드 정보 **/
	
	public static String getBoard() {return Build.BOARD;}
	/** 단말기의 브랜드 정보 **/
	
	public static String getBrand() {return Build.BRAND;}
	/** 단말기의 CPU_ABI 정보 **/
	
	public static String getCpuAbi() {return Build.CPU_ABI;}
	/** 단말기의 DEVICE 정보 **/
	
	public static String getDevice() {return Build.DEVICE;}
	/** 단말기의 DISPLAY 정보 **/
	
	public static String getDisplay() {return Build.DISPLAY;}
	/** 단말기의 FINGERPRINT 정보 **/
	
	public static String getFingerprint() {return Build.FINGERPRINT;}
	/** 단말기의 HOST 정보 **/
	
	public static String getHost() {return Build.HOST;}
	/** 단말기의 ID 정보 **/
	
	public static String getId() {return Build.ID;}
	/** 단말기의 MANUFACTURER 정보 **/
	
	public static String getManufacturer() {return Build.MANUFACTURER;}
	/** 단말기의 MODEL정보 **/
	
	public static String getModel(){return Build.MODEL;}
	/** 단말기의 PRODUCT 정보 **/
	
	public static String getProduct(){return Build.PRODUCT;}
	/** 단말기의 TAGS 정보 **/
	
	public static String getTags(){return Build.TAGS;}
	/** 단말기의 TIME 정보 **/
	
	public static String getTime() {return Long.toString(Build.TIME);}
	/** 단말기의 TYPE 정보 **/
	
	public static String getType() {return Build.TYPE;}
	/** 단말기의 USER 정보 **/
	
	public static String getUser(){return Build.USER;}
	
	/** 단말기의 폰 번호 정보 **/
    public static String getPhoneNumber(Context context){
       // The number comes straight from the telephony service; the platform may report null or an
       // empty string when none is recorded, so callers should not assume a value.
       TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
       return telManager.getLine1Number();
    }

	
	/** 단말기의 고유 ID **/
	public static String getDeviceId(Context context) {
		// Looks the telephony service up again on each call instead of reusing one; the identifier
		// is returned as the platform reports it.
		return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); 
	}

	/** 와이파이 모듈의 MAC 어드레스 **/
	public static String getMacAddress(Context context) {
		// Reads the address from the current connection info and returns it unchanged.
		return ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
	}
	
	/**
	 * Only the language is compared, plus the country for zh, en, es, nl and pt. The numbers are
	 * not in alphabetical order and must stay in step with getCharSet(int) and getLocale(int);
	 * changing a code here means changing both. Example: a default of en_AU gives 2, fr_CA gives
	 * 7, and an unlisted language such as "hi" gives 254.
	 */
	public static int getVeLanguageType()
	{
		Locale locale = Locale.getDefault();
		
		if (locale.getLanguage().equals("ko") == true)	{ // 한국어
			return 1;
		}
		else if (locale.getLanguage().equals("zh") == true)	{ // 중국어
			// Only country "CN" gives 4; zh_TW, zh_HK and zh with no country all give 15.
			if (locale.getCountry().equals("CN") == true)	{ // 중국 본토
				return 4;
			}
			else {return 15;} // 대만
		}
		else if (locale.getLanguage().equals("ja") == true)	{	// 일본어
			return 3;
		} else 	if (locale.getLanguage().equals("en") == true)	{ // 영국,미국 영어
			// en_GB gives 6; every other English locale, including en with no country, gives 2.
			if (locale.getCountry().equals("GB") == true)	{ // 영국영어
				return 6;
			}
			else {return 2;} // 미국영어
		}else 	if (locale.getLanguage().equals("de") == true)	{ // 독일어
			return 5;
		}else 	if (locale.getLanguage().equals("fr") == true)	{ // 프랑스(유럽) 지역
			return 7;
		}else 	if (locale.getLanguage().equals("es") == true)	{ // 스페인어 
			// es_MX gives 8; es_ES, es_AR and es with no country give 9.
			if (locale.getCountry().equals("MX") == true)	{ // 멕시코어
				return 8;
			}
			else {return 9;} //스페인어
		}else 	if (locale.getLanguage().equals("ar") == true)	{ // 중동(아랍어)
			return 10;
		}else 	if (locale.getLanguage().equals("ru") == true)	{ // 러시아어
			return 12;
		}else 	if (locale.getLanguage().equals("th") == true)	{ // 태국어
			return 13;
		}else 	if (locale.getLanguage().equals("cs") == true)	{ // 체코어
			return 11;
		}else 	if (locale.getLanguage().equals("da") == true)	{ // 덴마크어
			return 14;
		}else 	if (locale.getLanguage().equals("tr") == true)	{ // 터키어
			return 16;
		}else 	if (locale.getLanguage().equals("nl") == true)	{ // 네덜란드
			// nl_BE gives 17; nl_NL and nl with no country give 18.
			if (locale.getCountry().equals("BE") == true)	{ // 네덜란드 BE
				return 17;
			}
			else {return 18;} // 네덜란드
		}else 	if (locale.getLanguage().equals("it") == true)	{ // 이탈리아
			return 19;
		}else 	if (locale.getLanguage().equals("no") == true)	{ // 노르웨이
			return 20;
		}
		else 	if (locale.getLanguage().equals("pt") == true)	{ // 포르투갈
			// pt_PT gives 22; pt_BR and pt with no country give 23.
			if (locale.getCountry().equals("PT") == true)	{ // 포르투갈
				return 22;
			}
			else {return 23;} // 브라질
		}else 	if (locale.getLanguage().equals("sv") == true)	{ // 스웨덴&편란드
			return 24;
		}else 	if (locale.getLanguage().equals("ms") == true)	{ // 말레이,인도네시아
			return 34;
		}else 	if (locale.getLanguage().equals("fi") == true)	{ // 핀란드
			return 27;
		}else 	if (locale.getLanguage().equals("is") == true)	{ // 아이슬란드
			return 29;
		}else 	if (locale.getLanguage().equals("el") == true)	{ // 그리스어
			return 25;
		}else 	if (locale.getLanguage().equals("pl") == true)	{ // 폴란드
			return 21;
		}else 	if (locale.getLanguage().equals("sl") == true)	{ // 슬로베니아(유고)
			return 33;
		}else 	if (locale.getLanguage().equals("sk") == true)	{ // 슬로바키아(체코)
			return 31;
		}else 	if (locale.getLanguage().equals("he") == true || locale.getLanguage().equals("iw") == true)	{ // 히브리어(이스라엘)
			return 28;
		}else 	if (locale.getLanguage().equals("lv") == true)	{ // 라트비아(에스토니아)
			return 26;
		}else 	if (locale.getLanguage().equals("et") == true)	{ // 에스토니아(핀란드)
			return 32;
		}else 	if (locale.getLanguage().equals("lt") == true)	{ // 리투아니아(에스토니아)
			return 30;
		}else 	if (locale.getLanguage().equals("cy") == true)	{ // 웨일스어(영국)
			return 35;
		}else 	if (locale.getLanguage().equals("vi") == true)	{ // 베트남어
			return 36;
		}else 	if (locale.getLanguage().equals("sq") == true)	{ // 알바니아(이탈리아)
			return 37;
		}else 	if (locale.getLanguage().equals("bg") == true)	{ // 불가리아(그리스)
			return 38;
		}else 	if (locale.getLanguage().equals("sh") == true || locale.getLanguage().equals("hr") == true)	{ // 크로아티아(독일)
			return 39;
		}else 	if (locale.getLanguage().equals("fa") == true)	{ // 페르시안 (이란)
			return 40;
		}else 	if (locale.getLanguage().equals("hu") == true)	{ // 헝가리(체코)
			return 41;
		}else 	if (locale.getLanguage().equals("id") == true)	{ // 인도네시아(말레이)
			return 46;
		}else 	if (locale.getLanguage().equals("kk") == true)	{ // 카자흐어(카자흐스탄)
			return 42;
		}else 	if (locale.getLanguage().equals("mk") == true)	{ // 마케도니아(그리스)
			return 43;
		}else 	if (locale.getLanguage().equals("ro") == true)	{ // 루마니아(몰다니아)
			return 44;
		}else 	if (locale.getLanguage().equals("sr") == true)	{ // 세르비아(유고)
			return 45;
		}else 	if (locale.getLanguage().equals("uk") == true)	{ // 우크라이나(러시아 키예프대공국)
			return 47;
		}else 	if (locale.getLanguage().equals("ur") == true)	{ // 우르두(파키스탄)
			return 48;
		}else 	if (locale.getLanguage().equals("uz") == true)	{ // 우즈벡어
			return 49;
		}
		else {return 254;} // default
	}
	
	/**
	 * Uses the same language tests as getVeLanguageType, but grouped by charset instead of by
	 * code. It also tests "hi" and "si", which have no language code, so those languages reach a
	 * charset only through this method. Any language not tested gets UTF-8.
	 */
	public static String getCharSet()
	{
		String charset;
		Locale locale = Locale.getDefault();
		if (locale.getLanguage().equals("ko") == true)		/* 한국어 */
		{
			charset = "EUC-KR";
		}
		else if (locale.getLanguage().equals("zh") == true)	/* 중국어 */
		{	
			// Same country split as the language code: zh_CN gets EUC-CN, and every other Chinese
			// locale gets Big5.
			if (locale.getCountry().equals("CN") == true) /* 중국 본토 */
			{	
				charset = "EUC-CN";
			}
			else
			{
				charset = "Big5";
			}
		}
		else if (locale.getLanguage().equals("ja") == true)	/* 일본어 */
		{	
			charset = "Shift-JIS";
		}
		else if ((locale.getLanguage().equals("ar") == true)	/* 중동(아랍어) */
			|| (locale.getLanguage().equals("fa") == true)	/* 페르시안 (이란) */
			|| (locale.getLanguage().equals("ur") == true))	/* 우르두(파키스탄) */
		{	
			charset = "Windows-1256";
		}
		else if ((locale.getLanguage().equals("ru") == true)	/* 러시아어 */
			|| (locale.getLanguage().equals("bg") == true)	/* 불가리아(그리스) */
			|| (locale.getLanguage().equals("kk") == true)	/* 카자흐어(카자흐스탄) */
			|| (locale.getLanguage().equals("mk") == true)	/* 마케도니아(그리스) */
			|| (locale.getLanguage().equals("uk") == true))	/* 우크라이나(러시아 키예프대공국) */
		{	
			charset = "Windows-1251";
		}
		else if (locale.getLanguage().equals("th") == true)	/* 태국어 */
		{	
			charset = "Windows-874";
		}
		else if ((locale.getLanguage().equals("cs") == true)	/* 체코어 */
			|| (locale.getLanguage().equals("pl") == true)	/* 폴란드 */
			|| (locale.getLanguage().equals("sl") == true)	/* 슬로베니아(유고) */
			|| (locale.getLanguage().equals("sk") == true)	/* 슬로바키아(체코) */
			|| (locale.getLanguage().equals("sq") == true)	/* 알바니아(이탈리아) */
			|| (locale.getLanguage().equals("sh") == true) || (locale.getLanguage().equals("hr") == true) 	/* 크로아티아(독일) */
			|| (locale.getLanguage().equals("hu") == true) 	/* 헝가리(체코) */
			|| (locale.getLanguage().equals("ro") == true) 	/* 루마니아(몰다니아) */
			|| (locale.getLanguage().equals("sr") == true))	/* 세르비아(유고) */
		{	
			charset = "Windows-1250";	/* 중유럽어(CP1250) */
		} 
		else if (locale.getLanguage().equals("da") == true)	/* 덴마크어 */
		{	
			// Danish is tested on its own but gets the same ISO-8859-15 as the en/de/fr/es group
			// further down.
			charset = "ISO-8859-15";	/* 서유럽어(Latin-9) */
		} 
		else if ((locale.getLanguage().equals("tr") == true)	/* 터키어 */
			|| (locale.getLanguage().equals("uz") == true))	/* 우즈벡어 */
		{	
			charset = "windows-1254";
		}
		else if ((locale.getLanguage().equals("en") == true)	/* 영국,미국 영어 */
			|| (locale.getLanguage().equals("de") == true)	/* 독일어 */
			|| (locale.getLanguage().equals("fr") == true) 	/* 프랑스(유럽) 지역 */
			|| (locale.getLanguage().equals("es") == true)) 	/* 스페인어 */
		{	
			charset = "ISO-8859-15";	/* 서유럽어(Latin-9) */
		} 
		else if ((locale.getLanguage().equals("nl") == true) 	/* 네덜란드 */
			|| (locale.getLanguage().equals("it") == true) 	/* 이탈리아 */
			|| (locale.getLanguage().equals("no") == true) 	/* 노르웨이 */
			|| (locale.getLanguage().equals("pt") == true) 	/* 포르투갈 */
			|| (locale.getLanguage().equals("sv") == true) 	/* 스웨덴&편란드 */
			|| (locale.getLanguage().equals("ms") == true) 	/* 말레이,인도네시아 */
			|| (locale.getLanguage().equals("fi") == true) 	/* 핀란드 */
			|| (locale.getLanguage().equals("si") == true)	/* 싱할라어 */
			|| (locale.getLanguage().equals("cy") == true)	/* 웨일스어(영국) */
			|| (locale.getLanguage().equals("id") == true))		/* 인도네시아(말레이) */
		{	
			charset = "windows-1252";	/* 서유럽어(CP1252) */
		} 
		else if (locale.getLanguage().equals("el") == true)	/* 그리스어 */
		{	
			charset = "windows-1253";
		}
		else if (locale.getLanguage().equals("he") == true || locale.getLanguage().equals("iw") == true)	/* 히브리어(이스라엘) */
		{	
			charset = "windows-1255";
		}
		else if ((locale.getLanguage().equals("et") == true)	/* 에스토니아 */
			|| (locale.getLanguage().equals("lt") == true)	/* 리투아니아 */
			|| (locale.getLanguage().equals("lv") == true))	/* 라트비아 */
		{	
			charset = "windows-1257";
		}
		else if (locale.getLanguage().equals("hi") == true) /* 인도어 */
		{	
			charset = "ISCII-Hindi";
		}
		else if (locale.getLanguage().equals("vi") == true) /* 베트남 */
		{	
			charset = "VISCII";
		}
		else
		{	
			charset = "UTF-8";	/* Unicode (UTF-8) */
		}
		return charset;
	}

	/**
	 * Expects a code from getVeLanguageType. Example: 6 (en_GB) gives ISO-8859-15, and 29 gives
	 * windows-1252. 253 gives UTF-16 even though getVeLanguageType never returns it. Any unlisted
	 * code, such as 0 or 50, falls to getCharSet(), so the result then depends on the current
	 * default locale, not on the argument.
	 */
	static public String getCharSet(int language)
	{
		switch (language)
		{
		case 1: 
			return "EUC-KR";
		case 4:
			return "EUC-CN";
		case 3:
			return "Shift-JIS";
		case 15:
			return "Big5";
		case 10:
		case 40:
		case 48: 
			return "Windows-1256";
		case 12:
		case 42:
		case 38:
		case 43:
		case 47: 
			return "Windows-1251";
		case 13:
			return "Windows-874";
		case 21:
		case 11: 
		case 31:
		case 33:
		case 45:
		case 39:
		case 37:
		case 41:
		case 44: 
			return "Windows-1250";
		case 14: 
			// Danish has its own case but returns the same string as the group just below.
			return "ISO-8859-15";
		case 2:
		case 5:
		case 7:
		case 6:
		case 9:
		case 8: 
			return "ISO-8859-15";
		case 27:
		case 20:
		case 19:
		case 23:
		case 22:
		case 24:
		case 17:
		case 35:
		case 34:
		case 18:
		case 29:
		case 46:
			return "windows-1252";
		case 25: 
			return "windows-1253";
		case 26:
		case 30:
		case 32: 
			return "windows-1257";
		case 28: 
			return "windows-1255";
		case 16: 
		case 49: 
			return "windows-1254";
		case 36: 
			return "VISCII";
		case 253: 
			return "UTF-16";
		case 254: 
			return "UTF-8";
		default: 
			// Falls back to the charset of the default locale instead of a fixed value.
			return getCharSet();
		}
	}

	/**
	 * 화면을 읽어주기 위한 단말기 상태를 가져와서 가독성을 갖게 하기 위함
	 */
	
	public static boolean isEnabledAccessibilty(ContentResolver cr){
		// Starts at 0 so a missing setting reads as disabled; only a stored value of exactly 1
		// counts as enabled.
		int value = 0;
		try{
			value = Settings.Secure.getInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED);
		}
		catch (Settings.SettingNotFoundException e) {}
		return (value==1);
	}
	/**
	 * Finds installed services that answer the accessibility-service intent with the
	 * spoken-feedback category. For each one it first asks a status provider in that service's
	 * package; if the provider gives no row, it checks whether any service from that package is
	 * running. An empty list returns false. Any exception is swallowed and returns whatever value
	 * was set before it.
	 */
	public static boolean isEnabledTalkBack(Context context){
		boolean enabled = false;
		try{
			Intent intent = new Intent( "android.accessibilityservice.AccessibilityService" ) ;
	        intent.addCategory( "android.accessibilityservice.category.FEEDBACK_SPOKEN" ) ;
	        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
	
	        ContentResolver cr = context.getContentResolver();
	        
	        List<String> runningServices = new ArrayList<String>() ;
	        // Running services are collected once, before the loop. Integer.MAX_VALUE asks for all
	        // of them. Only package names are stored, so the fallback matches by package, not by
	        // service class.
	        for (ActivityManager.RunningServiceInfo service : ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
	        	runningServices.add(service.service.getPackageName());
	        }
	        
	        // 마지막으로 검사한 음성 피드백 서비스의 상태가 결과가 된다
	        for(ResolveInfo info : list){
	        	Cursor cursor = cr.query(Uri.parse("content://" + info.serviceInfo.packageName + ".providers.StatusProvider"), null, null, null, null);
	        	if(cursor != null && cursor.moveToFirst()){
	        		int value = cursor.getInt(0);
	        		cursor.close();
	        		// A stored 1 means enabled; any other number counts as disabled for this
	        		// service.
	        		enabled = (value == 1);
	        	}
	        	else {
	        		// The cursor can be non-null but empty, so it is closed here as well before
	        		// falling back to the running-service check.
	        		if (cursor != null)
	        			cursor.close();
	        		enabled = runningServices.contains(info.serviceInfo.packageName);
	        	}
	        }
		}
		catch (Exception e) {}
		return enabled;
	}
	
	/** 언어 타입에 해당하는 Locale 을 가져오기 위함 **/
	
	public static Locale getLocale(int language)
	{
		switch (language)
		{
		case 2 : 
		    Locale locale = Locale.US;
		    // Example: code 2 on a device whose default is en_GB returns UK, so codes 2 and 6 both
		    // give UK there; on any other default country, 2 gives US.
		    if (Locale.getDefault().getCountry().equals("GB") == true)
		    	return Locale.UK;
		    else
		    	return locale;
		case 10 : 
			return new Locale("ar");
		case 11 : 
			return new Locale("cs");
		case 12 : 
			return new Locale("ru");
		case 13 : 
			return new Locale("th");
		case 14 : 
			return new Locale("da");
		case 15 : 
			return Locale.TRADITIONAL_CHINESE;
		case 16 : 
			return new Locale("tr");
		case 17 : 
		case 18 : 
			return new Locale("nl");
		case 19 : 
			return new Locale("it");
		case 20 : 
			return new Locale("no");
		case 21 : 
			return new Locale("pl");
		case 22 : 
		case 23 : 
			return new Locale("pt");
		case 24 : 
			return new Locale("sv");
		case 25 : 
			return new Locale("el");
		case 26 : 
			return new Locale("lv");
		case 27 : 
			return new Locale("fi");
		case 28 : 
			return new Locale("he");
		case 29 : 
			return new Locale("is");
		case 30 : 
			return new Locale("lt");
		case 31 : 
			return new Locale("sk");
		case 32 : 
			return new Locale("et");
		case 33 : 
			return new Locale("sl");
		case 34 : 
			return new Locale("ms");
		case 35 : 
			return new Locale("cy");
		case 36 : 
			return new Locale("vi");
		case 37 : 
			return new Locale("sq");
		case 38 : 
			return new Locale("bg");
		case 39 : 
			return new Locale("sh");
		case 40 : 
			return new Locale("fa");
		case 41 : 
			return new Locale("hu");
		case 46 : 
			return new Locale("id");
		case 42 : 
			return new Locale("kk");
		case 43 : 
			return new Locale("mk");
		case 44 : 
			return new Locale("ro");
		case 45 : 
			return new Locale("sr");
		case 47 : 
			return new Locale("uk");
		case 48 : 
			return new Locale("ur");
		case 49 : 
			return new Locale("uz");
		case 1 : 
			return Locale.KOREA;
		case 3 : 
			return Locale.JAPAN;
		case 4 : 
			return Locale.SIMPLIFIED_CHINESE;
		case 5 : 
			return Locale.GERMANY;
		case 6 : 
			return Locale.UK;
		case 7 : 
			return Locale.FRANCE;
		case 8 : 
			return new Locale("es", "MX");
		case 9 : 
			return new Locale("es", "ES");
		}
		// Reached for every code without a case, including 0, 50, 253 and 254.
		return Locale.getDefault();
	}

	/**
	 * Lists each Build field as "NAME: value" on its own line ending in CRLF. HOST is not
	 * included, and TIME is appended as the raw long number of milliseconds, as getTime returns
	 * it.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("BOARD: ").append(Build.BOARD).append("\r\n");
		sb.append("BRAND: ").append(Build.BRAND).append("\r\n");
		sb.append("CPU_ABI: ").append(Build.CPU_ABI).append("\r\n");
		sb.append("DEVICE: ").append(Build.DEVICE).append("\r\n");
		sb.append("DISPLAY: ").append(Build.DISPLAY).append("\r\n");
		sb.append("FINGERPRINT: ").append(Build.FINGERPRINT).append("\r\n");
		sb.append("ID: ").append(Build.ID).append("\r\n");
		sb.append("MANUFACTURER: ").append(Build.MANUFACTURER).append("\r\n");
		sb.append("MODEL: ").append(Build.MODEL).append("\r\n");
		sb.append("PRODUCT: ").append(Build.PRODUCT).append("\r\n");
		sb.append("TAGS: ").append(Build.TAGS).append("\r\n");
		sb.append("TIME: ").append(Build.TIME).append("\r\n");
		sb.append("TYPE: ").append(Build.TYPE).append("\r\n");
		sb.append("USER: ").append(Build.USER).append("\r\n");

		return sb.toString();
	}
}
