/*
 * Gson-mapped set of display settings for an item: whether the top-content lightning box shows its
 * bar, content and margins, the top content's title and summary, and flags for continuous mode,
 * printing and exploring resources.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemExtUIAttributes implements ICrypto, Serializable
{
	/* Top content lightning box parameters */
	@SerializedName("lb_show_top_bar")
	public boolean lbShowTopBar;

	@SerializedName("lb_show_top_content")
	public boolean lbShowTopContent;

	@SerializedName("lb_show_vertical_margins")
	public boolean lbShowVerticalMargins;

	@SerializedName("top_content_title")
	public String topContentTitle;

	@SerializedName("top_content_summary")
	public String topContentSummary;

	/**
	 * Like every boolean here, stays false when its key is missing from the JSON.
	 */
	@SerializedName("continuous")
	public boolean continuous;

	@SerializedName("print_item")
	public boolean printItem;

	@SerializedName("print_html")
	public boolean printHtml;

	@SerializedName("explore_resources")
	public boolean exploreResources;

	/**
	 * Returns null, not a list of field names.
	 */
	@Override
	public ArrayList<String> getFieldsCryptoIgnore()
	{
		return null;
	}
}
