/*
 * Plain holder for one parking record: plate number, parking date, car park name, gate and amount.
 * Every value is kept as a string with no parsing or checks, and is set through the full
 * constructor or the setters.
 */
package com.miririx.yunbanlv.model;

public class TingcheModel {
	// 车牌号
	private String carNumber;
	// 停车日期
	private String tingcheDate;
	// 停车场名（地点）
	private String tingchechangName;
	// 车口
	private String tingchechangKou;
	// 金额
	private String money;

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getTingcheDate() {
		return tingcheDate;
	}

	public void setTingcheDate(String tingcheDate) {
		this.tingcheDate = tingcheDate;
	}

	public String getTingchechangName() {
		return tingchechangName;
	}

	public void setTingchechangName(String tingchechangName) {
		this.tingchechangName = tingchechangName;
	}

	public String getTingchechangKou() {
		return tingchechangKou;
	}

	public void setTingchechangKou(String tingchechangKou) {
		this.tingchechangKou = tingchechangKou;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public TingcheModel() {
	}

	/**
	 * Arguments go in field order: plate, date, car park name, gate, amount. All five are strings,
	 * so swapping two still compiles without error.
	 */
	public TingcheModel(String carNumber, String tingcheDate,
			String tingchechangName, String tingchechangKou, String money) {
		super();
		this.carNumber = carNumber;
		this.tingcheDate = tingcheDate;
		this.tingchechangName = tingchechangName;
		this.tingchechangKou = tingchechangKou;
		this.money = money;
	}

}
