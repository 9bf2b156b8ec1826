/*
 * Holds one prepaid record as plain fields with getters and setters and no checks or derived
 * values, so the int codes and date strings come back exactly as they were set. Because it
 * implements Serializable, a whole record can be put into an Intent or Bundle extra and read back
 * as one object.
 */
package com.miririx.yunbanlv.been;

import java.io.Serializable;

/**
 * One month-card or property record. carType: 0 小车, 1 大车, other 超大车. cardType: 0 month card,
 * other year card. endTime is yyyy-MM-dd.
 */
public class PrepaidData implements Serializable {
	/**
	 * Serialized instances read back only against a class carrying this same value, so a change in
	 * the field set that must stay readable needs care here.
	 */
	private static final long serialVersionUID = 1L;
	private String carparkId;
	private String carparkName;
	private String plateNumber;
	private String beginTime;
	private String endTime;
	private String chargingStandardId;
	/**
	 * An unset record keeps 0 here, which the class coding reads as 小车.
	 */
	private int carType;
	/**
	 * The default 0 means a month card until a setter changes it.
	 */
	private int cardType;

	public String getCarparkId() {
		return carparkId;
	}
	public void setCarparkId(String carparkId) {
		this.carparkId = carparkId;
	}
	public String getCarparkName() {
		return carparkName;
	}
	public void setCarparkName(String carparkName) {
		this.carparkName = carparkName;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getChargingStandardId() {
		return chargingStandardId;
	}
	public void setChargingStandardId(String chargingStandardId) {
		this.chargingStandardId = chargingStandardId;
	}
	public int getCarType() {
		return carType;
	}
	public void setCarType(int carType) {
		this.carType = carType;
	}
	public int getCardType() {
		return cardType;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
}
