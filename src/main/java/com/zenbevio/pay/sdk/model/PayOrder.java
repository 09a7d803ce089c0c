package com.zenbevio.pay.sdk.model;

/**
 * Plain holder for the merchant's order, filled by the merchant (sign and sign_type included, which the
 * merchant computes). Every field is a public String that starts null; init sets oid_userno and user_login
 * from the server's reply.
 */
public class PayOrder
{
	public String oid_partner;
	public String user_id;
	public String sign_type;
	public String sign;
	public String oid_userno;
	public String user_login;
	public String busi_partner;
	public String no_order;
	public String dt_order;
	public String name_goods;
	public String money_order;
	public String info_order;
	public String notify_url;
	public String valid_order;
	public String getOid_partner()
	{
		return oid_partner;
	}
	public String getUser_id()
	{
		return user_id;
	}
	public String getSign_type()
	{
		return sign_type;
	}
	public String getSign()
	{
		return sign;
	}
	public String getOid_userno()
	{
		return oid_userno;
	}
	public String getBusi_partner()
	{
		return busi_partner;
	}
	public String getNo_order()
	{
		return no_order;
	}
	public String getDt_order()
	{
		return dt_order;
	}
	public String getName_goods()
	{
		return name_goods;
	}
	public String getMoney_order()
	{
		return money_order;
	}
	public String getInfo_order()
	{
		return info_order;
	}
	public String getNotify_url()
	{
		return notify_url;
	}
	public String getValid_order()
	{
		return valid_order;
	}
	public void setOid_userno(String oid_userno)
	{
		this.oid_userno = oid_userno;
	}
	public void setUser_login(String user_login)
	{
		this.user_login = user_login;
	}
}
