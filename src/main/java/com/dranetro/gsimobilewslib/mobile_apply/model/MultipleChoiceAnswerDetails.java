/*
 * One choice of a multiple-choice answer: a numeric id that stays -1 until set, plus its text.
 * toJson writes lowercase id and item keys, while Gson uses ID and Item.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultipleChoiceAnswerDetails implements Serializable{
	private static final long serialVersionUID = -5254806486534074388L;
	@SerializedName(value="ID")
	private int id = -1;
	@SerializedName(value="Item")
	private String item = null;

	public int getId() {
		return id;
	}
	public String getItem() {
		return item;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setItem(String item) {
		this.item = item;
	}

	/**
	 * id is written unquoted as a number, and a null item becomes "".
	 */
	public String toJson(){
		 return "{"
                 +"\"id\":"+id
                 +",\"item\":\""+(item==null?"":item)
                 +"\"}";
	}
	
	@Override
	public String toString() {
		return getClass().getName() + "[id=" + id + ",item=" + item + "]";
	}
}
