/*
 * Maps the strings that name an item's input data type to enum constants, from plain input and
 * dates to health readings such as heart rate and blood pressure. Each constant stores its string,
 * and getValue returns it. fromString finds the constant for a given string. The INPUT_TYPE_
 * constants repeat the same strings as String constants so code can compare raw text, for example
 * in a switch on a String.
 */
package com.lordalia.doc.network.vo;

public enum  ItemInputDataType
{
	NORMAL(""),
	DATE("date"),
	DATE_AND_TIME("date and time"),
	NUMBER("number"),
	UPLOAD_PICTURE("upload picture"),
	HEART_RATE("heart rate"),
	STEPS_COUNT("steps count"),
	BLOOD_GLUCOSE("blood glucose"),
	BLOOD_PRESSURE("blood pressure"),
	WEIGHT("weight"),
	HEIGHT("height"),
	OXYGEN_SATURATION("oxygen saturation"),
	BODY_TEMP("body temperature"),
	BODY_FAT("body fat percentage"),
	BODY_MUSCLE("lean body mass"),
	PERFUSION_INDEX("perfusion index");


	private String value;

	/**
	 * Kept equal to the matching constant's value by hand, since nothing ties the two sets
	 * together. A change to one must be made to the other.
	 */
	public static final String INPUT_TYPE_DATE = "date";
	public static final String INPUT_TYPE_DATE_AND_TIME = "date and time";
	public static final String INPUT_TYPE_UPLOAD_PICTURE = "upload picture";
	public static final String INPUT_TYPE_HEART_RATE = "heart rate";
	public static final String INPUT_TYPE_STEPS_COUNT = "steps count";
	public static final String INPUT_TYPE_BLOOD_PRESSURE = "blood pressure";
	public static final String INPUT_TYPE_BLOOD_GLUCOSE = "blood glucose";
	public static final String INPUT_TYPE_WEIGHT = "weight";
	public static final String INPUT_TYPE_HEIGHT = "height";
	public static final String INPUT_TYPE_OXYGEN_SATURATION = "oxygen saturation";
	public static final String INPUT_TYPE_BODY_TEMP = "body temperature";
	public static final String INPUT_TYPE_BODY_FAT = "body fat percentage";
	public static final String INPUT_TYPE_BODY_MUSCLE = "lean body mass";
	public static final String INPUT_TYPE_PERFUSION_INDEX = "perfusion index";

	ItemInputDataType(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	public static ItemInputDataType fromString(String text)
	{
		// Scans values() in declaration order and compares ignoring case, so "Heart Rate" yields
		// HEART_RATE. An unknown string yields null, and so does a null text, because
		// equalsIgnoreCase(null) is false.
		for (ItemInputDataType inputDataType : ItemInputDataType.values())
		{
			if (inputDataType.value.equalsIgnoreCase(text))
				return inputDataType;
		}
		return null;
	}

}
