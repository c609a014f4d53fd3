package com.lorverix.company.entity;

import java.io.Serializable;

/**
 * Pairs an int score with a boxed Float and implements Serializable for Java object streams.
 */
public class UserScore  implements Serializable {
	private int accountscore;
	 /**
	  * Because it is a boxed Float, this can be null. Unboxing it to a float while it is null
	  * throws NullPointerException.
	  */
	 private Float sparechange;
	public int getAccountscore() {
		return accountscore;
	}
	public void setAccountscore(int accountscore) {
		this.accountscore = accountscore;
	}
	public Float getSparechange() {
		return sparechange;
	}
	public void setSparechange(Float sparechange) {
		this.sparechange = sparechange;
	}
	
	 
}
