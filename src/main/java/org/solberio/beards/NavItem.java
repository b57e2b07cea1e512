/*
 * Describes one navigation row: a title, an icon resource and a target that is either a URL,
 * opened in-app or externally, or an activity class. Each targeted constructor sets the other kind
 * of target to null, so a row built by these constructors carries at most one.
 */
package org.solberio.beards;

public class NavItem {
	public String title;
	public Integer imageResID;
	public String actionUrl;
	public Boolean actionUrlExternal;
	public Class<?> actionClass;
	
	/**
	 * Constructor.
	 */
	public NavItem() {
		title = "";
		imageResID = 0;
		actionUrl = null;
		actionUrlExternal = false;
		actionClass = null;
	}
	
	/**
	 * Constructor.
	 */
	public NavItem(final String title, final Integer imageResID, final String actionUrl, final Boolean actionUrlExternal) {
		this.title = title;
		this.imageResID = imageResID;
		this.actionUrl = actionUrl;
		this.actionUrlExternal = actionUrlExternal;
		this.actionClass = null;
	}
	
	/**
	 * Constructor.
	 */
	public NavItem(final String title, final Integer imageResID, final Class<?> actionClass) {
		this.title = title;
		this.imageResID = imageResID;
		this.actionUrl = null;
		this.actionUrlExternal = false;
		this.actionClass = actionClass;
	}
}
