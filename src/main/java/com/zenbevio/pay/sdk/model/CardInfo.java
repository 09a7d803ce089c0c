/*
 * Holds bank card and binding details as plain strings, with one getter and setter per field and
 * no checks or conversion, so null or malformed values pass through unchanged.
 */
package com.zenbevio.pay.sdk.model;

public class CardInfo
{
	/**
	 * These fields are public, so code can read or write them directly instead of using the
	 * accessors; both routes share the same value.
	 */
	public String bank_code;
	public String agreementno;
	public String card_no;
	public String bind_mob;
	public String card_type;
	public String cvv2;
	public String vali_date;
	public String id_no;
	public String getAgreementno()
	{
		return agreementno;
	}
	public String getBank_code()
	{
		return bank_code;
	}
	public String getBind_mob()
	{
		return bind_mob;
	}
	public String getCard_no()
	{
		return card_no;
	}
	public String getCard_type()
	{
		return card_type;
	}
	public String getCvv2()
	{
		return cvv2;
	}
	public String getId_no()
	{
		return id_no;
	}
	public String getVali_date()
	{
		return vali_date;
	}
	public void setAgreementno(String agreementno)
	{
		this.agreementno = agreementno;
	}
	public void setBank_code(String bank_code)
	{
		this.bank_code = bank_code;
	}
	public void setBind_mob(String bind_mob)
	{
		this.bind_mob = bind_mob;
	}
	public void setCard_no(String card_no)
	{
		this.card_no = card_no;
	}
	public void setCard_type(String card_type)
	{
		this.card_type = card_type;
	}
	public void setCvv2(String cvv2)
	{
		this.cvv2 = cvv2;
	}
	public void setId_no(String id_no)
	{
		this.id_no = id_no;
	}
	public void setVali_date(String vali_date)
	{
		this.vali_date = vali_date;
	}
}
