/*
 * Holds one menu item as read from JSON: id, type code, title, description, price and a nested
 * TappImageFeed image, with each getter's @JsonProperty naming the key Jackson uses for both the
 * getter and the setter.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TappMenuFeed extends TappBaseFeed {

	private String menuId;
	private String menuType;
	private String menuTitle;
	private String menuDescription;
	private String menuPrice;
	private TappImageFeed menuImage;
		
	@JsonProperty("menu_id") 
	public String getMenuId() {
		return menuId;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	
	@JsonProperty("menu_type_gb")
	public String getMenuType() {
		return menuType;
	}
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	

	/**
	 * The keys meun_title and meun_price are matched exactly as written, while the Java names use
	 * menu; the price stays a string for callers to show or parse.
	 */
	@JsonProperty("meun_title")
	public String getMenuTitle() {
		return menuTitle;
	}
	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
	}
	
	@JsonProperty("menu_description") 
	public String getMenuDescription() {
		return menuDescription;
	}
	public void setMenuDescription(String menuDescription) {
		this.menuDescription = menuDescription;
	}
	
	@JsonProperty("meun_price") 
	public String getMenuPrice() {
		return menuPrice;
	}
	public void setMenuPrice(String menuPrice) {
		this.menuPrice = menuPrice;
	}
	
	@JsonProperty("menu_image")
	public TappImageFeed getMenuImage() {
		return menuImage;
	}
	public void setMenuImage(TappImageFeed menuImage) {
		this.menuImage = menuImage;
	}	
}
