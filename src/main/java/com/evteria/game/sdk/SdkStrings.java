/*
 * Exposes localized UI strings as static fields, filled from ResourceManager when the class is
 * first initialized. It also holds constants that name MiActivity screens and request codes. The
 * static block calls ResourceManager.getInstance() and uses the result at once, so
 * ResourceManager.init must run before any code touches this class; otherwise the static block
 * throws a NullPointerException.
 */
package com.evteria.game.sdk;

public final class SdkStrings {
	// 各字段以其字符串资源 id（十六进制）命名
	public static String string602bc54b, string2ac69f42, stringa0072a3c, stringdc856966, string9743a410, string8388018f, string8c68f830, string20b56941, string7eba6f40, string994efdee, stringc020b859, stringbfba4e4f, string9e0b88ed, stringc21e9a4b, stringc00490cc, string199162f9, string15762300, stringe5951311, string8355f9de;
	public static String string7623e347, string6a29b985, string2a577b9b, string76fe47bb, stringe277b008, string602b162d;
	public static String string3a15d925, string19298b88, string8d0583f9, string97d617cf, string1576697f, stringd076b42c, stringc21ee0ca, stringe625406e;

	// MiActivity 的界面键：每个键唯一，发送方用它选中读取其数据的界面
	public static final String keyRegistPage = "RegistPage";
	public static final String keyRegistResult = "RegistResult";
	public static final String keyRegistSubPage = "RegistSubPage";
	public static final String keyPayLoginDialog = "PayLoginDialog";
	public static final String keyPayWaitPage = "PayWaitPage";
	public static final String keyPayInputPass = "PayInputPass";
	public static final String keyPayWaitPageProps = "PayWaitPageProps";
	public static final String keyPayInputPassProps = "PayInputPassProps";
	public static final String keyPayForCard = "PayForCard";
	public static final String keyPayLog = "PayLog";
	public static final String keySelectPay = "SelectPay";
	public static final String keyAliPayWeb = "AliPayWeb";
	public static final String keyPayComForAli = "PayComForAli";
	public static final String keyPubPayWaitPage = "PubPayWaitPage";
	public static final String keyPayForComputer = "PayForComputer";
	public static final String keyPayForAli = "PayForAli";
	public static final String keyPubPayForCard = "PubPayForCard";
	public static final String keyRegistForWeb = "RegistForWeb";
	public static final String keyForLogin = "ForLogin";
	public static final String keyForGameAccount = "ForGameAccount";
	public static final String keyForGameAccountEditor = "ForGameAccountEditor";
	public static final String keyUpgrade = "Upgrade";
	public static final String keyPayForTen = "PayForTen";
	public static final String keyTenPayWeb = "TenPayWeb";
	public static final String keyPayComForTen = "PayComForTen";
	public static final String keyBindingPhoneNo = "BindingPhoneNo";
	public static final String keyBindingResult = "BindingResult";
	public static final String keyBindingSuccess = "BindingSuccess";
	public static final String keyForgetPass = "ForgetPsss";
	public static final String keyModifyPass = "ModifyPass";
	public static final String keyWaliAgreement = "WaliAgreement";
	public static final String keyTipWindow = "TipWinodw";
	// 选择界面的 Intent 附加项名，即 MiActivity 读取的 "classKey"
	public static final String EXTRA_VIEW = "classKey";
	/**
	 * The aliases below are second names for the screen keys, so several aliases can select the
	 * same screen. For example, actionPayUrl, openUrlAction and payUrlAction all equal AliPayWeb.
	 */
	public static final String ACTION_LOGIN = keyPayLoginDialog;
	public static final String ACTION_AFTER_LOGIN = keyTipWindow;
	public static final String ACTION_CARD_PAY = keyPayForCard;
	public static final String SIMPLE_ONLINE_PAY = keyPayWaitPage;
	public static final String SIMPLE_OFFLINE_PAY = keyPayWaitPageProps;
	public static final String NORMAL_PAY = keyPubPayWaitPage;
	public static final String VIEW_PAY_ORDER = keySelectPay;
	public static final String PAGE_CARD_PAY = keyPubPayForCard;
	public static final String PAGE_ALIPAY = keyPayForAli;
	public static final String PAGE_TENPAY = keyPayForTen;
	public static final String PAGE_XIAOMI_WEB = keyPayForComputer;
	public static final String VIEW_WEB_PAY = keyTenPayWeb;
	public static final String VIEW_PAY_RESULT = keyPayComForTen;
	public static final String VIEW_REGISTER = keyRegistResult;
	public static final String VIEW_REGIST_FLOW = keyBindingResult;
	public static final String VIEW_VERIFY_ACCOUNT = keyBindingPhoneNo;
	/**
	 * accountEditAction selects a different screen from keyForGameAccount, so editing a game
	 * account and choosing one open separate screens.
	 */
	public static final String accountEditAction = keyForGameAccountEditor;
	public static final String actionCoinPay = keyPayInputPass;
	public static final String authPayAction = keyPayInputPassProps;
	public static final String actionPayUrl = keyAliPayWeb;
	public static final String openUrlAction = keyAliPayWeb;
	public static final String payUrlAction = keyAliPayWeb;
	/**
	 * actionQueryChargeOrder, confirmOrderAction and chargeQueryAction likewise all resolve to
	 * PayComForAli, so the receiving screen cannot tell them apart by key.
	 */
	public static final String actionQueryChargeOrder = keyPayComForAli;
	public static final String confirmOrderAction = keyPayComForAli;
	public static final String chargeQueryAction = keyPayComForAli;
	// 请求码：不能是 3（该值的结果按注册返回的账号处理）
	public static final int REQUEST_AGREEMENT = 4;
	public static final int REQUEST_CODE_LOGINORREG = 6;
	
