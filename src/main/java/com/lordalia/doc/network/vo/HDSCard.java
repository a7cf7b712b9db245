/*
 * Declares an empty class with no fields or methods.
 */
package com.lordalia.doc.network.vo;

public class HDSCard {
}
