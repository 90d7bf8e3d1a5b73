/*
 * The role a game reports through GameSession.submitRoleData; JdSdkApi.writeRoleInfo sends each
 * field as it is set here.
 */
package com.galnelia.jdsdk;

/**
 * Plain mutable holder: every field is a String, stays null until its setter runs, and is stored
 * exactly as given, so numbers travel as text, e.g. setRoleLevel("12").
 */
public class RoleData {
	private String roleID;
	private String roleName;
	private String roleLevel;
	private String serverID;
	private String serverName;
	private String moneyNum;
	/**
	 * Both times are kept as strings; no format or unit is parsed or checked here, so the caller's
	 * format is what gets sent.
	 */
	private String roleCreateTime;
	private String roleLevelUpTime;
	/**
	 * Kept as text like every other field; no range or level check happens here.
	 */
	private String vip;
	private String roleGender;
	private String professionID;
	private String professionName;
	private String power;
	/**
	 * The party fields are independent of each other; setting some and leaving others null is
	 * accepted.
	 */
	private String partyID;
	private String partyName;
	private String partyMasterID;
	private String partyMasterName;

	/**
	 * Each getter returns the stored reference as is, or null for a field never set;
	 * GameSessionTest sets only five fields and checks RoleName, RoleLevel and ServerName in the
	 * written record.
	 */
	public String getRoleID() {
		return this.roleID;
	}

	/**
	 * Each setter overwrites without checks, so null, empty or repeated values are all accepted
	 * and simply replace the previous one.
	 */
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return this.roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerID() {
		return this.serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return this.serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getMoneyNum() {
		return this.moneyNum;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public String getRoleCreateTime() {
		return this.roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleLevelUpTime() {
		return this.roleLevelUpTime;
	}

	public void setRoleLevelUpTime(String roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public String getVip() {
		return this.vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getRoleGender() {
		return this.roleGender;
	}

	public void setRoleGender(String roleGender) {
		this.roleGender = roleGender;
	}

	public String getProfessionID() {
		return this.professionID;
	}

	public void setProfessionID(String professionID) {
		this.professionID = professionID;
	}

	public String getProfessionName() {
		return this.professionName;
	}

	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public String getPower() {
		return this.power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getPartyID() {
		return this.partyID;
	}

	public void setPartyID(String partyID) {
		this.partyID = partyID;
	}

	public String getPartyName() {
		return this.partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getPartyMasterID() {
		return this.partyMasterID;
	}

	public void setPartyMasterID(String partyMasterID) {
		this.partyMasterID = partyMasterID;
	}

	public String getPartyMasterName() {
		return this.partyMasterName;
	}

	public void setPartyMasterName(String partyMasterName) {
		this.partyMasterName = partyMasterName;
	}
}
