package com.session.model;

/**
 * A program (a series of sessions) as PlanManage.addProgram stores it in the program table.
 */
public class Program {
	private String programId;
	private String title;
	private String logo;
	private String cardLogo;
	private int isVip;
	private int state;
	private String name;
	private String packageName;

	public Program(String programId, String title, String logo, String cardLogo, int isVip, int state,
			String name, String packageName) {
		this.programId = programId;
		this.title = title;
		this.logo = logo;
		this.cardLogo = cardLogo;
		this.isVip = isVip;
		this.state = state;
		this.name = name;
		this.packageName = packageName;
	}

	public String getProgramId() {
		return programId;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getCardLogo() {
		return cardLogo;
	}

	public int getIsVip() {
		return isVip;
	}

	public int getState() {
		return state;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}
}
