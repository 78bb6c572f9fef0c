/*
 * Plain holder for an ftlKey, a remembered value, a card id and a user id, each a String read and
 * written through direct accessors.
 */
package com.lanvovik.portal.model;

public class FTLResponse {

      private String ftlKey;


    /**
     * remembered is text, not a boolean, and all four fields read null until set.
     */
    private String remembered;
    private String cardid;
    private String userId;


    public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getFtlKey ()
    {
        return ftlKey;
    }

    public void setFtlKey (String ftlKey)
    {
        this.ftlKey = ftlKey;
    }
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRemembered() {
		return remembered;
	}
	public void setRemembered(String remembered) {
		this.remembered = remembered;
	}



}
