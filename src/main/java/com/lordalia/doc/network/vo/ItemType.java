/*
 * Maps item type strings, from text and url through quizzes, input fields, ratings and sliders, to
 * enum constants whose getValue returns that string.
 */
package com.lordalia.doc.network.vo;

public enum ItemType
{
	TEXT("text"), TEXT_ACTION("text action"), URL("url"), VIDEO("video"), YES_NO("yes/no"), SINGLE_SELECT("single select"), SINGLE_SELECT_QUIZ("single select quiz"), MULTI_SELECT(
			"multi select"), MULTI_SELECT_QUIZ("multi select quiz"), INPUT_FIELD("input field"), RATING("rating"), SLIDER("slider");
	private String value;

	ItemType(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * These repeat the enum strings as String constants for comparing raw item type text, such as
	 * ItemDetail.itemType. A change to a string in one set must be made in the other.
	 */
	public static final String ITEM_TEXT = "text";
	public static final String ITEM_TEXT_ACTION = "text action";
	public static final String ITEM_URL = "url";
	public static final String ITEM_VIDEO = "video";
	public static final String ITEM_YES_NO = "yes/no";
	public static final String ITEM_SINGLE_SELECT = "single select";
	public static final String ITEM_SINGLE_SELECT_QUIZ = "single select quiz";
	public static final String ITEM_MULTI_SELECT = "multi select";
	public static final String ITEM_MULTI_SELECT_QUIZ = "multi select quiz";
	public static final String ITEM_INPUT_FIELD = "input field";
	public static final String ITEM_RATING = "rating";
	public static final String ITEM_SLIDER = "slider";
}
