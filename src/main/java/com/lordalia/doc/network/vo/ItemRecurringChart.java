/*
 * Serializable class with no fields or methods.
 */
package com.lordalia.doc.network.vo;

import java.io.Serializable;

public class ItemRecurringChart implements Serializable
{
}
