/*
 * getCellInfo collects cell ids from getAllCellInfo and falls back to the GSM cell location when
 * that yields none. getCellId pulls the numeric id for each radio type, and addId filters the ids
 * and stores them as strings. The new list is compared with PasswayUtil.lastBaseStationList to
 * stamp GlobalVariableUtil.lastTimeNewBS, and then it replaces that list.
 * GlobalVariableUtil.mTelephonyMgr must be set before the call; if it is null, the catch leaves
 * the list empty.
 */
package com.miririx.yunbanlv.util;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellIdentityNr;
import android.telephony.CellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cell ids the telephony manager reports into PasswayUtil.lastBaseStationList.
 */
public class CellLocationManager {

	/**
	 * Fills PasswayUtil.lastBaseStationList with the current cell ids (the serving cell first when
	 * only getCellLocation answers). A cell id not in the previous list stamps lastTimeNewBS.
	 * Without location permission the list is left empty.
	 */
	@SuppressWarnings("deprecation")
	public static void getCellInfo(){
		List<String> list = new ArrayList<String>();
		try {
			// getAllCellInfo may return null or include neighbouring cells; every entry goes
			// through the same filter.
			List<CellInfo> cellInfos = GlobalVariableUtil.mTelephonyMgr.getAllCellInfo();
			if (cellInfos != null){
				for (CellInfo cellInfo : cellInfos){
					addId(list, getCellId(cellInfo));
				}
			}
			// The fallback runs only when nothing usable came back, for example a null list or
			// entries whose ids were all filtered out.
			if (list.isEmpty()){
				CellLocation location = GlobalVariableUtil.mTelephonyMgr.getCellLocation();
				if (location instanceof GsmCellLocation){
					addId(list, ((GsmCellLocation) location).getCid());
				}
			}
		} catch (SecurityException e) {
		} catch (Exception e) {
		}
		// One unseen id is enough, so break stops the stamping after the first. An empty list
		// stamps nothing, yet it still replaces the old list below.
		for (String id : list){
			if (!PasswayUtil.lastBaseStationList.contains(id)){
				GlobalVariableUtil.lastTimeNewBS = StringUtil.getTimeSecondsInt();
				break;
			}
		}
		// A new list is assigned, so threads reading the old one are not disturbed.
		PasswayUtil.lastBaseStationList = list;
	}

	private static long getCellId(CellInfo cellInfo){
		if (cellInfo instanceof CellInfoLte)
			return ((CellInfoLte) cellInfo).getCellIdentity().getCi();
		if (cellInfo instanceof CellInfoGsm)
			return ((CellInfoGsm) cellInfo).getCellIdentity().getCid();
		if (cellInfo instanceof CellInfoWcdma)
			return ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
		if (cellInfo instanceof CellInfoCdma)
			return ((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId();
		// CellInfoNr exists only from API 29, and the cast to CellIdentityNr is needed because
		// getCellIdentity returns the base CellIdentity type.
		if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoNr)
			return ((CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity()).getNci();
		// Any other cell type gives -1, which addId then drops.
		return -1;
	}

	// Skips unknown ids (-1, Integer.MAX_VALUE, Long.MAX_VALUE) and duplicates.
	private static void addId(List<String> list, long id){
		// id > 0 also drops 0 and negatives. Ids are kept as decimal text, so 12345 becomes
		// "12345" and contains compares strings rather than numbers.
		if (id > 0 && id != Integer.MAX_VALUE && id != Long.MAX_VALUE && !list.contains(String.valueOf(id)))
			list.add(String.valueOf(id));
	}
}
