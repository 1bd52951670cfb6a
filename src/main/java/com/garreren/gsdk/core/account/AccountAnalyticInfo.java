package com.garreren.gsdk.core.account;

/**
 * Plain data holder for role details; every field except EventType is a String, so numeric values
 * such as level or balance arrive as text.
 */
public class AccountAnalyticInfo
{
	//角色id
	public String RoleID;
	//角色名称
	public String RoleName;
	//等级
	public String RoleLevel;
	//角色创建时间
	public String RoleCreateTime;
	//VIP等级
	public String VIPLevel;
	//金币数量
	public String Balance;
	//帮派名称
	public String PartyName;
	//角色等级变化时间
	public String RoleLevelChangeTime;
	//GSDK的服务器id
	public String ServerID;
	//GSDK的服务器name
	public String ServerName;
	//事件类型
	public int EventType;
}
