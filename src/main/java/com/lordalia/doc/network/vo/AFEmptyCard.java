/*
 * Declares an empty class that has no fields, constructors or methods.
 */
package com.lordalia.doc.network.vo;

public class AFEmptyCard {

}