	static {
		// The static block runs once, on first access to this class. Because of that, a later
		// change of the default locale does not refresh these fields, even though StringLoader
		// picks the language at call time.
		ResourceManager mgr = ResourceManager.getInstance();
		// Each id is the signed int form of the hex in the field name. For example, string602bc54b
		// uses 0x602bc54b, which is 1613481291, while ids whose high bit is set, such as
		// stringa0072a3c, come out negative. Each id must match an id in the decrypted string
		// table.
		string602bc54b = mgr.getString(1613481291);
		string2ac69f42 = mgr.getString(717659970);
		stringa0072a3c = mgr.getString(-1603099844);
		stringdc856966 = mgr.getString(-595236506);
		string9743a410 = mgr.getString(-1757174768);
		string8388018f = mgr.getString(-2088238705);
		string8c68f830 = mgr.getString(-1939277776);
		string20b56941 = mgr.getString(548759873);
		string7eba6f40 = mgr.getString(2126147392);
		string994efdee = mgr.getString(-1722876434);
		stringc020b859 = mgr.getString(-1071597479);
		stringbfba4e4f = mgr.getString(-1078309297);
		string9e0b88ed = mgr.getString(-1643411219);
		stringc21e9a4b = mgr.getString(-1038181813);
		stringc00490cc = mgr.getString(-1073442612);
		string199162f9 = mgr.getString(428958457);
		string15762300 = mgr.getString(360063744);
		stringe5951311 = mgr.getString(-443215087);
		string8355f9de = mgr.getString(-2091517474);
		
		string7623e347 = mgr.getString(1982063431);
		string6a29b985 = mgr.getString(1781119365);
		string2a577b9b = mgr.getString(710376347);
		string76fe47bb = mgr.getString(1996375995);
		stringe277b008 = mgr.getString(-495472632);
		string602b162d = mgr.getString(1613436461);
		
		string3a15d925 = mgr.getString(974510373);
		// string19298b88 is the text that SdkLogin.getAccount passes to ActionTransfer.start when
		// it opens the account screen.
		string19298b88 = mgr.getString(422153096);
		string8d0583f9 = mgr.getString(-1929018375);
		string97d617cf = mgr.getString(-1747576881);
		string1576697f = mgr.getString(360081791);
		stringd076b42c = mgr.getString(-797526996);
		stringc21ee0ca = mgr.getString(-1038163766);
		stringe625406e = mgr.getString(-433766290);
	}
}
