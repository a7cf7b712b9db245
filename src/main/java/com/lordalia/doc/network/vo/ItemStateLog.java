/*
 * Enum of an item's state strings, viewed, skipped and done, each returned by getValue.
 */
package com.lordalia.doc.network.vo;

public enum ItemStateLog
{
	VIEWED("viewed"), SKIPPED("skipped"), DONE("done");
	private String value;

	ItemStateLog(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
