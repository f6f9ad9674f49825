/*
 * Switches which launcher entry of the app is enabled, based on an integer id passed in through
 * jsmethod_ChangeIcon. The id picks a branch. Ids at or above 10000000 fill a shared ComponentName
 * table from the sh-series class names and use id minus 10000000 as the slot. Smaller ids fill
 * four slots from the launcher and gsl-series names and use id minus 1000000 as the slot. The
 * chosen slot goes to enableComponent, which asks the PackageManager for the component's current
 * setting and writes ENABLED only when that setting differs; disableComponent is called first with
 * slot 0 and only reads its setting. The table is an instance field, so slots filled by one call
 * are still there for the next.
 */
package com.garrelia.timer;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Module whose public jsmethod_ methods each receive a UZModuleContext carrying the caller's
 * parameters. The constructor only hands the web view to UZModule, and all component work happens
 * inside each jsmethod_ChangeIcon call.
 */
public class APICountDownTimer extends UZModule {

	private String TAG = APICountDownTimer.class.getSimpleName();

	private UZModuleContext moduleContex;
	private ActivityManager activityManager;
	private PackageManager packageManager;


	/**
	 * Class name for slot 0. Both branches store it in SHList[0] and pass it to disableComponent
	 * before any enable step, and an offset of 0 in either branch enables it directly.
	 */
	String SH0Path = "com.uzmap.pkg.LauncherUI";
	/**
	 * Each SHnPath below is stored at SHList[n] in the high-id branch, so id 10000000 + n selects
	 * it. Numbers with no field here (22, 29, 97 and 189 to 191) leave their slot untouched, which
	 * in practice means null.
	 */
	String SH1Path="com.ip6789.bgq2.activity.sh10000001";
	String SH2Path="com.ip6789.bgq2.activity.sh10000002";
	String SH3Path="com.ip6789.bgq2.activity.sh10000003";
	String SH4Path="com.ip6789.bgq2.activity.sh10000004";
	String SH5Path="com.ip6789.bgq2.activity.sh10000005";
	String SH6Path="com.ip6789.bgq2.activity.sh10000006";
	String SH7Path="com.ip6789.bgq2.activity.sh10000007";
	String SH8Path="com.ip6789.bgq2.activity.sh10000008";
	String SH9Path="com.ip6789.bgq2.activity.sh10000009";
	String SH10Path="com.ip6789.bgq2.activity.sh10000010";
	String SH11Path="com.ip6789.bgq2.activity.sh10000011";
	String SH12Path="com.ip6789.bgq2.activity.sh10000012";
	String SH13Path="com.ip6789.bgq2.activity.sh10000013";
	String SH14Path="com.ip6789.bgq2.activity.sh10000014";
	String SH15Path="com.ip6789.bgq2.activity.sh10000015";
	String SH16Path="com.ip6789.bgq2.activity.sh10000016";
	String SH17Path="com.ip6789.bgq2.activity.sh10000017";
	String SH18Path="com.ip6789.bgq2.activity.sh10000018";
	String SH19Path="com.ip6789.bgq2.activity.sh10000019";
	String SH20Path="com.ip6789.bgq2.activity.sh10000020";
	String SH21Path="com.ip6789.bgq2.activity.sh10000021";
	/**
	 * No SH22Path exists, so the sequence jumps from 21 to 23 here; the same happens at 29, 97 and
	 * 189 to 191 further down.
	 */
	String SH23Path="com.ip6789.bgq2.activity.sh10000023";
	String SH24Path="com.ip6789.bgq2.activity.sh10000024";
	String SH25Path="com.ip6789.bgq2.activity.sh10000025";
	String SH26Path="com.ip6789.bgq2.activity.sh10000026";
	String SH27Path="com.ip6789.bgq2.activity.sh10000027";
	String SH28Path="com.ip6789.bgq2.activity.sh10000028";
	String SH30Path="com.ip6789.bgq2.activity.sh10000030";
	String SH31Path="com.ip6789.bgq2.activity.sh10000031";
	String SH32Path="com.ip6789.bgq2.activity.sh10000032";
	String SH33Path="com.ip6789.bgq2.activity.sh10000033";
	String SH34Path="com.ip6789.bgq2.activity.sh10000034";
	String SH35Path="com.ip6789.bgq2.activity.sh10000035";
	String SH36Path="com.ip6789.bgq2.activity.sh10000036";
	String SH37Path="com.ip6789.bgq2.activity.sh10000037";
	String SH38Path="com.ip6789.bgq2.activity.sh10000038";
	String SH39Path="com.ip6789.bgq2.activity.sh10000039";
	String SH40Path="com.ip6789.bgq2.activity.sh10000040";
	String SH41Path="com.ip6789.bgq2.activity.sh10000041";
	String SH42Path="com.ip6789.bgq2.activity.sh10000042";
	String SH43Path="com.ip6789.bgq2.activity.sh10000043";
	String SH44Path="com.ip6789.bgq2.activity.sh10000044";
	String SH45Path="com.ip6789.bgq2.activity.sh10000045";
	String SH46Path="com.ip6789.bgq2.activity.sh10000046";
	String SH47Path="com.ip6789.bgq2.activity.sh10000047";
	String SH48Path="com.ip6789.bgq2.activity.sh10000048";
	String SH49Path="com.ip6789.bgq2.activity.sh10000049";
	String SH50Path="com.ip6789.bgq2.activity.sh10000050";
	String SH51Path="com.ip6789.bgq2.activity.sh10000051";
	String SH52Path="com.ip6789.bgq2.activity.sh10000052";
	String SH53Path="com.ip6789.bgq2.activity.sh10000053";
	String SH54Path="com.ip6789.bgq2.activity.sh10000054";
	String SH55Path="com.ip6789.bgq2.activity.sh10000055";
	String SH56Path="com.ip6789.bgq2.activity.sh10000056";
	String SH57Path="com.ip6789.bgq2.activity.sh10000057";
	String SH58Path="com.ip6789.bgq2.activity.sh10000058";
	String SH59Path="com.ip6789.bgq2.activity.sh10000059";
	String SH60Path="com.ip6789.bgq2.activity.sh10000060";
	String SH61Path="com.ip6789.bgq2.activity.sh10000061";
	String SH62Path="com.ip6789.bgq2.activity.sh10000062";
	String SH63Path="com.ip6789.bgq2.activity.sh10000063";
	String SH64Path="com.ip6789.bgq2.activity.sh10000064";
	String SH65Path="com.ip6789.bgq2.activity.sh10000065";
	String SH66Path="com.ip6789.bgq2.activity.sh10000066";
	String SH67Path="com.ip6789.bgq2.activity.sh10000067";
	String SH68Path="com.ip6789.bgq2.activity.sh10000068";
	String SH69Path="com.ip6789.bgq2.activity.sh10000069";
	String SH70Path="com.ip6789.bgq2.activity.sh10000070";
	String SH71Path="com.ip6789.bgq2.activity.sh10000071";
	String SH72Path="com.ip6789.bgq2.activity.sh10000072";
	String SH73Path="com.ip6789.bgq2.activity.sh10000073";
	String SH74Path="com.ip6789.bgq2.activity.sh10000074";
	String SH75Path="com.ip6789.bgq2.activity.sh10000075";
	String SH76Path="com.ip6789.bgq2.activity.sh10000076";
	String SH77Path="com.ip6789.bgq2.activity.sh10000077";
	String SH78Path="com.ip6789.bgq2.activity.sh10000078";
	String SH79Path="com.ip6789.bgq2.activity.sh10000079";
	String SH80Path="com.ip6789.bgq2.activity.sh10000080";
	String SH81Path="com.ip6789.bgq2.activity.sh10000081";
	String SH82Path="com.ip6789.bgq2.activity.sh10000082";
	String SH83Path="com.ip6789.bgq2.activity.sh10000083";
	String SH84Path="com.ip6789.bgq2.activity.sh10000084";
	String SH85Path="com.ip6789.bgq2.activity.sh10000085";
	String SH86Path="com.ip6789.bgq2.activity.sh10000086";
	String SH87Path="com.ip6789.bgq2.activity.sh10000087";
	String SH88Path="com.ip6789.bgq2.activity.sh10000088";
	String SH89Path="com.ip6789.bgq2.activity.sh10000089";
	String SH90Path="com.ip6789.bgq2.activity.sh10000090";
	String SH91Path="com.ip6789.bgq2.activity.sh10000091";
	String SH92Path="com.ip6789.bgq2.activity.sh10000092";
	String SH93Path="com.ip6789.bgq2.activity.sh10000093";
	String SH94Path="com.ip6789.bgq2.activity.sh10000094";
	String SH95Path="com.ip6789.bgq2.activity.sh10000095";
	String SH96Path="com.ip6789.bgq2.activity.sh10000096";
	String SH98Path="com.ip6789.bgq2.activity.sh10000098";
	String SH99Path="com.ip6789.bgq2.activity.sh10000099";
	String SH100Path="com.ip6789.bgq2.activity.sh10000100";
	String SH101Path="com.ip6789.bgq2.activity.sh10000101";
	String SH102Path="com.ip6789.bgq2.activity.sh10000102";
	String SH103Path="com.ip6789.bgq2.activity.sh10000103";
	String SH104Path="com.ip6789.bgq2.activity.sh10000104";
	String SH105Path="com.ip6789.bgq2.activity.sh10000105";
	String SH106Path="com.ip6789.bgq2.activity.sh10000106";
	String SH107Path="com.ip6789.bgq2.activity.sh10000107";
	String SH108Path="com.ip6789.bgq2.activity.sh10000108";
	String SH109Path="com.ip6789.bgq2.activity.sh10000109";
	String SH110Path="com.ip6789.bgq2.activity.sh10000110";
	String SH111Path="com.ip6789.bgq2.activity.sh10000111";
	String SH112Path="com.ip6789.bgq2.activity.sh10000112";
	String SH113Path="com.ip6789.bgq2.activity.sh10000113";
	String SH114Path="com.ip6789.bgq2.activity.sh10000114";
	String SH115Path="com.ip6789.bgq2.activity.sh10000115";
	String SH116Path="com.ip6789.bgq2.activity.sh10000116";
	String SH117Path="com.ip6789.bgq2.activity.sh10000117";
	String SH118Path="com.ip6789.bgq2.activity.sh10000118";
	String SH119Path="com.ip6789.bgq2.activity.sh10000119";
	String SH120Path="com.ip6789.bgq2.activity.sh10000120";
	String SH121Path="com.ip6789.bgq2.activity.sh10000121";
	String SH122Path="com.ip6789.bgq2.activity.sh10000122";
	String SH123Path="com.ip6789.bgq2.activity.sh10000123";
	String SH124Path="com.ip6789.bgq2.activity.sh10000124";
	String SH125Path="com.ip6789.bgq2.activity.sh10000125";
	String SH126Path="com.ip6789.bgq2.activity.sh10000126";
	String SH127Path="com.ip6789.bgq2.activity.sh10000127";
	String SH128Path="com.ip6789.bgq2.activity.sh10000128";
	String SH129Path="com.ip6789.bgq2.activity.sh10000129";
	String SH130Path="com.ip6789.bgq2.activity.sh10000130";
	String SH131Path="com.ip6789.bgq2.activity.sh10000131";
	String SH132Path="com.ip6789.bgq2.activity.sh10000132";
	String SH133Path="com.ip6789.bgq2.activity.sh10000133";
	String SH134Path="com.ip6789.bgq2.activity.sh10000134";
	String SH135Path="com.ip6789.bgq2.activity.sh10000135";
	String SH136Path="com.ip6789.bgq2.activity.sh10000136";
	String SH137Path="com.ip6789.bgq2.activity.sh10000137";
	String SH138Path="com.ip6789.bgq2.activity.sh10000138";
	String SH139Path="com.ip6789.bgq2.activity.sh10000139";
	String SH140Path="com.ip6789.bgq2.activity.sh10000140";
	String SH141Path="com.ip6789.bgq2.activity.sh10000141";
	String SH142Path="com.ip6789.bgq2.activity.sh10000142";
	String SH143Path="com.ip6789.bgq2.activity.sh10000143";
	String SH144Path="com.ip6789.bgq2.activity.sh10000144";
	String SH145Path="com.ip6789.bgq2.activity.sh10000145";
	String SH146Path="com.ip6789.bgq2.activity.sh10000146";
	String SH147Path="com.ip6789.bgq2.activity.sh10000147";
	String SH148Path="com.ip6789.bgq2.activity.sh10000148";
	String SH149Path="com.ip6789.bgq2.activity.sh10000149";
	String SH150Path="com.ip6789.bgq2.activity.sh10000150";
	String SH151Path="com.ip6789.bgq2.activity.sh10000151";
	String SH152Path="com.ip6789.bgq2.activity.sh10000152";
	String SH153Path="com.ip6789.bgq2.activity.sh10000153";
	String SH154Path="com.ip6789.bgq2.activity.sh10000154";
	String SH155Path="com.ip6789.bgq2.activity.sh10000155";
	String SH156Path="com.ip6789.bgq2.activity.sh10000156";
	String SH157Path="com.ip6789.bgq2.activity.sh10000157";
	String SH158Path="com.ip6789.bgq2.activity.sh10000158";
	String SH159Path="com.ip6789.bgq2.activity.sh10000159";
	String SH160Path="com.ip6789.bgq2.activity.sh10000160";
	String SH161Path="com.ip6789.bgq2.activity.sh10000161";
	String SH162Path="com.ip6789.bgq2.activity.sh10000162";
	String SH163Path="com.ip6789.bgq2.activity.sh10000163";
	String SH164Path="com.ip6789.bgq2.activity.sh10000164";
	String SH165Path="com.ip6789.bgq2.activity.sh10000165";
	String SH166Path="com.ip6789.bgq2.activity.sh10000166";
	String SH167Path="com.ip6789.bgq2.activity.sh10000167";
	String SH168Path="com.ip6789.bgq2.activity.sh10000168";
	String SH169Path="com.ip6789.bgq2.activity.sh10000169";
	String SH170Path="com.ip6789.bgq2.activity.sh10000170";
	String SH171Path="com.ip6789.bgq2.activity.sh10000171";
	String SH172Path="com.ip6789.bgq2.activity.sh10000172";
	String SH173Path="com.ip6789.bgq2.activity.sh10000173";
	String SH174Path="com.ip6789.bgq2.activity.sh10000174";
	String SH175Path="com.ip6789.bgq2.activity.sh10000175";
	String SH176Path="com.ip6789.bgq2.activity.sh10000176";
	String SH177Path="com.ip6789.bgq2.activity.sh10000177";
	String SH178Path="com.ip6789.bgq2.activity.sh10000178";
	String SH179Path="com.ip6789.bgq2.activity.sh10000179";
	String SH180Path="com.ip6789.bgq2.activity.sh10000180";
	String SH181Path="com.ip6789.bgq2.activity.sh10000181";
	String SH182Path="com.ip6789.bgq2.activity.sh10000182";
	String SH183Path="com.ip6789.bgq2.activity.sh10000183";
	String SH184Path="com.ip6789.bgq2.activity.sh10000184";
	String SH185Path="com.ip6789.bgq2.activity.sh10000185";
	String SH186Path="com.ip6789.bgq2.activity.sh10000186";
	String SH187Path="com.ip6789.bgq2.activity.sh10000187";
	String SH188Path="com.ip6789.bgq2.activity.sh10000188";
	/**
	 * After SH188Path the numbering resumes at 192, so ids 10000189 to 10000191 reach null slots.
	 */
	String SH192Path="com.ip6789.bgq2.activity.sh10000192";
	String SH193Path="com.ip6789.bgq2.activity.sh10000193";
	String SH194Path="com.ip6789.bgq2.activity.sh10000194";
	String SH195Path="com.ip6789.bgq2.activity.sh10000195";
	String SH196Path="com.ip6789.bgq2.activity.sh10000196";
	String SH197Path="com.ip6789.bgq2.activity.sh10000197";
	String SH198Path="com.ip6789.bgq2.activity.sh10000198";
	String SH199Path="com.ip6789.bgq2.activity.sh10000199";
	String SH200Path="com.ip6789.bgq2.activity.sh10000200";
	String SH201Path="com.ip6789.bgq2.activity.sh10000201";
	String SH202Path="com.ip6789.bgq2.activity.sh10000202";
	String SH203Path="com.ip6789.bgq2.activity.sh10000203";
	String SH204Path="com.ip6789.bgq2.activity.sh10000204";
	String SH205Path="com.ip6789.bgq2.activity.sh10000205";
	/**
	 * SH206Path is the highest filled slot and matches the newshid <= 206 bound in
	 * jsmethod_ChangeIcon. Adding a name here without raising that bound leaves the new id
	 * unreachable. Raising the bound without adding a name makes the new ids reach null slots,
	 * which enableComponent skips.
	 */
	String SH206Path="com.ip6789.bgq2.activity.sh10000206";
	
