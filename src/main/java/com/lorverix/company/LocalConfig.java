/*
 * Holds the signed-in user's profile as plain string fields, along with the cart list, the goods
 * being paid and a list of activities that clean() closes together. As a Guice singleton, one
 * instance is shared by every class that injects it, so a value set on one screen is what the next
 * screen reads. The setters only assign and the getters only return.
 */
package com.lorverix.company;

import android.app.Activity;

import com.google.inject.Singleton;
import com.lorverix.company.entity.PayGoods;
import com.lorverix.company.entity.ShapCartEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's profile and the state shared between screens (cart selection, goods being
 * paid, open activities). BaseActivity loads and saves the profile.
 */
@Singleton
public class LocalConfig {
	/**
	 * Every profile field stays null until it is set; LoginActivity fills all of them from the
	 * login response.
	 */
	private String UserId;
	private String HeadImg;
	private String UserName;
	private String CreTime;
	private String NickName;
	private String Sex;
	private String Age;
	private String Job;
	private String Trade;
	private String Sign_;
	private String Address;
	private String Nexus;
	private String Level;
	private String Grade;
	/**
	 * Null until setCartList; the caller's list is stored by reference, so the caller's later
	 * changes show here.
	 */
	private List<ShapCartEntity> cartList;
	private PayGoods mPayGoods;
	/**
	 * addActivity appends with no duplicate check, and each activity stays referenced until
	 * clean() runs.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	public LocalConfig() {
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every recorded activity.
	 */
	public void clean() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Emptying the list after finishing means a second clean() does nothing and the finished
		// activities are no longer held.
		activities.clear();
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getHeadImg() {
		return HeadImg;
	}

	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getCreTime() {
		return CreTime;
	}

	public void setCreTime(String creTime) {
		CreTime = creTime;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getJob() {
		return Job;
	}

	public void setJob(String job) {
		Job = job;
	}

	public String getTrade() {
		return Trade;
	}

	public void setTrade(String trade) {
		Trade = trade;
	}

	public String getSign_() {
		return Sign_;
	}

	public void setSign_(String sign_) {
		Sign_ = sign_;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getNexus() {
		return Nexus;
	}

	public void setNexus(String nexus) {
		Nexus = nexus;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String grade) {
		Grade = grade;
	}

	public List<ShapCartEntity> getCartList() {
		return cartList;
	}

	public void setCartList(List<ShapCartEntity> cartList) {
		this.cartList = cartList;
	}

	public PayGoods getmPayGoods() {
		return mPayGoods;
	}

	public void setmPayGoods(PayGoods mPayGoods) {
		this.mPayGoods = mPayGoods;
	}
}