	/**
	 * The gsl-series names are used only in the low-id branch, at slots 1, 3 and 18, so there ids
	 * 1000001, 1000003 and 1000018 select them.
	 */
	String GSL1Path = "com.ip6789.bgq2.activity.gsl10000001";
	String GSL3Path = "com.ip6789.bgq2.activity.gsl1000003"; 
	String GSL18Path = "com.ip6789.bgq2.activity.gsl1000018";
	
	
	/**
	 * Slot table indexed by the offset computed from shid, with 300 entries of which each call
	 * fills only a subset. Entries written by the high-id branch are not cleared when the low-id
	 * branch runs. After one high-id call, an id such as 1000005 finds SH5Path in slot 5 and
	 * enables it; before any such call that slot is null and nothing changes.
	 */
	ComponentName[] SHList = new ComponentName[300];

	
	/**
	 * Passes the web view to UZModule. The table and its ComponentName objects are built during
	 * each ChangeIcon call, not here.
	 */
	public APICountDownTimer(UZWebView webView) {
		super(webView);
	}
	public void jsmethod_Revoke(UZModuleContext moduleContext){
		
	}

	/**
	 * Reads shid and enables at most one launcher component per call. Because disableComponent
	 * writes nothing, components enabled by earlier calls stay enabled. Nothing is sent back
	 * through the module context, so the caller gets no success or failure signal.
	 */
	public void jsmethod_ChangeIcon(UZModuleContext moduleContext){
		moduleContex = moduleContext;
		// shid chooses both the branch and the slot. The base subtracted afterwards differs by
		// branch: 1000000 below the 10000000 threshold, 10000000 at or above it.
		int shid = moduleContext.optInt("shid");
		
		// Ids below 10000000, including zero and negatives, take this short branch. The boundary
		// value 10000000 itself goes to the else branch and maps to slot 0 there.
		if(shid<10000000){
			// Only slots 0, 1, 3 and 18 are written in this branch. Every other slot keeps
			// whatever an earlier high-id call stored there, or null if none has run.
			SHList[0] = new ComponentName(mContext, SH0Path);
			SHList[1] = new ComponentName(mContext, GSL1Path);
			SHList[3] = new ComponentName(mContext, GSL3Path);
			SHList[18] = new ComponentName(mContext, GSL18Path);
			// Runs on the slot-0 component before the range check, so it happens even when shid
			// maps to no slot at all, for example shid 5 or 999999.
			disableComponent(moduleContext,SHList[0]);
			// For example, shid 1000018 gives 1000018 - 1000000 = 18, which enables GSL18Path.
			// Likewise 1000003 gives 3, which enables GSL3Path. An id outside the table changes
			// nothing.
			if(shid>=1000000 && shid-1000000<SHList.length){
				// The range check above keeps the index between 0 and 299. shid exactly 1000000
				// gives slot 0, the launcher path itself. A null slot is passed through unchanged
				// and is filtered out inside enableComponent.
				enableComponent(moduleContext,SHList[shid-1000000]);
			}
		}else{
			// Rebuilds slots 0 to 206 on every high-id call, creating fresh ComponentName objects
			// each time. This overwrites slots 1, 3 and 18 that a low-id call may have set to
			// gsl-series names; slots without a matching field stay null.
			SHList[0] = new ComponentName(mContext, SH0Path);
			SHList[1] = new ComponentName(mContext, SH1Path);
			SHList[2] = new ComponentName(mContext, SH2Path);
			SHList[3] = new ComponentName(mContext, SH3Path);
			SHList[4] = new ComponentName(mContext, SH4Path);
			SHList[5] = new ComponentName(mContext, SH5Path);
			SHList[6] = new ComponentName(mContext, SH6Path);
			SHList[7] = new ComponentName(mContext, SH7Path);
			SHList[8] = new ComponentName(mContext, SH8Path);
			SHList[9] = new ComponentName(mContext, SH9Path);			
			SHList[10] = new ComponentName(mContext, SH10Path);
			SHList[11] = new ComponentName(mContext, SH11Path);
			SHList[12] = new ComponentName(mContext, SH12Path);
			SHList[13] = new ComponentName(mContext, SH13Path);
			SHList[14] = new ComponentName(mContext, SH14Path);
			SHList[15] = new ComponentName(mContext, SH15Path);
			SHList[16] = new ComponentName(mContext, SH16Path);
			SHList[17] = new ComponentName(mContext, SH17Path);
			SHList[18] = new ComponentName(mContext, SH18Path);
			SHList[19] = new ComponentName(mContext, SH19Path);			
			SHList[20] = new ComponentName(mContext, SH20Path);
			SHList[21] = new ComponentName(mContext, SH21Path);
			// Slot 22 is skipped, so shid 10000022 ends on a null entry and changes no component.
			SHList[23] = new ComponentName(mContext, SH23Path);
			SHList[24] = new ComponentName(mContext, SH24Path);
			SHList[25] = new ComponentName(mContext, SH25Path);
			SHList[26] = new ComponentName(mContext, SH26Path);
			SHList[27] = new ComponentName(mContext, SH27Path);
			SHList[28] = new ComponentName(mContext, SH28Path);
			// Slot 29 is skipped in the same way, so shid 10000029 changes nothing.
			SHList[30] = new ComponentName(mContext, SH30Path);
			SHList[31] = new ComponentName(mContext, SH31Path);
			SHList[32] = new ComponentName(mContext, SH32Path);
			SHList[33] = new ComponentName(mContext, SH33Path);
			SHList[34] = new ComponentName(mContext, SH34Path);
			SHList[35] = new ComponentName(mContext, SH35Path);
			SHList[36] = new ComponentName(mContext, SH36Path);
			SHList[37] = new ComponentName(mContext, SH37Path);
			SHList[38] = new ComponentName(mContext, SH38Path);
			SHList[39] = new ComponentName(mContext, SH39Path);			
			SHList[40] = new ComponentName(mContext, SH40Path);
			SHList[41] = new ComponentName(mContext, SH41Path);
			SHList[42] = new ComponentName(mContext, SH42Path);
			SHList[43] = new ComponentName(mContext, SH43Path);
			SHList[44] = new ComponentName(mContext, SH44Path);
			SHList[45] = new ComponentName(mContext, SH45Path);
			SHList[46] = new ComponentName(mContext, SH46Path);
			SHList[47] = new ComponentName(mContext, SH47Path);
			SHList[48] = new ComponentName(mContext, SH48Path);
			SHList[49] = new ComponentName(mContext, SH49Path);
			
			
			SHList[50] = new ComponentName(mContext, SH50Path);
			SHList[51] = new ComponentName(mContext, SH51Path);
			SHList[52] = new ComponentName(mContext, SH52Path);
			SHList[53] = new ComponentName(mContext, SH53Path);
			SHList[54] = new ComponentName(mContext, SH54Path);
			SHList[55] = new ComponentName(mContext, SH55Path);
			SHList[56] = new ComponentName(mContext, SH56Path);
			SHList[57] = new ComponentName(mContext, SH57Path);
			SHList[58] = new ComponentName(mContext, SH58Path);
			SHList[59] = new ComponentName(mContext, SH59Path);
			
			SHList[60] = new ComponentName(mContext, SH60Path);
			SHList[61] = new ComponentName(mContext, SH61Path);
			SHList[62] = new ComponentName(mContext, SH62Path);
			SHList[63] = new ComponentName(mContext, SH63Path);
			SHList[64] = new ComponentName(mContext, SH64Path);
			SHList[65] = new ComponentName(mContext, SH65Path);
			SHList[66] = new ComponentName(mContext, SH66Path);
			SHList[67] = new ComponentName(mContext, SH67Path);
			SHList[68] = new ComponentName(mContext, SH68Path);
			SHList[69] = new ComponentName(mContext, SH69Path);
			
			SHList[70] = new ComponentName(mContext, SH70Path);
			SHList[71] = new ComponentName(mContext, SH71Path);
			SHList[72] = new ComponentName(mContext, SH72Path);
			SHList[73] = new ComponentName(mContext, SH73Path);
			SHList[74] = new ComponentName(mContext, SH74Path);
			SHList[75] = new ComponentName(mContext, SH75Path);
			SHList[76] = new ComponentName(mContext, SH76Path);
			SHList[77] = new ComponentName(mContext, SH77Path);
			SHList[78] = new ComponentName(mContext, SH78Path);
			SHList[79] = new ComponentName(mContext, SH79Path);
			
			SHList[80] = new ComponentName(mContext, SH80Path);
			SHList[81] = new ComponentName(mContext, SH81Path);
			SHList[82] = new ComponentName(mContext, SH82Path);
			SHList[83] = new ComponentName(mContext, SH83Path);
			SHList[84] = new ComponentName(mContext, SH84Path);
			SHList[85] = new ComponentName(mContext, SH85Path);
			SHList[86] = new ComponentName(mContext, SH86Path);
			SHList[87] = new ComponentName(mContext, SH87Path);
			SHList[88] = new ComponentName(mContext, SH88Path);
			SHList[89] = new ComponentName(mContext, SH89Path);
			
			SHList[90] = new ComponentName(mContext, SH90Path);
			SHList[91] = new ComponentName(mContext, SH91Path);
			SHList[92] = new ComponentName(mContext, SH92Path);
			SHList[93] = new ComponentName(mContext, SH93Path);
			SHList[94] = new ComponentName(mContext, SH94Path);
			SHList[95] = new ComponentName(mContext, SH95Path);
			SHList[96] = new ComponentName(mContext, SH96Path);
			// Slot 97 is skipped, so shid 10000097 changes nothing.
			SHList[98] = new ComponentName(mContext, SH98Path);
			SHList[99] = new ComponentName(mContext, SH99Path);
			
			SHList[100] = new ComponentName(mContext, SH100Path);
			SHList[101] = new ComponentName(mContext, SH101Path);
			SHList[102] = new ComponentName(mContext, SH102Path);
			SHList[103] = new ComponentName(mContext, SH103Path);
			SHList[104] = new ComponentName(mContext, SH104Path);
			SHList[105] = new ComponentName(mContext, SH105Path);
			SHList[106] = new ComponentName(mContext, SH106Path);
			SHList[107] = new ComponentName(mContext, SH107Path);
			SHList[108] = new ComponentName(mContext, SH108Path);
			SHList[109] = new ComponentName(mContext, SH109Path);

			SHList[110] = new ComponentName(mContext, SH110Path);
			SHList[111] = new ComponentName(mContext, SH111Path);
			SHList[112] = new ComponentName(mContext, SH112Path);
			SHList[113] = new ComponentName(mContext, SH113Path);
			SHList[114] = new ComponentName(mContext, SH114Path);
			SHList[115] = new ComponentName(mContext, SH115Path);
			SHList[116] = new ComponentName(mContext, SH116Path);
			SHList[117] = new ComponentName(mContext, SH117Path);
			SHList[118] = new ComponentName(mContext, SH118Path);
			SHList[119] = new ComponentName(mContext, SH119Path);
			
			SHList[120] = new ComponentName(mContext, SH120Path);
			SHList[121] = new ComponentName(mContext, SH121Path);
			SHList[122] = new ComponentName(mContext, SH122Path);
			SHList[123] = new ComponentName(mContext, SH123Path);
			SHList[124] = new ComponentName(mContext, SH124Path);
			SHList[125] = new ComponentName(mContext, SH125Path);
			SHList[126] = new ComponentName(mContext, SH126Path);
			SHList[127] = new ComponentName(mContext, SH127Path);
			SHList[128] = new ComponentName(mContext, SH128Path);
			SHList[129] = new ComponentName(mContext, SH129Path);
			
			SHList[130] = new ComponentName(mContext, SH130Path);
			SHList[131] = new ComponentName(mContext, SH131Path);
			SHList[132] = new ComponentName(mContext, SH132Path);
			SHList[133] = new ComponentName(mContext, SH133Path);
			SHList[134] = new ComponentName(mContext, SH134Path);
			SHList[135] = new ComponentName(mContext, SH135Path);
			SHList[136] = new ComponentName(mContext, SH136Path);
			SHList[137] = new ComponentName(mContext, SH137Path);
			SHList[138] = new ComponentName(mContext, SH138Path);
			SHList[139] = new ComponentName(mContext, SH139Path);
			
			SHList[140] = new ComponentName(mContext, SH140Path);
			SHList[141] = new ComponentName(mContext, SH141Path);
			SHList[142] = new ComponentName(mContext, SH142Path);
			SHList[143] = new ComponentName(mContext, SH143Path);
			SHList[144] = new ComponentName(mContext, SH144Path);
			SHList[145] = new ComponentName(mContext, SH145Path);
			SHList[146] = new ComponentName(mContext, SH146Path);
			SHList[147] = new ComponentName(mContext, SH147Path);
			SHList[148] = new ComponentName(mContext, SH148Path);
			SHList[149] = new ComponentName(mContext, SH149Path);
			
			SHList[150] = new ComponentName(mContext, SH150Path);
			SHList[151] = new ComponentName(mContext, SH151Path);
			SHList[152] = new ComponentName(mContext, SH152Path);
			SHList[153] = new ComponentName(mContext, SH153Path);
			SHList[154] = new ComponentName(mContext, SH154Path);
			SHList[155] = new ComponentName(mContext, SH155Path);
			SHList[156] = new ComponentName(mContext, SH156Path);
			SHList[157] = new ComponentName(mContext, SH157Path);
			SHList[158] = new ComponentName(mContext, SH158Path);
			SHList[159] = new ComponentName(mContext, SH159Path);
			
			SHList[160] = new ComponentName(mContext, SH160Path);
			SHList[161] = new ComponentName(mContext, SH161Path);
			SHList[162] = new ComponentName(mContext, SH162Path);
			SHList[163] = new ComponentName(mContext, SH163Path);
			SHList[164] = new ComponentName(mContext, SH164Path);
			SHList[165] = new ComponentName(mContext, SH165Path);
			SHList[166] = new ComponentName(mContext, SH166Path);
			SHList[167] = new ComponentName(mContext, SH167Path);
			SHList[168] = new ComponentName(mContext, SH168Path);
			SHList[169] = new ComponentName(mContext, SH169Path);
			
			SHList[170] = new ComponentName(mContext, SH170Path);
			SHList[171] = new ComponentName(mContext, SH171Path);
			SHList[172] = new ComponentName(mContext, SH172Path);
			SHList[173] = new ComponentName(mContext, SH173Path);
			SHList[174] = new ComponentName(mContext, SH174Path);
			SHList[175] = new ComponentName(mContext, SH175Path);
			SHList[176] = new ComponentName(mContext, SH176Path);
			SHList[177] = new ComponentName(mContext, SH177Path);
			SHList[178] = new ComponentName(mContext, SH178Path);
			SHList[179] = new ComponentName(mContext, SH179Path);
			
			SHList[180] = new ComponentName(mContext, SH180Path);
			SHList[181] = new ComponentName(mContext, SH181Path);
			SHList[182] = new ComponentName(mContext, SH182Path);
			SHList[183] = new ComponentName(mContext, SH183Path);
			SHList[184] = new ComponentName(mContext, SH184Path);
			SHList[185] = new ComponentName(mContext, SH185Path);
			SHList[186] = new ComponentName(mContext, SH186Path);
			SHList[187] = new ComponentName(mContext, SH187Path);
			SHList[188] = new ComponentName(mContext, SH188Path);
			
			// Slots 189 to 191 are skipped, so shids 10000189 to 10000191 change nothing.
			SHList[192] = new ComponentName(mContext, SH192Path);
			SHList[193] = new ComponentName(mContext, SH193Path);
			SHList[194] = new ComponentName(mContext, SH194Path);
			SHList[195] = new ComponentName(mContext, SH195Path);
			SHList[196] = new ComponentName(mContext, SH196Path);
			SHList[197] = new ComponentName(mContext, SH197Path);
			SHList[198] = new ComponentName(mContext, SH198Path);
			SHList[199] = new ComponentName(mContext, SH199Path);
			
			SHList[200] = new ComponentName(mContext, SH200Path);
			SHList[201] = new ComponentName(mContext, SH201Path);
			SHList[202] = new ComponentName(mContext, SH202Path);
			SHList[203] = new ComponentName(mContext, SH203Path);
			SHList[204] = new ComponentName(mContext, SH204Path);
			SHList[205] = new ComponentName(mContext, SH205Path);
			SHList[206] = new ComponentName(mContext, SH206Path);
			
			// Offset from the high base: shid 10000042 gives 42, which picks SH42Path. Because
			// shid is at least 10000000 here, newshid is never negative and only the upper bound
			// needs checking. A shid near Integer.MAX_VALUE still gives a large positive offset,
			// which the check below rejects.
			int newshid = shid -10000000;
			
			// Offsets above 206 skip both calls, so shid 10000207 or 10000300 leaves every
			// component as it was. Slots 207 to 299 are never filled by either branch.
			if(newshid <=206){
			// Unlike the low-id branch, the slot-0 read here runs only when the offset is in
			// range.
			disableComponent(moduleContext, SHList[0]);
			// shid 10000000 gives offset 0 and enables the launcher path itself. Any other
			// in-range offset enables that sh-series entry and leaves slot 0's state unchanged.
			enableComponent(moduleContext,SHList[newshid]);
			
			}
		}
	 
	
	}
	
	// 启用隐藏组件
	 private void enableComponent(UZModuleContext moduleContext,ComponentName component) {
		  // An empty slot names no component, so there is nothing to enable.
		  if(component == null) {
			  return;
		  }
		  // Looks up the manager through the inherited mContext each time the method runs.
		  PackageManager packageManager = mContext.getPackageManager();
		  // The returned value is the state last set through setComponentEnabledSetting, or
		  // COMPONENT_ENABLED_STATE_DEFAULT when none has been set. DEFAULT means the manifest's
		  // own enabled flag applies, so a component enabled in the manifest but never set
		  // explicitly still receives an explicit ENABLED write below.
		  int setting = packageManager.getComponentEnabledSetting(component);
		  // An explicit ENABLED state returns early, so repeating a call with the same shid makes
		  // no further change.
		  if(PackageManager.COMPONENT_ENABLED_STATE_ENABLED == setting) {
				return;
			} else {
				// DONT_KILL_APP keeps the running app process alive while the component state
				// changes; without this flag, the system kills the app when the setting is
				// changed.
				packageManager.setComponentEnabledSetting(component,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
				
			}
		 
	  }
	
	 // 只读取组件状态，不修改组件
	 private void disableComponent(UZModuleContext moduleContext,ComponentName component) {
		 // Gets the manager the same way enableComponent does. Unlike enableComponent, a null
		 // component is not filtered here; both callers pass slot 0, which is filled just before
		 // each call.
		 PackageManager packageManager = mContext.getPackageManager();
		 // The read has no side effect on component state. The value is used only for the
		 // comparison that follows.
		 int setting = packageManager.getComponentEnabledSetting(component);
		 // Both outcomes of this test end the method, so the state read here never leads to a
		 // write.
		 if(PackageManager.COMPONENT_ENABLED_STATE_DISABLED == setting) {
		            return;
		        }
	  }
	
}
